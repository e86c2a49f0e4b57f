/*
 * Adapts the HTTP response listing the account's clients to the device-status callback. A null
 * response or an empty client list is reported as a failure with code -1. A non-empty list is
 * passed through as success, and HTTP failures are forwarded with their code and message
 * unchanged.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceStatusCallback;

/**
 * 从服务端查询设备在线状态的回调
 */
final class ClientInfoHttpCallback implements HttpCallback {

    private DeviceChannelHelper channelHelper;
    private IGetDeviceStatusCallback callback;

    ClientInfoHttpCallback(DeviceChannelHelper channelHelper,
                           IGetDeviceStatusCallback callback) {
        this.channelHelper = channelHelper;
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object result) {
        // The raw HttpCallback is not parameterized, so the result is cast here, and a result of
        // any other type throws ClassCastException.
        ClientInfoResponse clientInfoResponse = (ClientInfoResponse) result;
        Logger.d("clientInfoResponse" + clientInfoResponse);
        if (clientInfoResponse == null || CollectionUtils.isEmpty(clientInfoResponse.getClients())) {
            Logger.d("clientInfoResponse is null");
            // The message tells the receiver to fall back to pinging devices one by one, which
            // DeviceStatusCallback does in its failure handler.
            callback.onGetDeviceStatusFailed("-1", "clientInfoResponse or clients is null" +
                    ", start to ping");
            return;
        }
        callback.onGetDeviceStatusSucceed(clientInfoResponse.getClients());
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        Logger.d("requestDeviceStatusFromServer failed, errorCode = " + errorCode + ", " +
                "errorMsg" + " = " + errorMsg);
        callback.onGetDeviceStatusFailed(errorCode, errorMsg);
    }

}
