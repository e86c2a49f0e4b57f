/*
 * Delivers either the bound devices as SDKDevice beans or an error code with its message.
 */
package com.qualerix.mobile.sdk.callback;

import com.qualerix.mobile.sdk.bean.SDKDevice;

import java.util.List;

public interface SDKGetDeviceListCallback {

    void onGetDeviceListSucceed(List<SDKDevice> deviceList);

    void onGetDeviceListFailed(String errorCode, String errorMsg);
}
