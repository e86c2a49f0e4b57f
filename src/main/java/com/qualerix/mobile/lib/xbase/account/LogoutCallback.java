/*
 * Wraps each HTTP outcome in a LogoutResultRunnable posted through ThreadPoolHelper to the UI
 * thread, so this class never calls ILogoutResultCallback on the thread that delivered the
 * response.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.ILogoutResultCallback;

/**
 * Answer of the token revoke; the result goes to the caller on the UI thread.
 */
final class LogoutCallback implements HttpCallback {

    final ILogoutResultCallback callback;

    LogoutCallback(ILogoutResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object response) {
        // The response must be a String or null; any other type makes this cast throw.
        ThreadPoolHelper.getInstance().runOnUiThread(new LogoutResultRunnable(this, (String) response));
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("Logout failed, errorCode: " + errorCode + " ,errorMsg: " + errorMsg);
        // Failure reaches the same runnable with a null response after the error is logged.
        ThreadPoolHelper.getInstance().runOnUiThread(new LogoutResultRunnable(this, null));
    }
}
