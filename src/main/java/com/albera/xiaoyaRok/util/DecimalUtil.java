/*
 * Number helpers: an absolute-tolerance double compare, a float parse that falls back to 0,
 * two-digit zero padding, and trimming of trailing fractional zeros.
 */
package com.albera.xiaoyaRok.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class DecimalUtil {

    public static boolean isApproximatelyEqual(double a, double b) {
        // Uses an absolute tolerance of 1e-6, so 1.0000005 equals 1.0, while large values must
        // match almost exactly.
        return Math.abs(a - b) < 0.000001;
    }

    public static float parseFloatSafe(String text){
        float result = 0f;
        try {
            // Null or unparseable text throws inside the try, so the result stays 0.
            result = Float.valueOf(text);
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String formatTwoDigits(int value) {
        // Pads to at least two digits: 5 gives "05" and 123 stays "123".
        return new DecimalFormat("00").format(value);
    }

    public static String trimTrailingZeros(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Only text containing a dot is trimmed: "12.500" gives "12.5", "3.00" gives "3", and
            // "100" stays unchanged.
            if (text.lastIndexOf('.') != -1) {
                int and = text.length();
                while ((and - 1) >= 0) {
                    if (text.charAt(and - 1) == '0') {
                        --and;
                    } else {
                        break;
                    }
                }
                if (and >= 0 && and <= text.length()) {
                    text = text.substring(0, and);
                }

                if (text.length() >= 1) {
                    if (text.charAt(text.length() - 1) == '.') {
                        text = text.substring(0, text.length() - 1);
                    }
                }
            }
        }
        return text;
    }
}
