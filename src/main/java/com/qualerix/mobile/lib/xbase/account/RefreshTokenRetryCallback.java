/*
 * Wraps a refresh listener so that a failed token refresh falls back to a fresh login with the
 * cached credentials, unless the failure is final.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;

final class RefreshTokenRetryCallback implements IRefreshTokenCallback {

    final IRefreshTokenCallback callback;

    final RKAccountCenter accountCenter;

    RefreshTokenRetryCallback(RKAccountCenter accountCenter, IRefreshTokenCallback callback) {
        this.accountCenter = accountCenter;
        this.callback = callback;
    }

    @Override
    public void onRefreshTokenSucceed() {
        callback.onRefreshTokenSucceed();
    }

    @Override
    public void onRefreshTokenFailed(String errorCode, String errorMsg) {
        // If errorMsg is JSON whose "error" field is "invalid_grant", the failure goes straight to
        // the wrapped listener. Any other failure, including one with no readable error field,
        // starts a RetryLoginRunnable on a background thread.
        if ("invalid_grant".equals(JSONHelper.getString(errorMsg, "error"))) {
            callback.onRefreshTokenFailed(errorCode, errorMsg);
        } else {
            // 重试策略在后台线程中跑
            ThreadPoolHelper.getInstance().threadExecute(new RetryLoginRunnable(this));
        }
    }
}
