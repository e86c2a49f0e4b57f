/*
 * Relays the all-skills HTTP response to an IGetSkillAllCallback. On success the response is
 * logged and passed on unchanged; on failure the error code and message are logged and passed on.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillAllResponse;
import com.qualerix.mobile.skill.lib.callback.IGetSkillAllCallback;

final class SkillAllHttpCallback implements HttpCallback<SkillAllResponse> {
    private RKSkillManager manager;
    /**
     * Both paths call this without a null check, so a callback must be supplied.
     */
    private IGetSkillAllCallback callback;

    SkillAllHttpCallback(RKSkillManager manager, IGetSkillAllCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(SkillAllResponse response) {
        handleSkillAllData(response);
    }

    private void handleSkillAllData(SkillAllResponse response) {
        // response.toString() runs while logging, so a null response throws and the callback is
        // never reached.
        Logger.d("getAllSkillData success" + response.toString());
        callback.onGetSkillAllSucceed(response);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        callback.onGetSkillAllFailed(errorCode, errorMsg);
    }
}
