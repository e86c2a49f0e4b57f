/*
 * Stand-in for the content SDK's diagnostics upload service type (closed SDK, not served).
 */
package com.ximalaya.ting.android.routeservice.service.xdcs;

import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;

public interface IXdcsPost {
    boolean getItemSettingValue();

    void postError(XdcsRecord record);
}
