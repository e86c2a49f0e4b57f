/*
 * Reports supported device types as a list of type id strings, or an error.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import java.util.List;

public interface IGetSupportDeviceTypeCallback {
    void onGetSupportDeviceTypeSucceed(List<String> deviceTypeIds);

    void onGetSupportDeviceTypeFailed(String errorCode, String errorMsg);
}
