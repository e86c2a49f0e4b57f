/*
 * Wraps one OkHttpClient that carries DNSCacheInterceptor and reaches it through a lazily created
 * singleton. Requests are always GETs. buildRequest appends a key-sorted query string, with "q" or
 * "tag_name" URL-encoded. Headers come from the static cookieCallBack and the cached user agent.
 * execute2 runs a request synchronously and hands the caller the raw Response; getString reduces
 * that to the body text. getAsync enqueues the request and reports through IDataCallBack. The app
 * version and user agent are computed once from DNSCache.sContext and then kept in static fields.
 */
package com.sina.util.dnscache.net;

import android.os.Build;
import android.text.TextUtils;

import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp封装
 */
public class OkHttpRequest{

    /**
     * The constructor replaces this default client with one built from it plus the interceptor, so
     * every call made here passes through DNSCacheInterceptor.
     */
    private OkHttpClient client = new OkHttpClient();
    private static volatile OkHttpRequest instance;
    /**
     * Static and public, so one provider serves all requests. It is read anew on each request, and
     * a null callback or an empty cookie means no Cookie header is sent.
     */
    public static ICommonCookieCallBack cookieCallBack;

    /**
     * Double-checked locking on the volatile field creates at most one instance even when several
     * threads call this at once.
     */
    public static OkHttpRequest getInstance() {
        if (null == instance) {
            synchronized (OkHttpRequest.class) {
                if (null == instance) {
                    instance = new OkHttpRequest();
                }
            }
        }
        return instance;
    }

    private OkHttpRequest() {
        client = client.newBuilder()
                .addInterceptor(new DNSCacheInterceptor())//加入DNS拦截器，
                .build();

    }

