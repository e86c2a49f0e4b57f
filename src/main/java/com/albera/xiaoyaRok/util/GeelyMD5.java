/*
 * Builds a request signature from a parameter map, leaving out the sign entry and any null or
 * empty value, and hands the rest with the fixed secret to QualerixMD5.
 */
package com.albera.xiaoyaRok.util;

import java.util.Map;

/**
 * Signs car-account open API requests over their non-empty parameters (sign itself left out)
 * with the app secret, in the form QualerixMD5 uses.
 */
public class GeelyMD5 {
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static String getSign(Map<String, String> params) throws Exception {
        // The filtered entries go into a new map, so the caller's map is never modified and may
        // already contain a sign entry.
        Map<String, String> signed = new java.util.HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"sign".equals(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                signed.put(entry.getKey(), entry.getValue());
            }
        }
        return QualerixMD5.sign(signed, APP_SECRET);
    }
}
