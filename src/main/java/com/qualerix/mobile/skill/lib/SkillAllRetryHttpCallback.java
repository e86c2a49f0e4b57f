/*
 * Passes an all-skills response or error straight to an IGetSkillAllCallback. The logging and the
 * two outcomes are the same as in SkillAllHttpCallback, so both classes deliver identical results
 * to the caller.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillAllResponse;
import com.qualerix.mobile.skill.lib.callback.IGetSkillAllCallback;

final class SkillAllRetryHttpCallback implements HttpCallback<SkillAllResponse> {
    private RKSkillManager manager;
    /**
     * Both paths call this without a null check, so a null callback throws.
     */
    private IGetSkillAllCallback callback;

    SkillAllRetryHttpCallback(RKSkillManager manager, IGetSkillAllCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(SkillAllResponse response) {
        handleSkillAllDataRetry(response);
    }

    private void handleSkillAllDataRetry(SkillAllResponse response) {
        // The log call runs response.toString(), so a null response throws before
        // onGetSkillAllSucceed is called.
        Logger.d("getAllSkillData success" + response.toString());
        callback.onGetSkillAllSucceed(response);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        callback.onGetSkillAllFailed(errorCode, errorMsg);
    }
}