    /**
     * get请求获取字符串
     * @param url URL
     * @param param 请求的参数
     * @param header 请求的头
     * @return 返回结果
     */
    public  String getString(String url, Map<String, String> param, Map<String, String> header) throws Exception {
        // Returns the body text only for a successful, non-empty reply and "" otherwise, so
        // callers cannot tell a failure from an empty body. Exceptions from execute2 reach the
        // caller.
        Response response = execute2(url, param, header);
        if (response != null && response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String responseStr = response.body().string();
                if (!TextUtils.isEmpty(responseStr)) {
                    return responseStr;
                }
            }
        }
        return "";
    }
    /**
     * get请求
     * @param url URL
     * @param param 请求的参数
     * @param header 请求的头
     * @return 返回结果
     */
    public Response execute2(String url, Map<String, String> param, Map<String, String> header)throws Exception {
        //根据最新的newCall(request)实例来执行同步请求
        Request.Builder builder = buildRequest(url, param);
        // Header order matters because builder.header replaces any earlier value: Cookie is set
        // first, then User-Agent, then the caller's headers. A caller can therefore override both,
        // for example by passing its own "User-Agent".
        if (cookieCallBack != null) {
            String cookie = cookieCallBack.getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                builder.header("Cookie", cookie);
            }
        }
        // When DNSCache.sContext is null, getUserAgent returns "", and the header is sent empty.
        builder.header("User-Agent",getUserAgent());
        if (header != null) {
            for (Map.Entry<String, String> stringEntry : header.entrySet()) {
                builder.header(stringEntry.getKey(), stringEntry.getValue());
            }
        }
        final Request request = builder.build();
        // Blocks the calling thread until the reply arrives. The caller owns the returned Response
        // and must read or close its body.
        return client.newCall(request).execute();
    }

    /**
     * 异步请求请求
     * @param url URL
     * @param param 请求的参数
     * @param iDataCallBack 请求结果回调
     */
    public void getAsync(String url, Map<String, String> param, IDataCallBack iDataCallBack) {
        try {
            Request.Builder builder = buildRequest(url, param);
            // Unlike execute2, this path takes no extra headers, and User-Agent is set before
            // Cookie.
            builder.header("User-Agent",getUserAgent());
            if (cookieCallBack != null) {
                String cookie = cookieCallBack.getCookie();
                if (!TextUtils.isEmpty(cookie)) {
                    builder.header("Cookie", cookie);
                }
            }

            final long start = System.currentTimeMillis();
            Request request = builder.build();
            client.newCall(request).enqueue(new Callback() {//异步请求，不阻塞UI线程(CallBack是在子线程里面执行的，需要UI刷新，则需线程切换)
                @Override
                public void onFailure(Call call, final IOException e) {//called if an exception occurred while communicating with the server

                    String url = "";
                    if (call != null && call.request() != null && call.request().url() != null) {
                        url = call.request().url().toString();
                    }
                    // The URL is taken from the call when available and is "" otherwise, so
                    // onError may receive an empty URL.
                    iDataCallBack.onError(e, url);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String successUrl = "";
                    if (response != null && response.request() != null && response.request().url() != null) {
                        successUrl = response.request().url().toString();//返回实际URL
                    }
                    // string() reads the whole body into memory, and onSuccess runs on OkHttp's
                    // background thread.
                    if (response != null && response.isSuccessful() && response.body() != null) {//the headers and body have been successfully retrieved
                        iDataCallBack.onSuccess(response.body().string(), successUrl);

                    } else {
                        // Any non-zero status is reported as its code, so a 404 gives "response
                        // code :404". The body and null checks below run only when the code is 0.
                        int errorCode = 0;
                        if (response != null) {
                            errorCode = response.code();
                        }
                        if (errorCode != 0) {
                            iDataCallBack.onError(new Exception("response code :" + errorCode), successUrl);
                        } else if (response != null && response.body() == null) {
                            iDataCallBack.onError(new Exception("response body is null"), successUrl);
                        } else if (response == null) {
                            iDataCallBack.onError(new Exception("response is null"), successUrl);
                        }
                    }
                    // Closes the body after the callback returns, so callbacks must finish with
                    // the response inside onSuccess or onError.
                    if (response != null) {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Here url is the method's own argument, because the callback's local variable is out
            // of scope; failures while building the request, such as a malformed URL, end up here.
            iDataCallBack.onError(e,url);
        }
    }

    private Request.Builder buildRequest(String url, Map<String, String> param) {
        if (param != null && !param.isEmpty()) {
            param = encodeQueryParams(param);
            url = url + "?" + buildQuery(param);
        }
        Logger.i("url123",url);
        Request.Builder builder = null;
        try {
            builder = new Request.Builder()
                    .url(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }


    /**
     * Joins the parameters as key=value pairs in ascending key order, because a TreeMap copy does
     * the sorting. Entries whose value is null are left out and also removed from the caller's
     * map.
     */
    private String buildQuery(Map<String, String> params) {
        if (params == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            // Iterating over this copy lets the loop remove entries from params without disturbing
            // the iteration.
            Map<String, String> sortedParams = new TreeMap<>();
            sortedParams.putAll(params);
            Set<Map.Entry<String, String>> es = sortedParams.entrySet();// 所有参与传参的参数按照accsii排序（升序）
            for (Map.Entry<String, String> entry : es) {
                if (entry.getValue() != null) {
                    builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                } else {
                    if (entry.getKey() != null) {
                        params.remove(entry.getKey());
                    }
                }
            }
            // Drops the trailing "&" only while params still has entries. For example, {a=1,
            // b=null} builds "a=1&", b is removed and "a=1" is returned; if every value is null,
            // the result is "".
            if (!params.isEmpty()) {
                if (builder.length() > 0)
                    builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
    }

    /**
     * Changes the given map in place. Only the first key found that is "q" or "tag_name" gets its
     * value URL-encoded as UTF-8, so "a b" becomes "a+b"; the loop then stops and every other
     * value stays raw.
     */
    private Map<String, String> encodeQueryParams(Map<String, String> param) {
        for (Map.Entry<String, String> entry : param.entrySet()) {
            String key = entry.getKey();
            if (key.equals("q") || key.equals("tag_name")) {
                String value = null;
                try {
                    value = URLEncoder.encode(entry.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Replacing the value of an existing key does not change the map's structure, so
                // it is allowed during this iteration.
                param.put(key, value);
                break;
            }
        }
        return param;
    }

    /**
     * Static caches in which "" means not yet computed, so a lookup that failed or had no context
     * is tried again on the next call.
     */
    private static String versionName = "";
    private static String userAgent = "";

    public String getAppVersion() throws Exception {
        if (DNSCache.sContext == null) {
            return "";
        }
        if (TextUtils.isEmpty(versionName)) {
            try {
                versionName = DNSCache.sContext.getPackageManager()
                        .getPackageInfo(DNSCache.sContext.getPackageName(), 0).versionName;
                if (!TextUtils.isEmpty(versionName)) {
                    String[] split = versionName.split("\\.");
                    if (split != null && split.length > 3) {
                        StringBuilder mVersionBuild = null;
                        for (int i = 0; i < 3; i++) {
                            if (mVersionBuild == null) {
                                mVersionBuild = new StringBuilder();
                                mVersionBuild.append(split[i]);
                            } else {
                                mVersionBuild.append(".");
                                mVersionBuild.append(split[i]);
                            }
                        }
                        if (mVersionBuild != null) {
                            versionName = mVersionBuild.toString();
                        }
                    }
                }
            } catch (Exception e) {
                versionName = "";
            }
        }
        return versionName;
    }

    /**
     * Builds "ting_<version>(<URL-encoded model>,Android<sdk>)". For example, version 6.5.12,
     * model "AB 1" and SDK 30 give "ting_6.5.12(AB+1,Android30)". Once built the value is kept for
     * the life of the process, even if the version part was "" at the time.
     */
    public String getUserAgent() throws Exception {
        if (DNSCache.sContext == null) {
            return "";
        }
        if (TextUtils.isEmpty(userAgent)) {
            StringBuilder sb = new StringBuilder();
            sb.append("ting_");
            sb.append(getAppVersion());
            sb.append("(");
            try {
                sb.append(URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
            // If encoding the model fails, the model is simply left out and the rest of the string
            // is still built.
            sb.append(",").append("Android").append(Build.VERSION.SDK_INT);
            sb.append(")");
            userAgent = sb.toString();
        }
        return userAgent;
    }


    /**
     * used to return a String
     */
    public interface IDataCallBack {
        /**
         * url is the URL of the failed request when known and otherwise "", or the URL passed to
         * getAsync when building the request threw.
         */
        void onError(Exception exception, String url);

        void onSuccess(String content, String url);
    }

    /**
     * 返回请求所携带的Cookie
     */
    public interface ICommonCookieCallBack {
        /**
         * Called on every request; returning null or "" leaves the Cookie header unset.
         */
        String getCookie();

    }
}
