/*
 * Event carrying a string parameter map that starts empty; getParams returns that same map, so
 * callers fill it directly.
 */
package com.ximalaya.xiaoya.model;

import java.util.HashMap;
import java.util.Map;

public class CommonEvent extends BaseEvent {

    private Map<String, String> params;

    public CommonEvent() {
        params = new HashMap<>();

    }

    public Map<String, String> getParams() {
        return params;
    }
}
