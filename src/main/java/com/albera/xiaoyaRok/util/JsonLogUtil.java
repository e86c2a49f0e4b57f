/*
 * Splits long text into fixed-size pieces and logs each piece in order under the same tag.
 */
package com.albera.xiaoyaRok.util;

/**
 * Logs JSON text in parts short enough for logcat.
 */
public class JsonLogUtil {
    private static final int MAX_LENGTH = 3000;

    public static void logJson(String tag, String json) {
        if (json == null) {
            LogUtil.debug(tag, "null");
            return;
        }
        // 7000 characters give three debug lines of 3000, 3000 and 1000 characters; an empty
        // string logs nothing, while null logs the word "null".
        for (int start = 0; start < json.length(); start += MAX_LENGTH) {
            LogUtil.debug(tag, json.substring(start, Math.min(json.length(), start + MAX_LENGTH)));
        }
    }
}
