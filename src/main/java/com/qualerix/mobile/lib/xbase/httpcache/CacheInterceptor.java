/*
 * Keeps answers in a private SharedPreferences file named http_cache: each body is stored as text
 * under its key, and its save time under the key with #time appended. The subclass's setOrGetCache
 * runs for every call and can use getCacheResponse to serve a stored body, saveCacheResponse to
 * store one, and getOnlineResponse to rebuild a network answer whose body it has already read.
 */
package com.qualerix.mobile.lib.xbase.httpcache;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

/**
 * OkHttp interceptor base of the offline answer cache: a subclass decides per request
 * (setOrGetCache); answers are kept by key (URL + request parameters) with the time they were
 * saved, and a saved answer serves for VALID_TIME.
 */
public abstract class CacheInterceptor<T> implements Interceptor {
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long VALID_TIME = 5 * 60 * 1000L;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final SharedPreferences preferences;

    public CacheInterceptor(Context context) {
        preferences = context.getSharedPreferences("http_cache", Context.MODE_PRIVATE);
    }

    public abstract Response setOrGetCache(Interceptor.Chain chain) throws IOException;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return setOrGetCache(chain);
    }

    /** The saved answer of the request with these parameters, or null if none is valid. */
    public Response getCacheResponse(Request request, String params) {
        // The params are appended with no separator, so the key passed to saveCacheResponse must
        // be built the same way, URL plus params, or nothing is found.
        String key = request.url().url().toString() + params;
        // With no saved time, the default 0 makes the entry look very old, so it counts as
        // expired.
        long savedAt = preferences.getLong(key + "#time", 0);
        String body = preferences.getString(key, null);
        // Example: saved at 1000 ms and asked at 301001 ms, the age 300001 exceeds 300000 and null
        // is returned; an age of exactly 300000 still serves.
        if (body == null || System.currentTimeMillis() - savedAt > VALID_TIME) {
            return null;
        }
        // The stored answer is rebuilt with code 200 and the message cache, which tells it apart
        // from a network answer.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("cache")
                .body(ResponseBody.create(JSON, body)).build();
    }

    public void saveCacheResponse(String key, String body) {
        preferences.edit().putString(key, body).putLong(key + "#time", System.currentTimeMillis()).apply();
    }

    /** The network answer again with the body that was read from it. */
    public Response getOnlineResponse(Response response, String body) {
        // An OkHttp body can be read only once, so after reading it for caching, the subclass must
        // pass on this rebuilt response instead.
        return response.newBuilder().body(ResponseBody.create(JSON, body)).build();
    }
}
