/*
 * Passes a category's skill list to an IGetSkillListCallback. The response is logged and handed on
 * as it is. A failed request has its code and message logged and handed to onGetSkillListFailed.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.skill.lib.callback.IGetSkillListCallback;

/**
 * @file SkillListHttpCallback.java
 * <p>
 * @brief 获取分类下技能列表回调
 */
final class SkillListHttpCallback implements HttpCallback<SkillListResponse> {
    private RKSkillManager manager;
    /**
     * Both outcomes call this directly, so it must not be null.
     */
    private IGetSkillListCallback callback;

    SkillListHttpCallback(RKSkillManager manager, IGetSkillListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(SkillListResponse response) {
        handleSkillListData(response);
    }

    private void handleSkillListData(SkillListResponse response) {
        // response.toString() runs first, so a null response throws before the callback is
        // reached.
        Logger.d("getAllSkillData success" + response.toString());
        callback.onGetSkillListSucceed(response);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        callback.onGetSkillListFailed(errorCode, errorMsg);
    }
}
