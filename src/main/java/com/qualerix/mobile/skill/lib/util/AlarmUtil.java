/*
 * Maps repeat-index strings to repeat type codes and display names, and formats alarm times as
 * text. A static initializer builds both lookup maps once, when the class loads. The getters and
 * formatters read only those maps and the current system Calendar.
 */
package com.qualerix.mobile.skill.lib.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AlarmUtil {

    /**
     * The three arrays are parallel. Entry i of indexArray is the key for entry i of the other
     * two, so "0" maps to type "D1" and to the fifth name. Any added entry must go at the same
     * position in all three.
     */
    public static final String[] indexArray = new String[] {"-1", "8", "7", "9", "0", "1", "2", "3", "4", "5", "6"};
    public static final String[] repeatTypeArray = {"", "DAY", "WEEKDAY", "WEEKEND", "D1", "D2", "D3", "D4", "D5", "D6", "D7"}; //重复类型
    public static final String[] repeatNameArray = {"仅此一次", "每天", "工作日", "每周末", "每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日"}; //重复说明

    private static HashMap<String, String> repeatTypeMap;
    private static HashMap<String, String> repeatNameMap;

    private static final String SKILL_ALARM_AM = "上午";
    private static final String SKILL_ALARM_PM = "下午";

    static {
        initRepeatMap();
    }

    /**
     * 初始化
     */
    private static void initRepeatMap() {
        // The loop runs for the length of indexArray. If either of the other arrays is shorter,
        // the static initializer throws ArrayIndexOutOfBoundsException and the class fails to
        // load.
        repeatTypeMap = new HashMap<>();
        repeatNameMap = new HashMap<>();
        for (int i = 0; i < indexArray.length; i++) {
            repeatTypeMap.put(indexArray[i], repeatTypeArray[i]);
            repeatNameMap.put(indexArray[i], repeatNameArray[i]);
        }
    }

    /**
     * 获取重复type
     */
    public static String getRepeatType(String index) {
        // An empty or null index returns null. An index that is not a key, such as "10", also
        // returns null from the map.
        if (TextUtils.isEmpty(index)) {
            return null;
        }
        return repeatTypeMap.get(index);
    }

    /**
     * 获取重复name
     */
    public static String getRepeatName(String index) {
        if (TextUtils.isEmpty(index)) {
            return null;
        }
        return repeatNameMap.get(index);
    }

    /**
     * 格式化
     *
     * @param hourOfDay hour
     * @param minute    minute
     * @return String
     */
    public static String formatAmPmDate(int hourOfDay, int minute) {
        StringBuffer sb = new StringBuffer();
        Calendar cld = Calendar.getInstance();
        // Setting only HOUR_OF_DAY and MINUTE keeps today's date, so AM_PM follows the hour. For
        // example, 14 and 5 give SKILL_ALARM_PM, a space, then "02 : 05".
        cld.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cld.set(Calendar.MINUTE, minute);

        sb.append(cld.get(Calendar.AM_PM) == Calendar.AM ? SKILL_ALARM_AM : SKILL_ALARM_PM).append(" ");

        Date date = cld.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("hh : mm");
        sb.append(formatter.format(date));
        return sb.toString();
    }

    public static String formatRemindDate(int hourOfDay, int minute) {
        Calendar cld = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, so the hour is placed within the current AM/PM half.
        // The output has no marker: 9 and 5 give "09 : 05".
        cld.set(Calendar.HOUR, hourOfDay);
        cld.set(Calendar.MINUTE, minute);
        Date date = cld.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("hh : mm");
        return formatter.format(date).toString();
    }

    /**
     * 时间模式
     */
    public static boolean get24HourMode(Context context) {
        // Follows the device's 12/24-hour system setting for this context.
        return DateFormat.is24HourFormat(context);
    }
}
