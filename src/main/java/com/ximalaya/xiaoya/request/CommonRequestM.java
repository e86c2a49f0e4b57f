/*
 * Sends gzip-compressed string uploads over HTTP and delivers each outcome to a caller callback on
 * the main thread. postString compresses the string and builds the request on a background
 * executor, addHeaders attaches the cookie from buildCookie and the user agent from getUserAgent,
 * and sendRequest hands the request to BaseCall and turns the reply or failure into onSuccess or
 * onError through the shared delivery. Version, channel, package name and operator are looked up
 * once and cached in the singleton's fields. These lookups go through the stored Context, so
 * setContext has to be called before any request is built.
 */
package com.ximalaya.xiaoya.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ximalaya.xiaoya.BaseResponse;
import com.ximalaya.xiaoya.UrlConstants.AppConstants;
import com.ximalaya.xiaoya.UrlConstants.UrlConstants;
import com.ximalaya.xiaoya.UrlConstants.XimalayaException;
import com.ximalaya.xiaoya.callbacks.IDataCallBack;
import com.ximalaya.xiaoya.callbacks.IHttpCallBack;
import com.ximalaya.xiaoya.http.BaseBuilder;
import com.ximalaya.xiaoya.usertracker.UserTrackCookie;
import com.ximalaya.xiaoya.usertracker.UserTrackingUrlMatcher;
import com.ximalaya.xiaoya.utils.BASE64Encoder;
import com.ximalaya.xiaoya.utils.DeviceUtil;
import com.ximalaya.xiaoya.utils.Logger;
import com.ximalaya.xiaoya.utils.NetworkUtils;
import com.ximalaya.xiaoya.utils.SerialInfo;
import com.ximalaya.xiaoya.utils.StringUtil;
import com.ximalaya.xiaoya.utils.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPOutputStream;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类，封装了通用参数 和 Cookie信息
 * 所有的网络请求都是异步请求，分为执行子线程 和 回调主线程
 */
public class CommonRequestM {
    /**
     * Main-thread handler shared by every instance; delivery posts through it, so onSuccess and
     * onError run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    protected static ExecutorDeliveryM delivery = new ExecutorDeliveryM(mainHandler);
    /**
     * Background executor on which postString does the UTF-8 encoding, gzip compression and
     * request building, keeping that work off the calling thread.
     */
    private static ExecutorService pretreatmentExecutor = ThreadUtil.createExecutor("commonrequest_pretreatment_thread");
    /**
     * Error code reported when postString is given an empty string.
     */
    public static int defaultErrorCode = 603 ;
    /**
     * Set through setContext. getContext hands out its application context, while buildCookie also
     * reads it directly for the network type and screen size.
     */
    private Context context;


    /**
     * 设置一些公共参数
     */
    private String versionName = "";
    /**
     * Each of these starts empty and is filled by its getter on the first successful lookup; the
     * getter queries again for as long as the field stays empty.
     */
    private String channel = "";
    private String packageName = "";
    private String operatorName = "";


    /**
     * 工厂方法
     */
    public static CommonRequestM getInstance() {
        // Returns the one instance held by HolderClass, which the JVM creates on first access to
        // that nested class.
        return HolderClass.INSTANCE;
    }


    /**
     * Protected, so only this package and subclasses can create instances other than the shared
     * one.
     */
    protected CommonRequestM() {
    }


    /**
     * 单例内部类
     */
    private static class HolderClass {
        private static final CommonRequestM INSTANCE = new CommonRequestM();
    }


    /**
     * 将字符串上传到上传地址
     */
    public static void upload(final String uploadString ){
        // Passes no callbacks, so sendRequest closes the reply unread and any error delivery has
        // no one to reach.
        postString(UrlConstants.getInstance().getUploadUrl() , uploadString ,null , null );
    }


