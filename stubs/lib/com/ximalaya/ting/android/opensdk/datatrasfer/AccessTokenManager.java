/*
 * Stand-in for the content open SDK's token holder (closed SDK, not served): the signed-in user's uid,
 * access and refresh token, kept in the SDK's preferences; sign-out revokes the token at the content server.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AccessTokenManager {
    private static final String KEY_UID = "opensdk_uid", KEY_TOKEN = "opensdk_access_token", KEY_REFRESH = "opensdk_refresh_token";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static AccessTokenManager instance;
    private String uid, accessToken, refreshToken;
    private boolean loaded;

    public static synchronized AccessTokenManager getInstanse() {
        if (instance == null) {
            instance = new AccessTokenManager();
        }
        SharedPreferencesUtil sp = instance.loaded ? null : prefs();
        if (sp != null) {
            instance.loaded = true;
            if (instance.accessToken == null) {
                instance.uid = sp.getString(KEY_UID);
                instance.accessToken = sp.getString(KEY_TOKEN);
                instance.refreshToken = sp.getString(KEY_REFRESH);
            }
        }
        return instance;
    }

    private static SharedPreferencesUtil prefs() {
        return CommonRequest.getInstanse().context == null ? null : SharedPreferencesUtil.getInstance(CommonRequest.getInstanse().context);
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    String getRefreshToken() {
        return refreshToken;
    }

    /** Keeps the token the sign-in granted (null values sign out). */
    public synchronized void setAccessTokenAndUid(String accessToken, String refreshToken, String uid) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.uid = uid;
        SharedPreferencesUtil sp = prefs();
        if (sp != null) {
            sp.saveString(KEY_UID, uid);
            sp.saveString(KEY_TOKEN, accessToken);
            sp.saveString(KEY_REFRESH, refreshToken);
        }
    }

    public void loginOut(final ILoginOutCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken == null ? "" : accessToken);
        CommonRequest.basePostRequest(CommonRequest.getInstanse().getHost() + "oauth2/revoke_token", params,
                new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(String object) {
                        setAccessTokenAndUid(null, null, null);
                        if (callBack != null) callBack.onSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callBack != null) callBack.onFail(code, message);
                    }
                }, body -> body);
    }

    public static String getRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }
}
