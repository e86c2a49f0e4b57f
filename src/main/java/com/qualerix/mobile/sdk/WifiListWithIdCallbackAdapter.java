/*
 * Adds no behavior to WifiListCallbackAdapter; as a separate type, the request by device address
 * gets its own adapter while forwarding works the same.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.sdk.callback.SDKGetWifiListCallBack;

/**
 * Passes the Wi-Fi list of the device at a given address on to the SDK callback.
 */
final class WifiListWithIdCallbackAdapter extends WifiListCallbackAdapter {

    WifiListWithIdCallbackAdapter(SDKBinderManager binderManager, SDKGetWifiListCallBack callBack) {
        super(binderManager, callBack);
    }
}
