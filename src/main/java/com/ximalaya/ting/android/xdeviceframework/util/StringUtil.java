/*
 * Turns counts, durations and past times into short display text with Chinese units;
 * getFriendlyNumStrAndCheckIsZero adds a zero case on top of getFriendlyNumStr. Formatting uses
 * Locale.US, so the decimal point is always a dot.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    /**
     * Counts from 10000 up are shown in 万 (1.2万), from 100000000 up in 亿, with one decimal.
     */
    public static String getFriendlyNumStr(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        } else if (num < 100000000) {
            // 12345 gives 1.2万; %.1f rounds, so 99999 gives 10.0万 rather than switching to the
            // next unit.
            return String.format(Locale.US, "%.1f万", num / 10000.0);
        }
        return String.format(Locale.US, "%.1f亿", num / 100000000.0);
    }

    /**
     * Like getFriendlyNumStr, but a zero count gives zeroText when it is not null.
     */
    public static String getFriendlyNumStrAndCheckIsZero(long num, String zeroText) {
        if (num == 0 && zeroText != null) {
            return zeroText;
        }
        return getFriendlyNumStr(num);
    }

    /**
     * A duration in seconds as mm:ss, or h:mm:ss from an hour up.
     */
    public static String toTime(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // 3725 splits into 1, 2 and 5 and prints 1:02:05; 125 prints 02:05. Hours are not padded.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * A past time in milliseconds relative to now: 刚刚, N分钟前, N小时前, N天前, else the date.
     */
    public static String getFriendlyTimeStr(long time) {
        // Whole seconds between now and the given time; a time in the future gives a negative
        // difference and so 刚刚.
        long diff = (System.currentTimeMillis() - time) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 30) {
            return diff / 86400 + "天前";
        }
        // From 30 days (2592000 s) on, the date is printed in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
