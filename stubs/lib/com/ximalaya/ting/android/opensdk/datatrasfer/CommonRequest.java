/*
 * Stand-in for the content open SDK's request entry (closed SDK, not served): signs every request with the
 * app's key and secret and the signed-in user's token, and sends it over OkHttp (BaseCall) to the content
 * server. The app's Retrofit bridge calls baseGetRequest/basePostRequest and, by name through reflection,
 * the static (Map, IDataCallBack) methods below. Callbacks run on OkHttp's threads.
 * Errors: HTTP errors pass on the server's {"error_code", "error_message"}; on 401 the SDK renews the token
 * with its refresh token, else asks the app (ITokenStateChange), and sends once more.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.httputil.util.SignatureUtil;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class CommonRequest {
    public interface IRequestCallBack<T> {
        T success(String responseBody) throws Exception;
    }

    public interface ITokenStateChange {
        void tokenLosted();

        boolean getTokenByRefreshSync();

        boolean getTokenByRefreshAsync();
    }

    public static final int ERROR_NETWORK = 1001, ERROR_PARSE = 1002, ERROR_NOT_INIT = 1003;
    private static final Gson GSON = new Gson();
    private static CommonRequest instance;
    Context context;
    private String appKey, appSecret, packId;
    private boolean useHttps;
    private int pageSize = 20;
    private ITokenStateChange tokenStateChange;

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    public void init(Context context, String appSecret) {
        this.context = context.getApplicationContext();
        this.appSecret = appSecret;
        BaseCall.init(this.context);
    }

    public void setAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackid(String packId) {
        this.packId = packId;
    }

    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }

    public void setITokenStateChange(ITokenStateChange tokenStateChange) {
        this.tokenStateChange = tokenStateChange;
    }

    /** The content open API's host. */
    public String getHost() {
        return (useHttps ? "https" : "http") + "://api.ximalaya.com/";
    }

    public String getAppKey() throws XimalayaException {
        if (appKey == null) throw new XimalayaException(ERROR_NOT_INIT, "app key not set");
        return appKey;
    }

    public String getAppsecret() throws XimalayaException {
        if (appSecret == null) throw new XimalayaException(ERROR_NOT_INIT, "SDK not initialised");
        return appSecret;
    }

    public String getDeviceId() throws XimalayaException {
        if (context == null) throw new XimalayaException(ERROR_NOT_INIT, "SDK not initialised");
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getPackId() {
        return packId;
    }

    public String getSdkVersion() {
        return "1.0";
    }

    public int getClientOsType() {
        return 2;
    }

    /** Puts the default page size ("count") into paged queries that don't give one. */
    public void setPageSize(Map<String, String> params) {
        if (params != null && !params.containsKey("count")) {
            params.put("count", String.valueOf(pageSize));
        }
    }

    private Map<String, String> signedParams(Map<String, String> specific) throws XimalayaException {
        Map<String, String> params = new HashMap<>();
        if (specific != null) params.putAll(specific);
        params.put("app_key", getAppKey());
        // a request about a device (a speaker) names it itself; else the phone's id
        params.putIfAbsent("device_id", getDeviceId());
        params.put("client_os_type", String.valueOf(getClientOsType()));
        if (packId != null) params.put("pack_id", packId);
        params.put("sdk_version", getSdkVersion());
        String token = AccessTokenManager.getInstanse().getAccessToken();
        if (token != null) params.put("access_token", token);
        params.put("nonce", AccessTokenManager.getRandomString(9));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sig", SignatureUtil.generateSignature(getAppsecret(), params));
        return params;
    }

    private Request build(String url, Map<String, String> specific, boolean post) throws XimalayaException {
        Map<String, String> params = signedParams(specific);
        if (post) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            return new Request.Builder().url(url).post(body.build()).build();
        }
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        return new Request.Builder().url(builder.build()).get().build();
    }

    public static <T> void baseGetRequest(String url, Map<String, String> specificParams, IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        getInstanse().send(url, specificParams, false, callback, successCallBack, true);
    }

    public static <T> void basePostRequest(String url, Map<String, String> specificParams, IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        getInstanse().send(url, specificParams, true, callback, successCallBack, true);
    }

    private <T> void send(String url, Map<String, String> specific, boolean post, IDataCallBack<T> callback,
                          IRequestCallBack<T> successCallBack, boolean mayRenew) {
        Request request;
        try {
            request = build(url, specific, post);
        } catch (XimalayaException e) {
            callback.onError(e.getErrorCode(), e.getErrorMessage());
            return;
        }
        BaseCall.getInstanse().doAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(ERROR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.code() == 401 && mayRenew && renewToken()) {
                    send(url, specific, post, callback, successCallBack, false);
                } else if (response.isSuccessful()) {
                    T result;
                    try {
                        result = successCallBack.success(body);
                    } catch (Exception e) {
                        callback.onError(ERROR_PARSE, String.valueOf(e.getMessage()));
                        return;
                    }
                    callback.onSuccess(result);
                } else {
                    int code = response.code();
                    String message = response.message();
                    try {
                        JsonObject error = GSON.fromJson(body, JsonObject.class);
                        code = error.get("error_code").getAsInt();
                        message = error.get("error_message").getAsString();
                    } catch (Exception ignored) {
                        // not the server's error shape: keep the HTTP status
                    }
                    callback.onError(code, message);
                }
            }
        });
    }

    /** Renews the token with the refresh token; else asks the app; tells the app when it is lost. */
    private boolean renewToken() {
        AccessTokenManager tokens = AccessTokenManager.getInstanse();
        if (tokens.getRefreshToken() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", tokens.getRefreshToken());
            try (Response response = BaseCall.getInstanse().doSync(build(getHost() + "oauth2/refresh_token", params, true))) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject token = GSON.fromJson(response.body().string(), JsonObject.class);
                    tokens.setAccessTokenAndUid(token.get("access_token").getAsString(),
                            token.get("refresh_token").getAsString(), token.get("uid").getAsString());
                    return true;
                }
            } catch (Exception e) {
                // falls through to the app
            }
        }
        if (tokenStateChange != null && tokenStateChange.getTokenByRefreshSync()) {
            return true;
        }
        if (tokenStateChange != null) tokenStateChange.tokenLosted();
        return false;
    }

    private static <T> IRequestCallBack<T> json(Class<T> type) {
        return body -> GSON.fromJson(body, type);
    }

    public static void getCategories(Map<String, String> specificParams, IDataCallBack<CategoryList> callback) {
        baseGetRequest(getInstanse().getHost() + "categories/list", specificParams, callback, json(CategoryList.class));
    }

    public static void getAlbumList(Map<String, String> specificParams, IDataCallBack<AlbumList> callback) {
        baseGetRequest(getInstanse().getHost() + "albums/list", specificParams, callback, json(AlbumList.class));
    }

    public static void getGuessLikeAlbum(Map<String, String> specificParams, IDataCallBack<GussLikeAlbumList> callback) {
        baseGetRequest(getInstanse().getHost() + "albums/guess_like", specificParams, callback, json(GussLikeAlbumList.class));
    }

    public static void getRankAlbumList(Map<String, String> specificParams, IDataCallBack<RankAlbumList> callback) {
        baseGetRequest(getInstanse().getHost() + "ranks/rank_album_list", specificParams, callback, json(RankAlbumList.class));
    }

    public static void getRankAlbums(Map<String, String> specificParams, IDataCallBack<AlbumList> callback) {
        baseGetRequest(getInstanse().getHost() + "ranks/albums", specificParams, callback, json(AlbumList.class));
    }

    public static void getAlbumByUid(Map<String, String> specificParams, IDataCallBack<SubscribeAlbumList> callback) {
        baseGetRequest(getInstanse().getHost() + "subscribe/get_albums_by_uid", specificParams, callback, json(SubscribeAlbumList.class));
    }

    public static void AddOrDelSubscribe(Map<String, String> specificParams, IDataCallBack<PostResponse> callback) {
        basePostRequest(getInstanse().getHost() + "subscribe/add_or_delete", specificParams, callback, json(PostResponse.class));
    }
}
