/*
 * Gives one skill's detail, a SkillItemBean, to an IGetSkillDetailCallback after logging it. Any
 * HTTP failure has its code and message forwarded to the same callback's failure method.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.skill.lib.callback.IGetSkillDetailCallback;

/**
 * @file SkillDetailHttpCallback.java
 * @brief 获取技能详情回调
 */
final class SkillDetailHttpCallback implements HttpCallback<SkillItemBean> {
    private RKSkillManager manager;
    /**
     * Required, because both outcomes call it without checking for null.
     */
    private IGetSkillDetailCallback callback;

    SkillDetailHttpCallback(RKSkillManager manager, IGetSkillDetailCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(SkillItemBean result) {
        handleSkillDetailData(result);
    }

    private void handleSkillDetailData(SkillItemBean result) {
        // The log line is just result.toString(), so a null result fails here before the callback
        // runs.
        Logger.d(result.toString());
        callback.onGetSkillDetailSucceed(result);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        callback.onGetSkillDetailFailed(errorCode, errorMsg);
    }
}