    /**
     * 在子线程中将字符串gzip压缩后以POST方式提交
     */
    public static <T> void postString(final String url , final String uploadString , final IDataCallBack<T> callBack , final IRequestCallBack<T> requestCallBack ){
        // Rejected input is reported directly on the caller's thread, not through delivery, and
        // nothing is queued.
        if( StringUtil.isEmpty( uploadString ) ){
            if( callBack != null ){
                callBack.onError( defaultErrorCode , "upload string cannot be null" );
            }
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Request request = null;
                byte[] bytes = null ;
                try {
                    bytes = uploadString.getBytes("UTF-8");

                    ByteArrayOutputStream baos = null ;
                    try {
                        baos = new ByteArrayOutputStream();
                        GZIPOutputStream gzipos = new GZIPOutputStream(baos);
                        gzipos.write(bytes);
                        // Closing finishes the stream and writes the GZIP trailer; reading baos
                        // before this would give a truncated body.
                        gzipos.close();

                        Request.Builder builder = BaseBuilder.buildPostRequest( url , baos.toByteArray() , "application/json" );
                        // Cookie and user-agent headers come first, then Content-Encoding, which
                        // tells the server to gunzip the JSON body. No url is passed, so the
                        // cookie type is the one matchUrlType gives for null.
                        request = CommonRequestM.getInstance().addHeaders( builder, null)
                                .header("Content-Encoding", "gzip")
                                .header("Transfer-Encoding", "chunked")
                                .build();
                    } catch ( XimalayaException e ) {
                        // A cookie or version lookup failure becomes a main-thread onError with
                        // its own code; the IO failures below are only printed.
                        delivery.postError( e.getCode() , e.getMessage(), callBack );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if( baos != null ){
                            try {
                                baos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // request stays null after any exception above, so nothing is sent; only the
                // XimalayaException path informs the callback.
                if( request == null ){
                    return;
                }
                // No headers map is passed, so deliverError receives null headers for failures.
                sendRequest(request , url , null , callBack , requestCallBack );
            }
        };
        // Returns at once; the result arrives later through callBack.
        pretreatmentExecutor.execute(runnable);
    }


    /**
     * 给构建成功的Request添加通用的请求头 以及 Cookie
     *
     * @param builder 构建好的 request 请求
     * @param headers 请求头
     * @param url     请求链接
     * @throws XimalayaException
     */
    public Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers, String url) throws XimalayaException {
        // Only these four headers are set. The cookie type comes from matching the url, while
        // Cookie2 and Accept are fixed values.
        return builder.header("Cookie", getInstance().buildCookie(UserTrackingUrlMatcher.matchUrlType(url)))
                .header("Cookie2", "$version=1")
                .header("Accept", "*/*")
                .header("user-agent", getInstance().getUserAgent());
    }

    /**
     * 给构建成功的Request添加通用的请求头 以及 Cookie
     *
     * @param builder 构建好的 request 请求
     * @param headers 请求头
     * @throws XimalayaException
     */
    public Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) throws XimalayaException {
        // Passes a null url to matchUrlType, so the cookie type is whatever that method returns
        // for null.
        return addHeaders(builder, headers, null);
    }


    /**
     * 构建cookies
     *
     * @throws XimalayaException
     */
    public String buildCookie(int type) throws XimalayaException {
        // The result starts with hostType, "&_device=" and the device name, then the device token
        // and app version joined by "&", followed by key=value pairs separated by semicolons. An
        // entry whose value is empty keeps its key with nothing after "=".
        StringBuilder cookie = new StringBuilder();
        cookie.append(AppConstants.hostType);
        cookie.append("&_device=");
        cookie.append(AppConstants.debugEnabled ? "androidpad" : "android");

        cookie.append("&");
        String deviceToken = DeviceUtil.getDeviceToken(getContext());
        if (!TextUtils.isEmpty(deviceToken)) {
            cookie.append(deviceToken);
        }
        cookie.append("&");
        String buildNumber = getAppVersion();
        if (!TextUtils.isEmpty(buildNumber)) {
            cookie.append(buildNumber);
        }

        cookie.append(";");
        cookie.append("channel=");
        cookie.append(getChannel());

        cookie.append(";");
        cookie.append("impl=");
        cookie.append(getPackageName());

        cookie.append(";");
        cookie.append("osversion=");
        cookie.append(android.os.Build.VERSION.SDK_INT);

        cookie.append(";");
        cookie.append("XUM=");
        try {
            String mac = DeviceUtil.getEncodedMac(getContext());
            if (!TextUtils.isEmpty(mac)) {
                cookie.append(mac);
            }
        } catch (Exception e) {
            // A MAC lookup failure aborts the whole cookie, and with it the request being built.
            throw new XimalayaException(600, "UnsupportedEncodingException");
        }

        cookie.append(";");
        cookie.append("XIM=");
        try {
            String serialNumber = SerialInfo.getSerialNumber(getContext());
            if (!TextUtils.isEmpty(serialNumber)) {
                // The serial number is read as a decimal long and written in hex, so "255" becomes
                // "ff". A non-numeric serial throws, the exception is printed, and XIM is left
                // empty.
                cookie.append(Long.toHexString(Long.valueOf(serialNumber)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        cookie.append(";");
        cookie.append("c-oper=");
        try {
            // getOperator always returns a non-empty name because it falls back to a fixed one;
            // the name is URL-encoded so non-ASCII names are not placed raw in the cookie.
            String operator = URLEncoder.encode(getOperator(), "utf-8");
            if (!TextUtils.isEmpty(operator)) {
                cookie.append(operator);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        cookie.append(";");
        // Unlike the other entries, net-mode is dropped entirely, key and separator included, when
        // no network type is known, so res follows directly.
        String networkType = NetworkUtils.getNetworkType(context).toUpperCase();
        if (!TextUtils.isEmpty(networkType)) {
            cookie.append("net-mode=");
            cookie.append(networkType);
            cookie.append(";");
        }

        cookie.append("res=");
        String resolution = DeviceUtil.getScreenSize(context);
        if (!TextUtils.isEmpty(resolution)) {
            cookie.append(resolution);
        }
        cookie.append(";");


        cookie.append("AID=");
        String aid = null;
        try {
            aid = DeviceUtil.getDeviceId(getContext());
            if (!TextUtils.isEmpty(aid)) {
                BASE64Encoder encoder = new BASE64Encoder();
                // AID carries the Base64 form of the device id bytes; a lookup failure is printed
                // and leaves the value empty.
                cookie.append(encoder.encode(StringUtil.toBytes(aid)));
            }
        } catch (XimalayaException e) {
            e.printStackTrace();
        }

        cookie.append(";");
        cookie.append("manufacturer=");
        String manufacturer = DeviceUtil.getManufacturer();
        if (!TextUtils.isEmpty(manufacturer)) {
            cookie.append(manufacturer);
        }
        cookie.append(";");

        cookie.append("domain=.ximalaya.com;");
        cookie.append("path=/;");

        // Tracking cookies are appended after the path entry, and the extras for the request type
        // follow them.
        if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getCookieHeader())) {
            cookie.append(UserTrackCookie.getInstance().getCookieHeader());
        }

        // Type 1 adds a tid and the current millisecond timestamp before the play-resource cookie,
        // but only when that cookie is present. Type 2 adds the content cookie only when the
        // tracker reports a change. Any other type adds nothing.
        if ( type == 1 && !TextUtils.isEmpty(UserTrackCookie.getInstance().getPlayResourceCookie())) {

            if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getTid())) {
                cookie.append("x_xmly_tid=").append(URLEncoder.encode(UserTrackCookie.getInstance().getTid())).append(";x_xmly_ts=")
                        .append(URLEncoder.encode(System.currentTimeMillis() + "")).append(";");
            }

            cookie.append(UserTrackCookie.getInstance().getPlayResourceCookie() );
        } else if ( type == 2 && UserTrackCookie.getInstance().isChanged()) {
            cookie.append(UserTrackCookie.getInstance().getContentCookie() );
        }
        return cookie.toString();
    }


    /**
     * 获取当前应用的包版本 如:6.3.28
     *
     * @throws XimalayaException
     */
    public String getAppVersion() throws XimalayaException {
        StringBuilder stringBuilder = null;
        // Computed once; later calls return the cached value.
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageManager manager = getContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                versionName = info.versionName;
                if (!TextUtils.isEmpty(versionName)) {
                    String[] parts = versionName.split("\\.");
                    if (parts == null || parts.length <= 3) {
                        return versionName;
                    }

                    for (int i = 0; i < 3; i++) {
                        if (stringBuilder == null) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(parts[i]);
                        } else {
                            stringBuilder.append(".");
                            stringBuilder.append(parts[i]);
                        }
                    }

                    if (stringBuilder != null) {
                        versionName = stringBuilder.toString();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new XimalayaException(600, "getVersionNameError");
            }
        }
        // Also covers a package whose versionName is null or empty, so callers never receive an
        // empty version.
        if (TextUtils.isEmpty(versionName)) {
            throw new XimalayaException(600, "getVersionNameError");
        }
        return versionName;
    }

    /**
     * 获取Umeng的渠道
     *
     * @throws XimalayaException
     */
    public String getChannel() throws XimalayaException {
        if (TextUtils.isEmpty(channel)) {
            // Reads the field directly rather than calling getContext, so the Context is passed as
            // it was set, not as its application context.
            channel = DeviceUtil.getChannel(context);
        }
        // A blank result is not cached, so the next call queries again.
        if (TextUtils.isEmpty(channel)) {
            throw new XimalayaException(600, "getUmengChannelError");
        }
        return channel;
    }

    /**
     * 获取应用的包名
     *
     * @throws XimalayaException
     */
    public String getPackageName() throws XimalayaException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = getContext().getPackageName();
        }
        // Throws rather than returning empty, which in turn aborts getAppVersion and buildCookie.
        if (TextUtils.isEmpty(packageName)) {
            throw new XimalayaException(600, "getPackageNameError");
        }
        return packageName;
    }


