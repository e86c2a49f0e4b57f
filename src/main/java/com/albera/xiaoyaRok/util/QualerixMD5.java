/*
 * Builds a request signature from a field map and a secret, using Md5Util for the hash.
 */
package com.albera.xiaoyaRok.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs device-cloud request fields: the fields sorted by key as key=value joined by '&', then
 * "&key=" and the app secret, MD5 in upper-case hex.
 */
public class QualerixMD5 {

    public static String sign(Map<String, String> params, String secret) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by key, e.g. {uid=7, device_id=d} gives
        // "device_id=d&uid=7"; fields with null values are left out.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // When no field has a value, the text begins with "&key=".
        sb.append("&key=").append(secret);
        return Md5Util.md5(sb.toString()).toUpperCase();
    }
}
