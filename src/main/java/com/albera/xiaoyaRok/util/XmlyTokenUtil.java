/*
 * Stores the content-account token as three strings in the preference file xmly_token and reads
 * them back as a new TokenInfo on every check, so each check sees the last saved value. A sign-in
 * saves through saveToken, and clearToken writes empty values with expiry 0. refreshToken sends a
 * request through ConnectRepository and saves the answer before calling back. needRefreshToken
 * combines the time checks to decide when a refresh should be tried.
 */
package com.albera.xiaoyaRok.util;

import android.text.TextUtils;

import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.model.TokenRefreshRequestBody;
import com.albera.xiaoyaRok.model.TokenRefreshResponseBean;
import com.albera.xiaoyaRok.net.source.ConnectRepository;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps the content-account token (user id, access token, expiry) and refreshes it. A token is
 * "expiring" within a day of its end and can be refreshed until it has ended.
 */
public class XmlyTokenUtil {
    private static final String FILE = "xmly_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRES_AT = "expires_at";
    /** Lifetime given to a refreshed token whose answer carries none: 30 days. */
    static final long DEFAULT_LIFETIME_MS = 30L * 24 * 3600 * 1000;
    /**
     * One day, 86,400,000 ms, before the end, from which point a token counts as expiring.
     */
    static final long EXPIRING_MS = 24L * 3600 * 1000;

    /**
     * Immutable snapshot of the three stored values.
     */
    public static class TokenInfo {
        private final String uid;
        private final String accessToken;
        private final long expiresAt;

        TokenInfo(String uid, String accessToken, long expiresAt) {
            this.uid = uid;
            this.accessToken = accessToken;
            this.expiresAt = expiresAt;
        }

        public String getUid() {
            return uid;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpiresAt() {
            return expiresAt;
        }
    }

    public static TokenInfo getToken() {
        // The expiry is stored as text and parsed back. A missing value reads as 0, which every
        // check treats as already expired.
        return new TokenInfo(SharedPreferenceManager.getStringInFile(FILE, KEY_UID, ""),
                SharedPreferenceManager.getStringInFile(FILE, KEY_TOKEN, ""),
                Long.parseLong(SharedPreferenceManager.getStringInFile(FILE, KEY_EXPIRES_AT, "0")));
    }

    public static TokenInfo getTokenInfo() {
        return getToken();
    }

    /** Stores the token of a fresh sign-in. */
    public static void saveToken(XmlyAuth2AccessToken token) {
        // The expiry is stored as given and compared with System.currentTimeMillis, so it is read
        // as epoch milliseconds.
        saveToken(token.getUid(), token.getToken(), token.getExpiresAt());
    }

    /**
     * Every stored token passes through here, including clearToken's empty one.
     */
    static void saveToken(String uid, String accessToken, long expiresAt) {
        SharedPreferenceManager.putStringInFile(FILE, KEY_UID, uid);
        SharedPreferenceManager.putStringInFile(FILE, KEY_TOKEN, accessToken);
        SharedPreferenceManager.putStringInFile(FILE, KEY_EXPIRES_AT, String.valueOf(expiresAt));
    }

    public static void clearToken() {
        saveToken("", "", 0);
    }

    public static boolean isXmlyTokenExpired() {
        return System.currentTimeMillis() >= getToken().getExpiresAt();
    }

    public static boolean isTokenExpiring() {
        // Example: a token ending in 12 hours is expiring, since now ≥ end − 24 h, but not yet
        // expired.
        return System.currentTimeMillis() >= getToken().getExpiresAt() - EXPIRING_MS;
    }

    public static boolean isTokenRefreshable() {
        // A token must be present and not yet ended. A cleared token has empty text and expiry 0,
        // so it is never refreshable.
        return !TextUtils.isEmpty(getToken().getAccessToken()) && !isXmlyTokenExpired();
    }

    public static boolean needRefreshToken() {
        // True only in the last day of a live token: 12 hours left gives true, while 3 days left
        // or an ended token gives false.
        return isTokenExpiring() && isTokenRefreshable();
    }

    /** Signature of a refresh request over its token, user and device id, with the app secret. */
    public static String createSig(String accessToken, String uid, String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("uid", uid);
        params.put("device_id", deviceId);
        try {
            // QualerixMD5 sorts the keys, so the fields are signed in the order access_token,
            // device_id, uid; a null value is left out.
            return QualerixMD5.sign(params, BaseConstant.getAppSecret());
        } catch (Exception e) {
            // Any failure while signing yields an empty signature instead of an exception.
            return "";
        }
    }

    /** Refreshes the token; on success the new one is stored before the callback hears of it. */
    public static void refreshToken(TokenRefreshRequestBody body, final Callback<TokenRefreshResponseBean> callback) {
        ConnectRepository.getInstance().refreshToken(body, new retrofit2.Callback<TokenRefreshResponseBean>() {
            @Override
            public void onResponse(Call<TokenRefreshResponseBean> call, Response<TokenRefreshResponseBean> response) {
                TokenRefreshResponseBean bean = response.body();
                // A non-2xx answer, an empty body or a body without a token all count as failure
                // and leave the stored token unchanged.
                if (!response.isSuccessful() || bean == null || TextUtils.isEmpty(bean.getAccessToken())) {
                    callback.onError("refresh token failed: " + response.code());
                    return;
                }
                // Keeps the uid from the request when the answer carries none.
                String uid = TextUtils.isEmpty(bean.getUid()) ? body.getUid() : bean.getUid();
                // expiresIn is taken as seconds, e.g. 7200 gives 7,200,000 ms; zero or a negative
                // value falls back to 30 days.
                long lifetime = bean.getExpiresIn() > 0 ? bean.getExpiresIn() * 1000 : DEFAULT_LIFETIME_MS;
                // Saved before onSuccess, so the callback can already read the new token through
                // getToken.
                saveToken(uid, bean.getAccessToken(), System.currentTimeMillis() + lifetime);
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(Call<TokenRefreshResponseBean> call, Throwable t) {
                // A throwable without a message is reported as the text "null".
                callback.onError(String.valueOf(t.getMessage()));
            }
        });
    }
}
