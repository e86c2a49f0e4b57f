/*
 * Extends the gateway response type with a list of device type ids as strings; the list is null
 * until set and is not copied.
 */
package com.qualerix.mobile.lib.entity.bean.device.skill;

import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;
import java.util.List;

public class SupportDeviceTypeResponse extends HttpGWResponse {
    private List<String> deviceTypeId;

    public SupportDeviceTypeResponse() {
    }

    public List<String> getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(List<String> deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }
}
