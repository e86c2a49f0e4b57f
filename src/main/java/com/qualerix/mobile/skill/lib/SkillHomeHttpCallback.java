/*
 * Delivers the skill home-page response to an IGetSkillHomeDataCallback. The response is logged
 * and passed on as received, and an HTTP failure's code and message go to
 * onGetSkillHomeDataFailed.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillHomeResponse;
import com.qualerix.mobile.skill.lib.callback.IGetSkillHomeDataCallback;

/**
 * @file SkillHomeHttpCallback.java
 * @brief 获取技能首页数据回调
 */
final class SkillHomeHttpCallback implements HttpCallback<SkillHomeResponse> {
    private RKSkillManager manager;
    /**
     * Must not be null, since neither path checks it before calling it.
     */
    private IGetSkillHomeDataCallback callback;

    SkillHomeHttpCallback(RKSkillManager manager, IGetSkillHomeDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(SkillHomeResponse result) {
        handleSkillHomeData(result);
    }

    private void handleSkillHomeData(SkillHomeResponse result) {
        // Logging calls toString on result, so a null response throws here and the succeed method
        // is never called.
        Logger.d(result.toString());
        callback.onGetSkillHomeDataSucceed(result);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        callback.onGetSkillHomeDataFailed(errorCode, errorMsg);
    }
}
