/*
 * Creates Retrofit service proxies for the device cloud, choosing a base host by a channel index.
 * All services share one OkHttpClient with 15-second connect and read timeouts and the stub
 * interceptor. The single instance is created lazily and thread-safely by the holder class's
 * initialization. Each createService call builds a new Retrofit over that shared client, with
 * RxJava2 call adapters and Gson conversion.
 */
package com.albera.xiaoyaRok.net;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the device-cloud Retrofit services, one host per channel: 0 token, 1 skills and child
 * mode, 2 navigation, 3 contacts, 4 backup, 5 default.
 */
public class RetrofitMgr {
    /**
     * Indexed by createService's index argument; any index outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] HOSTS = {
            "https://cas.vendor.example/",
            "https://apigwrest.open.vendor.example/",
            "https://cas.vendor.example/",
            "https://cas.vendor.example/",
            "https://app-serv-pro.vendor.example/",
            "https://app-serv-pro.vendor.example/"
    };

    /**
     * A single client for every host, so its connection pool and interceptor apply to all
     * services.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(stubInterceptor())
            .build();

    /**
     * With the system property stub.url set (tests), sends https://HOST/path to stub.url/HOST/path;
     * without it requests go out as they are.
     */
    public static Interceptor stubInterceptor() {
        // The property is read on every request, so a test can set or clear stub.url at runtime
        // without rebuilding the client.
        return chain -> {
            Request request = chain.request();
            String stubUrl = System.getProperty("stub.url");
            // A value that does not parse gives null, and the request is then left as it is.
            HttpUrl stub = stubUrl == null ? null : HttpUrl.parse(stubUrl);
            if (stub != null) {
                HttpUrl url = request.url();
                // The scheme, host and port come from the stub, and the real host becomes the
                // first path segment below it: path a/b on host H with query x=1 becomes the
                // stub's path, then H, a and b, with x=1 kept.
                HttpUrl.Builder builder = stub.newBuilder().addPathSegment(url.host());
                for (String segment : url.encodedPathSegments()) {
                    // Segments are added in encoded form so that escapes in the path are not
                    // encoded a second time.
                    builder.addEncodedPathSegment(segment);
                }
                // Only the URL changes; the method, headers and body are carried over unchanged.
                request = request.newBuilder().url(builder.encodedQuery(url.encodedQuery()).build()).build();
            }
            return chain.proceed(request);
        };
    }

    private RetrofitMgr() {
    }

    private static class SingletonHolder {
        private static final RetrofitMgr INSTANCE = new RetrofitMgr();
    }

    public static RetrofitMgr getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A new Retrofit is built on every call, so callers should keep the service they receive
     * instead of creating one per request.
     */
    public <T> T createService(int index, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(HOSTS[index])
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
