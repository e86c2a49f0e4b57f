/*
 * Receives the result of the token refresh started by ChannelRegisterCallback after a "403"
 * register failure. On success it asks that callback's service to reconnect. On failure it posts
 * EventUserLoginInvalid and does not reconnect.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;

import org.greenrobot.eventbus.EventBus;

final class RefreshTokenHandler implements IRefreshTokenCallback {

    private ChannelRegisterCallback registerCallback;

    RefreshTokenHandler(ChannelRegisterCallback callback) {
        this.registerCallback = callback;
    }

    @Override
    public final void onRefreshTokenSucceed() {
        Logger.d("The refresh token succeed.");
        // Reaches the service through the register callback's package-private field.
        this.registerCallback.service.reconnect();
    }

    @Override
    public final void onRefreshTokenFailed(String errorCode, String errorMsg) {
        Logger.e("The refresh token Failed. ", "errorCode: ", errorCode,
                " ;errorMsg: " + errorMsg);
        EventBus.getDefault().post(new EventUserLoginInvalid());
    }

}
