/*
 * Turns contact names into pinyin and derived keys, and cleans phone numbers. toPinyin handles a
 * whole string and throws on the first character without a reading. getPinYin calls toPinyin one
 * character at a time so that bad characters are skipped, and getFirstLetter builds on that.
 * isSpecialName reads the throw as its answer. One shared output format, set to lowercase without
 * tones, is used for every lookup.
 */
package com.albera.xiaoyaRok.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin and phone-number helpers for contact names (homophone grouping, letter index).
 */
public class CharacterUtil {
    /**
     * Configured once in the static block; every call shares this object, and it is never changed
     * afterwards.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Pinyin without tones of the whole text, e.g. "张三" gives "zhangsan"; letters and digits are
     * kept lowercased. Throws for any other character, so a name it throws on is special.
     */
    public static String toPinyin(String text) throws BadHanyuPinyinOutputFormatCombination {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Only ASCII letters and digits are copied directly; non-ASCII letters go through the
            // pinyin lookup.
            if (Character.isLetterOrDigit(c) && c < 128) {
                sb.append(Character.toLowerCase(c));
            } else {
                // A character with several readings gives several entries, and only the first is
                // kept, so a polyphone may read differently than it does in the name.
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                if (pinyins == null || pinyins.length == 0) {
                    // Throws IllegalArgumentException, which is not the declared checked
                    // exception, so callers catch Exception.
                    throw new IllegalArgumentException("not a name character: " + c);
                }
                sb.append(pinyins[0]);
            }
        }
        return sb.toString();
    }

    /**
     * Pinyin of a name with spaces and other characters left out; "" for null or when nothing is
     * left.
     */
    public static String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Converting one character at a time means a character without a reading drops only
            // itself, e.g. "张 三" gives "zhangsan".
            try {
                sb.append(toPinyin(String.valueOf(c)));
            } catch (Exception ignored) {
            }
        }
        return sb.toString();
    }

    /**
     * Upper-case first letter of the name's pinyin, '#' when it does not start with a letter.
     */
    public static char getFirstLetter(String text) {
        String pinyin = getPinYin(text);
        // "张三" gives 'Z'; "3号" starts with '3' and gives '#'; null or "" gives an empty pinyin and
        // '#'.
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /**
     * True when the name holds a character that has no pinyin and is no ASCII letter or digit.
     */
    public static boolean isSpecialName(String text) {
        // Null counts as not special, while "" passes toPinyin and is not special either.
        if (text == null) {
            return false;
        }
        try {
            toPinyin(text);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The number without spaces and dashes, and without a leading +86.
     */
    public static String formatNumber(String number) {
        if (number == null) {
            return "";
        }
        // Removes all whitespace and hyphens, so "+86 12-34" becomes "+861234" here and "1234"
        // after the prefix check.
        String result = number.replaceAll("[\\s-]", "");
        // Only a leading "+86" is removed; "86" without the plus, or a "+86" further in, stays.
        return result.startsWith("+86") ? result.substring(3) : result;
    }
}
