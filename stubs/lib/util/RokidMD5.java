/*
 * Stand-in for the device-cloud vendor's signing helper util.RokidMD5 (closed library, not served):
 * MD5 over the parameters sorted by name as "k1=v1&k2=v2", followed by the secret, in upper-case hex.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class RokidMD5 {

    public static String sign(Map<String, String> params, String secret) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(secret == null ? "" : secret);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
