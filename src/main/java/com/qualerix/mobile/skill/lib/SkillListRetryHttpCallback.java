/*
 * Works the same as SkillListHttpCallback. On success it logs a SkillListResponse and passes it to
 * an IGetSkillListCallback; on failure it logs and forwards the error code and message. Callers
 * therefore cannot tell which of the two classes answered.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.skill.lib.callback.IGetSkillListCallback;

/**
 * @file SkillListRetryHttpCallback.java
 *
 * @brief 获取分类下技能列表回调
 */
final class SkillListRetryHttpCallback implements HttpCallback<SkillListResponse> {
    private RKSkillManager manager;
    /**
     * Both paths call this without a null check.
     */
    private IGetSkillListCallback callback;

    SkillListRetryHttpCallback(RKSkillManager manager, IGetSkillListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(SkillListResponse response) {
        handleSkillListDataRetry(response);
    }

    private void handleSkillListDataRetry(SkillListResponse response) {
        // A null response fails at toString() in this log call, so onGetSkillListSucceed is not
        // called.
        Logger.d("getAllSkillData success" + response.toString());
        callback.onGetSkillListSucceed(response);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        callback.onGetSkillListFailed(errorCode, errorMsg);
    }
}
