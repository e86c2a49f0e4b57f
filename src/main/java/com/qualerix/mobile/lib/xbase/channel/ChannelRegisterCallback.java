/*
 * Handles the HTTP reply to the MQTT register request. A usable result is stored in ChannelCenter
 * and handed to the service to open the MQTT connection. An empty or invalid result, or a failed
 * request, makes the service reconnect. A "403" failure instead asks the account center to refresh
 * the token, passing a RefreshTokenHandler that reaches back to this callback's service.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

/**
 * @Title: com.qualerix.mobile.lib.xbase.channel.ChannelRegisterCallback
 * @Description: 获取 MQTT 连接的 http 回调
 */

final class ChannelRegisterCallback implements HttpCallback {

    /**
     * Package-private so RefreshTokenHandler can reach the service after a token refresh.
     */
    final ChannelService service;

    ChannelRegisterCallback(ChannelService service) {
        this.service = service;
    }

    @Override
    public final void onSucceed(Object result) {
        // The cast assumes the HTTP layer delivers a ChannelRegisterResult; any other type would
        // throw ClassCastException here.
        ChannelRegisterResult registerResult = (ChannelRegisterResult) result;
        if (registerResult != null && !registerResult.isInvalid()) {
            Logger.d("The mqtt register is succeed, result: " + registerResult.toString());
            // The result is stored in ChannelCenter before connectMqtt is called with the same
            // object.
            ChannelCenter.getInstance().setChannelRegisterResult(registerResult);
            this.service.connectMqtt(registerResult);
        } else {
            Logger.e("The mqtt register result is empty, so the register is failed.");
            this.service.reconnect();
        }
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        Logger.e("The mqtt register is failed. ErrorCode: " + errorCode
                + " ;errorMsg: " + errorMsg);

        String logMessage = "{" + "errorCode: " + errorCode
                + " ;errorMsg: " + errorMsg + "}";
        LogCenter.Companion.getInstance()
                .uploadNetworkErrorLog(LogTopic.MQTT_CONNECT_FAILED,
                        "", logMessage);

        // Only the exact code "403" takes the token path. Any reconnect then comes from
        // RefreshTokenHandler once the refresh succeeds, not from here.
        if ("403".equals(errorCode)) {
            Logger.d("Start to refresh token.");
            RKAccountCenter.getInstance().refreshToken(new RefreshTokenHandler(this));
        } else {
            this.service.reconnect();
        }
    }

    private void handleRegisterResult(ChannelRegisterResult result) {
        if (result != null && !result.isInvalid()) {
            Logger.d("The mqtt register is succeed, result: " + result.toString());
            ChannelCenter.getInstance().setChannelRegisterResult(result);
            this.service.connectMqtt(result);
        } else {
            Logger.e("The mqtt register result is empty, so the register is failed.");
            this.service.reconnect();
        }
    }

}
