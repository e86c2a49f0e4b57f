/*
 * Appends a signed query string to a URL for SDK payment requests. It adds the SDK's app, device,
 * token and uid values plus a nonce and timestamp to the caller's map, writes every entry as
 * key=value&, then ends with a sig computed over the same map with the app secret.
 */
package com.albera.xiaoyaRok.util;

import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.httputil.util.SignatureUtil;

import java.util.Map;

public class PayNetUtil {

    /**
     * Mutates the caller's map by adding the shared fields, so keys already present with those
     * names are overwritten. No '?' is inserted; the result is url followed directly by the built
     * text.
     */
    public static String appendSignature(String url, Map<String, String> params) {
        StringBuilder signStrBuilder = new StringBuilder();
        try {
            params.put("app_key", CommonRequest.getInstanse().getAppKey());
            params.put("device_id", CommonRequest.getInstanse().getDeviceId());
            params.put("pack_id", CommonRequest.getInstanse().getPackId());
            params.put("sdk_version", CommonRequest.getInstanse().getSdkVersion());
            params.put("client_os_type", String.valueOf(CommonRequest.getInstanse().getClientOsType()));
            params.put("access_token", AccessTokenManager.getInstanse().getAccessToken());
            params.put("uid", AccessTokenManager.getInstanse().getUid());
            params.put("client_id", CommonRequest.getInstanse().getAppKey());
            params.put("grant_type", "client_credentials");
            params.put("nonce", AccessTokenManager.getRandomString(9));
            params.put("timestamp", "" + System.currentTimeMillis());

            // Entries come out in the map's own iteration order; the signature is computed
            // separately from the map, so the query order does not affect it.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                signStrBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            signStrBuilder.append("sig").append("=").append(SignatureUtil.generateSignature(CommonRequest.getInstanse().getAppsecret(), params));

        } catch (XimalayaException e) {
            // On failure the exception is printed and whatever text was built so far, possibly
            // empty, is still appended to the url.
            e.printStackTrace();
        }
        return url + signStrBuilder.toString();
    }
}
