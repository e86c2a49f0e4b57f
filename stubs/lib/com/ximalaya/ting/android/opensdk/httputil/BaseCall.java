/*
 * Stand-in for the content open SDK's HTTP client holder (closed SDK, not served), on OkHttp 3.
 * The app reaches the private getOkHttpClientNotProxy() and field okHttpClientNotProxy by reflection.
 * The setting: with the system property "stub.url" set, every request for https://HOST/PATH goes to
 * stub.url + "/HOST/PATH" (after the app's own interceptors; a URL already on stub.url stays); without it
 * the hosts stand.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseCall {
    private static BaseCall instance;
    private OkHttpClient okHttpClient;
    private OkHttpClient okHttpClientNotProxy;

    private BaseCall() {
        okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();
        okHttpClientNotProxy = okHttpClient.newBuilder().proxy(Proxy.NO_PROXY).build();
    }

    public static void init(Context context) {
        getInstanse();
    }

    public static synchronized BaseCall getInstanse() {
        if (instance == null) {
            instance = new BaseCall();
        }
        return instance;
    }

    /** Adds an interceptor to the client used when a system proxy is set. */
    public synchronized void addInterceptor(Interceptor interceptor) {
        okHttpClient = okHttpClient.newBuilder().addInterceptor(interceptor).build();
    }

    private OkHttpClient getOkHttpClientNotProxy() {
        return okHttpClientNotProxy;
    }

    /** Sends a request on OkHttp's threads. */
    public void doAsync(Request request, Callback callback) {
        client().newCall(request).enqueue(callback);
    }

    /** Sends a request on the calling thread. */
    public Response doSync(Request request) throws IOException {
        return client().newCall(request).execute();
    }

    private OkHttpClient client() {
        OkHttpClient client = System.getProperty("http.proxyHost") != null ? okHttpClient : getOkHttpClientNotProxy();
        String stub = System.getProperty("stub.url");
        if (stub != null) {
            client = client.newBuilder().addInterceptor(chain -> {
                HttpUrl url = chain.request().url();
                if (url.toString().startsWith(stub)) return chain.proceed(chain.request());
                String query = url.encodedQuery() == null ? "" : "?" + url.encodedQuery();
                return chain.proceed(chain.request().newBuilder()
                        .url(stub + "/" + url.host() + url.encodedPath() + query).build());
            }).build();
        }
        return client;
    }
}
