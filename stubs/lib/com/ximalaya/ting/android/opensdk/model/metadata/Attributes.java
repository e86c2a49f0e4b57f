/*
 * Stand-in for the content open SDK's album metadata attribute (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.metadata;

public class Attributes {
    private String attr_key;
    private String attr_value;
    private String display_name;

    public String getAttrKey() {
        return attr_key;
    }

    public String getAttrValue() {
        return attr_value;
    }

    public String getDisplayName() {
        return display_name;
    }
}
