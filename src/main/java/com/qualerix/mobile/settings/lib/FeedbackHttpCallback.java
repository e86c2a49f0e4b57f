/*
 * Receives the HTTP result of a feedback submission and reports it to the feedback callback. The
 * success payload is logged but not passed on, and failures forward the server's code and message
 * unchanged.
 */
package com.qualerix.mobile.settings.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.settings.lib.callback.IFeedbackCallback;

final class FeedbackHttpCallback implements HttpCallback {

    private RKSettingsManager settingsManager;
    private IFeedbackCallback feedbackCallback;

    FeedbackHttpCallback(RKSettingsManager settingsManager, IFeedbackCallback feedbackCallback) {
        this.settingsManager = settingsManager;
        this.feedbackCallback = feedbackCallback;
    }

    @Override
    public void onSucceed(Object o) {
        // The success payload must be a String; any other type makes this cast throw
        // ClassCastException before the feedback callback is told.
        String result = (String) o;
        notifySucceed(result);
    }

    @Override
    public void onFailed(String code, String error) {
        Logger.d("feedback failed, ErrorCode: " + code + " ;ErrorMsg: " + error);
        this.feedbackCallback.onFailed(code, error);
    }

    private void notifySucceed(String result) {
        Logger.d("feedback succeed:", result);
        this.feedbackCallback.onSucceed();
    }
}
