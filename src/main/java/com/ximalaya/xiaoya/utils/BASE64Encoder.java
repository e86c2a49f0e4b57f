/*
 * Encodes with Android's standard alphabet and padding; NO_WRAP leaves out all line breaks.
 */
package com.ximalaya.xiaoya.utils;

import android.util.Base64;

public class BASE64Encoder {

    /**
     * Base64 of the bytes on one line; null gives "".
     */
    public static String encode(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
