/*
 * Converts epoch milliseconds to calendar fields and back, formats durations and dates as text,
 * and tracks repeated calls. The get* helpers and both alarm setters read a Calendar in the
 * default time zone. The alarm setters store a 1-based month, while getMonth returns Calendar's
 * 0-based month. isWithinInterval keeps one static timestamp shared by all callers.
 */
package com.albera.xiaoyaRok.util;

import com.albera.xiaoyaRok.model.AlarmBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	public static int getYear(long time){
		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
		return calendar.get(Calendar.YEAR);
	}
	
	public static int getMonth(long time){
		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
		// Calendar.MONTH is 0-based, so January is 0 here.
		return calendar.get(Calendar.MONTH);
	}
	
	public static int getDayOfMonth(long time) {
		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public static int getHourOfDay(long time){
		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	public static int getMinuteOfHour(long time){
		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * Stamps the bean with one captured instant and copies its fields into the alarm. The month is
	 * stored as 1-12, and Calendar.DATE is the day of the month.
	 */
	public static  void setAlarmToNow(AlarmBean alarmBean){
		long nowTimeStamp = System.currentTimeMillis();
		alarmBean.setTime(nowTimeStamp);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(nowTimeStamp);
		alarmBean.getAlarm().setHour(calendar.get(Calendar.HOUR_OF_DAY));
		alarmBean.getAlarm().setMinute(calendar.get(Calendar.MINUTE));
		alarmBean.getAlarm().setMonth(calendar.get(Calendar.MONTH)+1);
		alarmBean.getAlarm().setYear(calendar.get(Calendar.YEAR));
		alarmBean.getAlarm().setDay(calendar.get(Calendar.DATE));
	}

	/**
	 * Does the same as setAlarmToNow for a given millisecond time.
	 */
	public static  void setAlarmTime(AlarmBean alarmBean, long time){
		alarmBean.setTime(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		alarmBean.getAlarm().setHour(calendar.get(Calendar.HOUR_OF_DAY));
		alarmBean.getAlarm().setMinute(calendar.get(Calendar.MINUTE));
		alarmBean.getAlarm().setMonth(calendar.get(Calendar.MONTH)+1);
		alarmBean.getAlarm().setYear(calendar.get(Calendar.YEAR));
		alarmBean.getAlarm().setDay(calendar.get(Calendar.DATE));
	}

	/**
	 * Takes a 1-based month and pads single-digit fields to two digits, so month 3 and minute 9
	 * become "03" and "09". The text is parsed in the default time zone, and any failure returns
	 * the current time. The default lenient parser rolls out-of-range values such as month 13 into
	 * the next year.
	 */
	public static long toTimeMillis(int year, int month, int day, int hour, int minute){
		long time = 0;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(String.valueOf(year)).append("-");
			if (String.valueOf(month).length()<=1){
				sb.append("0");
			}
			sb.append(month).append("-");

			if (String.valueOf(day).length()<=1){
				sb.append("0");
			}
			sb.append(day).append(" ");

			if (String.valueOf(hour).length()<=1){
				sb.append("0");
			}
			sb.append(hour).append(":");

			if (String.valueOf(minute).length()<=1){
				sb.append("0");
			}
			sb.append(minute).append(":").append("00");

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = formatter.parse(sb.toString());
			time = date.getTime();

		}catch (Exception ex){
			ex.printStackTrace();
			time = System.currentTimeMillis();
		}
		return time;
	}
	
	/**
	 * total is in seconds. For 3725 with seconds: hour 1, remainder 125, minute 2, giving
	 * "1小时2分5秒". Without seconds, anything under 60 leaves the text empty, so "1分钟" is returned.
	 */
	public static String formatDuration(long total, boolean isAppendSec){
		StringBuilder result = new StringBuilder();
		int hour = (int) (total / 3600f);
		if(hour != 0){
			result.append(hour).append("小时");
		}
		total -= hour * 60 * 60;
		int minute = (int) (total / 60f);
		if(minute != 0){
			result.append(minute).append("分");
		}
		if(isAppendSec){
			result.append(total - minute * 60).append("秒");
		}
		if(result.toString().equals("")){
			result.append("1分钟");
		}
		return result.toString();
	}
	
	public static String formatDateTime(long time) {
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    // format(Object) accepts the boxed long as epoch milliseconds.
	    return format.format(time);
	}
	
	private static long lastCallTime = 0;
	/**
	 * 判断一段指定的时间间隔内是否存在连续调用
	 */
	public static boolean isWithinInterval(int interval) {
		long now = System.currentTimeMillis();
		boolean shouldReflect = now - lastCallTime < interval;
		lastCallTime = now;
		return shouldReflect;
	}
	
	
	public static String formatDate(String time){
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
		// time must be a decimal millisecond count; Long.valueOf throws NumberFormatException
		// otherwise.
		long lcc = Long.valueOf(time);
		return  sdr.format(new Date(lcc));
	}
}
