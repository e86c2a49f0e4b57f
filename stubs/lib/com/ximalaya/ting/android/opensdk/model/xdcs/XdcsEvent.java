/*
 * Stand-in for the content open SDK's diagnostics event (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.xdcs;

import java.util.Map;

public class XdcsEvent {
    public Map<String, String> props;
    private long ts;
    private String type;

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "XdcsEvent{type=" + type + ", ts=" + ts + ", props=" + props + "}";
    }
}
