/*
 * Formats counts, relative times and year-month labels, splits strings and highlights regex
 * matches in text. formatCount hands scaled values to formatWithUnit, which turns a count in
 * tenths of a unit into a one-decimal label. split delegates to splitInternal, a tokenizer that
 * drops empty tokens between adjacent delimiters. highlightMatches colors each regex match in a
 * SpannableString.
 */
package com.albera.xiaoyaRok.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtil {

    public static final String[] EMPTY_ARRAY = new String[0];
    private final static String TAG = StringUtil.class.getSimpleName();

    /**
     * Below 10000 the number is shown as is. Up to 99999999 it is shown in 万 with one decimal:
     * 12345 becomes 12 tenths, giving "1.2万", and 20000 gives "2万". From 100000000 up it is shown
     * in 亿: 150000000 / 10000000 = 15, giving "1.5亿".
     */
    public static String formatCount(long count) {
        String result = "";
        if (count < 10000) {
            result = String.valueOf(count);
        } else if ((count / 10000) < 10000) {
            result = formatWithUnit(count / 1000, "万");
        } else {
            count = count / 10000 / 1000;
            result = formatWithUnit(count, "亿");
        }
        return result;
    }

    /**
     * The input counts tenths of the unit. A trailing zero drops the decimal (20 → "2万");
     * otherwise a point goes before the last digit (123 → "12.3万"). formatCount always passes at
     * least 10 here, so the part before the point is never empty.
     */
    private static String formatWithUnit(long countInTenThousand, String unit) {
        String result;
        if ((countInTenThousand % 10) == 0) {
            result = String.valueOf(countInTenThousand / 10) + unit;
        } else {
            String countStr = String.valueOf(countInTenThousand);
            int length = countStr.length();
            result = countStr.substring(0, length - 1) +
                    "." + countStr.substring(length - 1, length) +
                    unit;
        }
        return result;
    }

    /**
     * Instant(2017-08-16) -> Label(1分钟前)
     */
    public static String formatRelativeTime(long time) {
        // A non-positive time yields "" through formatYearMonth, and a future time yields its
        // "yy-MM" label.
        long now = System.currentTimeMillis();
        String result;
        if (time <= 0 || now < time) {
            return formatYearMonth(time);
        }

        // m is the elapsed time in seconds. For example, 7200 gives hour 2 and day 0, so the label
        // is "2小时前". Thirty or more days switch to a "yyyy-MM" label.
        long m = (now - time) / 1000;

        if (m < 60) {
            result = "刚刚";
        } else {
            long month = m / 30 / 24 / 3600;
            long day = m / 24 / 3600;
            long hour = m / 3600;
            long minute = m / 60;

            if (month >= 1) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                result = formatter.format(new Date(time));
            } else if (day >= 1) {
                result = day + "天前";
            } else if (hour >= 1) {
                result = hour + "小时前";
            } else if (minute >= 1) {
                result = minute + "分钟前";
            } else {
                result = "刚刚";
            }
        }
        return result;
    }

    public static String formatYearMonth(long time) {
        if (time <= 0) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM", Locale.getDefault());
        return formatter.format(new Date(time));
    }

    public static boolean isEmpty(String str) {
        return ((str == null) || (str.length() == 0));
    }

    public static String[] split(String str, String delim) {
        return splitInternal(str, delim, -1, false);
    }

    /**
     * Returns null for null input and an empty array for an empty string. A null delim splits on
     * whitespace, a one-character delim splits on that character, and a longer delim splits on any
     * of its characters. With preserveAllTokens false, runs of delimiters collapse: "a,,b" split
     * on "," gives ["a","b"].
     */
    private static String[] splitInternal(String str, String delim, int max, boolean preserveAllTokens) {
        if (str == null)
            return null;

        int size = str.length();
        if (size == 0)
            return EMPTY_ARRAY;

        List<String> list = new ArrayList<>();
        // numberOfStrings counts tokens started so far. When it reaches max, i jumps to size, so
        // the current token takes the rest of the string. split passes -1, so this limit is never
        // reached there.
        int numberOfStrings = 1;
        int i = 0;
        int start = 0;
        // match is true while the current token holds a non-delimiter character. lastMatch is true
        // just after a delimiter ended a token, so with preserveAllTokens a trailing delimiter
        // yields a final empty token, e.g. "a," gives ["a",""].
        boolean match = false;
        boolean lastMatch = false;
        if (delim == null) {
            // split on whitespace
            while (i < size) {
                if (Character.isWhitespace(str.charAt(i))) {
                    if (match || preserveAllTokens) {
                        if (numberOfStrings++ == max) {
                            i = size;
                            lastMatch = false;
                        } else {
                            lastMatch = true;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                ++i;
                lastMatch = false;
                match = true;
            }
        } else if (delim.length() == 1) {
            char ch = delim.charAt(0);
            while (i < size) {
                if (str.charAt(i) == ch) {
                    if (match || preserveAllTokens) {
                        if (numberOfStrings++ == max) {
                            i = size;
                            lastMatch = false;
                        } else {
                            lastMatch = true;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                ++i;
                lastMatch = false;
                match = true;
            }
        } else {
            while (i < size) {
                if (delim.indexOf(str.charAt(i)) >= 0) {
                    if (match || preserveAllTokens) {
                        if (numberOfStrings++ == max) {
                            i = size;
                            lastMatch = false;
                        } else {
                            lastMatch = true;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                ++i;
                lastMatch = false;
                match = true;
            }
        }
        // Emits the final token left open when the loop ended on a non-delimiter character.
        if ((match) || (preserveAllTokens && (lastMatch))) {
            list.add(str.substring(start, i));
        }

        return list.toArray(EMPTY_ARRAY);
    }

    /**
     * Null or empty content gives an empty span. Each match's colored range is widened by
     * startOffset on the left and endOffset on the right, and the widened range must stay inside
     * content for setSpan to accept it. An invalid pattern is logged and the text is returned
     * uncolored.
     */
    public static SpannableString highlightMatches(String content, String pattern, int color, int startOffset, int endOffset) {
        SpannableString span;
        if (TextUtils.isEmpty(content)) {
            span = new SpannableString("");
        } else {
            span = new SpannableString(content);
            try {
                Pattern p = Pattern.compile(pattern);
                Matcher matcher = p.matcher(content);
                while (matcher.find()) {
                    span.setSpan(new ForegroundColorSpan(color),
                            matcher.start() - startOffset, matcher.end() + endOffset, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (PatternSyntaxException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
        }
        return span;
    }
}
