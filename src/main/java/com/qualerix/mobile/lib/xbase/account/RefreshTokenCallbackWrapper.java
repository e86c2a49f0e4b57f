/*
 * Receives the result of one token refresh and passes it to the callback of the node
 * RefreshTokenManager is currently refreshing. It then posts a success or failure event so the
 * manager can move on through its queue.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;
import com.qualerix.mobile.lib.xbase.account.event.RefreshFailedEvent;
import com.qualerix.mobile.lib.xbase.account.event.RefreshSucceedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Refresh Token Callback Wrapper.
 */

final class RefreshTokenCallbackWrapper implements IRefreshTokenCallback {

    private RefreshTokenManager refreshManager;

    RefreshTokenCallbackWrapper( RefreshTokenManager manager) {
        this.refreshManager = manager;
    }

    @Override
    public final void onRefreshTokenSucceed() {
        Logger.d("The refresh succeed. so send succeed messages.");
        // The node's callback runs before the event is posted. The caller therefore hears its
        // result before the manager's handlers clear or replace currentRefreshNode.
        if (RefreshTokenManager.currentRefreshNode.get() != null) {
            Logger.d("Call the is success callback.");
            RefreshTokenManager.currentRefreshNode.get().getCallback().onRefreshTokenSucceed();
        }
        Logger.d("Send the refresh succeed event.");
        EventBus.getDefault().post(new RefreshSucceedEvent());
    }

    /**
     * Same order as on success; the failure code and message go through unchanged.
     */
    @Override
    public final void onRefreshTokenFailed(String code, String message) {
        Logger.w("The refresh failed.");
        if (RefreshTokenManager.currentRefreshNode.get() != null) {
            Logger.w("Call the is fail callback.");
            RefreshTokenManager.currentRefreshNode.get().getCallback().onRefreshTokenFailed(code, message);
        }

        Logger.w("Send the refresh failed event.");
        EventBus.getDefault().post(new RefreshFailedEvent());
    }
}
