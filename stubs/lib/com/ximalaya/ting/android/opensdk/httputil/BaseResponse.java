/*
 * Stand-in for the content open SDK's response parser (closed SDK, not served): JSON text to the asked type.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class BaseResponse {
    private static final Gson GSON = new Gson();

    public static Object getResponseBodyStringToObject(Type type, String body) throws Exception {
        return GSON.fromJson(body, type);
    }
}
