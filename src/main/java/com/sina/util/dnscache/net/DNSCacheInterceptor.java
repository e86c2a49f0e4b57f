/*
 * Runs as an OkHttp interceptor that first forwards each request unchanged. If that attempt throws
 * or returns a non-successful response, and the host has an entry in the shared hostIpMap, it
 * retries once. The retry replaces the host in the URL with the first listed IP and sends the
 * original host in the Host header. Otherwise it returns the failed response, or it throws an
 * IOException carrying the error text and the URL.
 */
package com.sina.util.dnscache.net;

import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DNSCacheInterceptor implements okhttp3.Interceptor {

    /**
     * Static, so every interceptor instance and every client using one share it. Values are
     * comma-separated IP lists, of which only the first is used.
     */
    public static ConcurrentHashMap<String, String> hostIpMap = new ConcurrentHashMap<>();//ip与domain映射

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String url = httpUrl.toString();

        String urlSrc = DNSCache.getInstance().getCheckIpUrl();
        boolean isXmReport = false;
        // Plain substring match against the check URL; the flag only turns on the extra log lines
        // below.
        if (url.contains(urlSrc)) {
            isXmReport = true;
        }
        String host = httpUrl.host();
        //包裹proceed，出错时关闭响应并记下异常
        Throwable throwable = null;
        Response response = null;
        try {
            if (isXmReport) {
                Logger.i("DNSCacheInterceptor", url);
            }
            Request.Builder builder = request.newBuilder();
            builder.url(httpUrl);
            final long start = System.currentTimeMillis();
            if (isXmReport) {
                Logger.i("DNSCacheInterceptor4444", url);
            }
            response = chain.proceed(builder.build());
            if (isXmReport) {
                Logger.i("DNSCacheInterceptor3333", url + "   " + response);
            }
        } catch (Throwable ex) {
            if (response != null) {
                response.close();
            }
            throwable = ex;
            response = null;
        }
        // A successful first response is returned as is, and hostIpMap is never consulted.
        if (response != null && response.isSuccessful()) {
            return response;
        } else {
            // 2.request失败的处理逻辑
            if (hostIpMap.containsKey(host)) {
                try {
                    Request.Builder builder = request.newBuilder();
                    String newUrl = url.replaceFirst(host, hostIpMap.get(host).split(",")[0]);
                    builder.url(newUrl);
                    builder.header("Host", host);

                    final long start = System.currentTimeMillis();
                    Response retryResponse = chain.proceed(builder.build());
                    // The retry response is returned whatever its status code, so a 500 from the
                    // IP is passed on to the caller.
                    if (retryResponse != null) {
                        return retryResponse;
                    }

                } catch (Throwable ex) {
                    // Closes the first non-successful response, if there was one, and then reports
                    // the retry's exception instead.
                    if (response != null) {
                        response.close();
                    }
                    throwable = ex;
                    response = null;
                }
            }
            // Reached without a retry when the host has no map entry, so a non-successful first
            // response such as a 404 goes back to the caller unchanged.
            if (response != null) {
                return response;
            } else if (throwable != null) {
                throw new IOException(throwable.toString() + "  URL:" + url);
            } else {
                // Reached only when no response exists and nothing was thrown.
                throw new IOException("DNSCacheInterceptor returned null" + "  URL:" + url);
            }
        }
    }
}
