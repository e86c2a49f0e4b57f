/*
 * String helpers that tolerate null: null and "" both count as empty, and byte conversion always
 * uses UTF-8.
 */
package com.ximalaya.xiaoya.utils;

import java.nio.charset.StandardCharsets;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * UTF-8 bytes of the text; null gives none.
     */
    public static byte[] toBytes(String str) {
        return str == null ? new byte[0] : str.getBytes(StandardCharsets.UTF_8);
    }
}
