/*
 * Holds Gson JsonElements with no setters; each getter turns its element into text through one
 * shared helper.
 */
package com.qualerix.mobile.webview.lib.bean;

import com.google.gson.JsonElement;

/**
 * A BroadLink page request: the SDK action and its arguments, each handed to the SDK as text
 * (objects as JSON).
 */
public class BLParamInfo {

    private String action;
    private JsonElement params;
    private JsonElement endPointInfo;
    private JsonElement subEndPointInfo;

    private static String text(JsonElement element) {
        // An absent value and a JSON null are treated alike.
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // A string primitive "abc" gives abc without quotes, a number 5 gives "5", and an object
        // gives its JSON text, such as {"a":1}.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public String getAction() {
        return action;
    }

    public String getParams() {
        return text(params);
    }

    public String getEndPointInfo() {
        return text(endPointInfo);
    }

    public String getSubEndPointInfo() {
        return text(subEndPointInfo);
    }
}
