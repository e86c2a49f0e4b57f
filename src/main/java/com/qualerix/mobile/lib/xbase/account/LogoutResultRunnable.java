/*
 * Reports a logout result to the listener held by a LogoutCallback, judging success only by
 * whether the response text is non-empty.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.Logger;

final class LogoutResultRunnable implements Runnable {

    private LogoutCallback logoutHttpCallback;

    private String response;

    LogoutResultRunnable(LogoutCallback callback, String response) {
        this.logoutHttpCallback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Any non-empty body counts as success, whatever it contains; a null or empty body yields
        // code "-1".
        if (TextUtils.isEmpty(response)) {
            Logger.w("The response is empty.");
            logoutHttpCallback.callback.onLogoutFailed("-1", "Logout failed.");
        } else {
            Logger.d("The logout is succeed.");
            logoutHttpCallback.callback.onLogoutSucceed();
        }
    }
}
