/*
 * Entry points of the SDK's HTTP layer. Each factory returns a fresh request builder, and all of
 * them share one OkHttp client with 15-second connect, read and write timeouts. findAdapter picks
 * the per-host adapter from those registered through addAdapter. route rewrites a URL toward a
 * stub server when the stub.url system property is set.
 */
package com.qualerix.mobile.lib.base.http;

import com.qualerix.mobile.lib.base.http.adapter.HttpAdapter;
import com.qualerix.mobile.lib.base.http.request.DownloadRequest;
import com.qualerix.mobile.lib.base.http.request.GetRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.http.request.PutRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry of the SDK's HTTP layer: one builder per method, one shared OkHttp client and the list of
 * registered per-host adapters.
 */
public final class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Copy-on-write, so registration and lookups from different threads need no lock; each
     * iteration sees a snapshot.
     */
    private static final List<HttpAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private HttpRequest() {
    }

    public static GetRequest get() {
        return new GetRequest();
    }

    public static PostRequest post() {
        return new PostRequest();
    }

    public static PutRequest put() {
        return new PutRequest();
    }

    public static DownloadRequest download() {
        return new DownloadRequest();
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    public static void addAdapter(HttpAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    /** The first registered adapter that lists the host, or null. */
    public static HttpAdapter findAdapter(String host) {
        // A null host or no match returns null. When two adapters list the same host, registration
        // order decides which one is returned.
        if (host == null) return null;
        for (HttpAdapter adapter : ADAPTERS) {
            List<String> hosts = adapter.supportList();
            if (hosts != null && hosts.contains(host)) return adapter;
        }
        return null;
    }

    /**
     * The "stub.url" setting: with the system property set, https://HOST/PATH goes to
     * stub.url/HOST/PATH; without it the URL stands.
     */
    public static String route(String url) {
        String stub = System.getProperty("stub.url");
        // A URL already under the stub is left as it is, so routing twice does not nest the
        // prefix.
        if (stub == null || url == null || url.startsWith(stub)) return url;
        if (url.startsWith("https://")) return stub + "/" + url.substring(8);
        if (url.startsWith("http://")) return stub + "/" + url.substring(7);
        // Any other scheme, or a relative URL, is returned unchanged.
        return url;
    }
}
