/*
 * Reports device status: the account's ClientInfo list, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.xbase.device.ClientInfo;

import java.util.List;

public interface IGetDeviceStatusCallback {
    void onGetDeviceStatusSucceed(List<ClientInfo> clientList);

    void onGetDeviceStatusFailed(String errorCode, String errorMsg);
}
