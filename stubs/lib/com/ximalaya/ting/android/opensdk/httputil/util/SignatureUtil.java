/*
 * Stand-in for the content open SDK's request signer (closed SDK, not served): HMAC-SHA1 (hex) of the
 * parameters sorted by name, "k=v" joined by "&", keyed by the app secret; "sig" itself is left out.
 */
package com.ximalaya.ting.android.opensdk.httputil.util;

import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtil {
    public static String generateSignature(String secret, Map<String, String> params) throws XimalayaException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sig")) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new XimalayaException(1002, "sign failed: " + e.getMessage());
        }
    }
}