    /**
     * 获取SIM卡运营商名称
     *
     * @throws XimalayaException
     */

    public String getOperator() throws XimalayaException {
        // The SIM operator code is matched against three fixed codes, each with a fixed name. Any
        // other code, or any exception including a missing TelephonyManager, gives the unknown
        // name. That name is cached as well, so the lookup runs only once.
        if (TextUtils.isEmpty(operatorName)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getSimOperator();
                if ("46001".equals(operator)) {
                    operatorName = "中国联通";
                } else if ("46002".equals(operator)) {
                    operatorName = "中国移动";
                } else if ("46003".equals(operator)) {
                    operatorName = "中国电信";
                } else {
                    operatorName = "未知";
                }
            } catch (Exception e) {
                operatorName = "未知";
            }
        }

        return operatorName;
    }


    /**
     * 获取UA信息.
     * example：ting_6.3.28(SM-G9250,Android21)
     *
     * @throws XimalayaException
     */
    public String getUserAgent() throws XimalayaException {
        // Cached in the static SerialInfo.userAgent, so it is built once and shared with any other
        // code that reads that field.
        if (TextUtils.isEmpty(SerialInfo.userAgent)) {
            StringBuilder builder = new StringBuilder();
            builder.append("ting_");
            builder.append(getAppVersion());
            builder.append("(");
            try {
                // The model name is URL-encoded, turning a space into "+", so spaces and non-ASCII
                // characters do not appear raw in the header.
                builder.append(URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // no op
            }
            builder.append(",");
            builder.append("Android" + Build.VERSION.SDK_INT);
            builder.append(")");
            SerialInfo.userAgent = builder.toString();
        }
        return SerialInfo.userAgent;
    }


    /**
     * 获取Context对象
     *
     * @throws XimalayaException
     */
    private Context getContext() throws XimalayaException {
        // Returns null until setContext has been given a Context.
        return context == null ? null : context.getApplicationContext();
    }


    public void setContext(Context context) {
        // Stored as given; getContext converts it to the application context on each call.
        this.context = context;
    }

    public interface IRequestCallBack<T> {

        /**
         * Turns the raw response body into the value passed to onSuccess; it is also called for
         * bodies that are not JSON.
         */
        T parse(String response) throws Exception;

    }


    /**
     * 处理网络请求成功和失败的方法
     */
    private static <T> void sendRequest(Request request, final String url, final Map<String, String> headers, final IDataCallBack<T> callBack,
                                        final IRequestCallBack<T> requestCallBack) {
        // BaseCall performs the HTTP call, and the callbacks below choose between postResult and
        // postError.
        BaseCall.getInstance().send(request, new IHttpCallBack() {

            @Override
            public void onResponse(Response okhttpResonse) {
                // With no callback nobody reads the body, so the response is closed to release it.
                if (callBack == null) {
                    okhttpResonse.close();
                } else {
                    String response = "";
                    BaseResponse baseResponse = new BaseResponse(okhttpResonse);
                    try {
                        response = baseResponse.getBody();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            // A body such as {"ret":5,"msg":"x"} becomes onError(5, "x"), while a
                            // body with ret 0 or no ret goes on to parsing. The -1 default matters
                            // only when ret is absent, and has() guards that case.
                            int retCode = json.optInt("ret", -1);
                            // 网络请求结果判断
                            if (json.has("ret") && retCode != 0) {
                                delivery.postError(retCode, json.optString("msg", "网络请求失败"), callBack);
                                return;
                            }
                            // Without a parser, a successful reply is not delivered at all.
                            if (requestCallBack != null) {
                                // 网络请求成功回调方法
                                delivery.postResult(callBack, requestCallBack.parse(response),
                                        okhttpResonse.headers());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Reached when the body is not JSON or the first parse threw. The body
                            // is parsed again and delivered as a result, and a failure here falls
                            // through to the outer catch.
                            delivery.postResult(callBack, requestCallBack.parse(response),
                                    okhttpResonse.headers());
                        }
                    } catch (Exception ex) {
                        Logger.log("XIMALAYASDK", "response json str:" + response);
                        // Errors are reported with BaseCall.defaultCode and the exception message,
                        // or with a generic message when the exception has none.
                        if (ex == null || TextUtils.isEmpty(ex.getMessage())) {
                            delivery.postError(BaseCall.defaultCode, "网络请求失败", callBack);
                        } else {
                            delivery.postError(BaseCall.defaultCode, ex.getMessage(), callBack);
                        }
                    }
                }
            }

            @Override
            public void onError(final int code, final String error) {
                // Transport failures go to deliverError with isSenRequest set to true.
                deliverError(code, error, url, headers, callBack, requestCallBack, true);
            }
        });

    }


    /**
     * 网络请求失败的回调方法
     */
    public static <T> void deliverError(int code, final String error, final String url, final Map<String, String> headers,
                                        final IDataCallBack<T> callBack, final IRequestCallBack<T> requestCallBack, boolean isSenRequest) {
        // Empty error text gives the generic message with the original code.
        if (TextUtils.isEmpty(error)) {
            delivery.postError(code, "网络请求失败", callBack);
            return;
        }

        try {
            // The error text is tried as a JSON server body. With neither "ret" nor "alert", the
            // raw text is reported; otherwise "msg" is shown and "ret", when present, replaces the
            // code. Code 500 with {"ret":3,"msg":"m"} gives onError(3, "m"), and
            // {"alert":1,"msg":"m"} gives onError(500, "m").
            JSONObject json = new JSONObject(error);
            if (!json.has("ret") && !json.has("alert")) {
                delivery.postError(code, error, callBack);
            } else {
                if (json.has("ret")) {
                    code = json.optInt("ret", BaseCall.defaultCode);
                }

                try {
                    delivery.postError(code, json.optString("msg", "网络请求失败"), callBack);
                } catch (Exception e) {
                    delivery.postError(code, json.optString("msg", "网络请求失败"), callBack);
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // Error text that is not JSON is passed through unchanged with the original code.
            delivery.postError(code, error, callBack);
        }
    }
}
