/*
 * Lazily created singleton over the Qualerix SDK alarm skill. Add, update and delete pass the SDK
 * alarm objects held in an AlarmBean to the SDK for a given device, together with the caller's
 * publish callback. Before add and update, a repeating alarm gets today's year, month and day
 * written into it. fetchAlarmList reads the current device's alarms, wraps each one in an
 * AlarmBean and delivers success or failure through MainHandler. repeatTypeToText turns repeat
 * codes into display labels.
 */
package com.albera.xiaoyaRok.manager.qualerixSdk;

import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.model.AlarmBean;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.MainHandler;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.qualerix.mobile.sdk.bean.SDKAlarm;
import com.qualerix.mobile.sdk.callback.SDKGetAlarmListCallback;

import java.util.ArrayList;
import java.util.List;

/***
 *闹钟管理
 `getList`()：获取当前用户账号下的闹钟列表
 `add`()：添加闹钟
 `update`()：更新闹钟
 `delete`()：删除闹钟
 */
public class QualerixAlarmManager {
    private static final String TAG = QualerixAlarmManager.class.getSimpleName();

    private QualerixAlarmManager() {
    }

    private static class SingletonHolder {
        private final static QualerixAlarmManager INSTANCE = new QualerixAlarmManager();
    }


    public static QualerixAlarmManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The caller supplies deviceId here, whereas fetchAlarmList always uses DeviceManager's
     * current device.
     */
    public void addAlarm(String deviceId, AlarmBean alarmBean, final IChannelPublishCallback callback) {
        // The date is written before sending so that the SDK receives it; this changes the
        // caller's AlarmBean in place.
        refreshAlarmDate(alarmBean);
        QualerixMobileSDK.skill.alarm().add(deviceId, alarmBean.getAlarm(), callback);
    }

    /***
     * 设置闹钟里的年 月 日
     * @param alarm
     */
    private void refreshAlarmDate(AlarmBean alarm) {
        // Only repeating alarms, meaning a non-empty repeatType such as "DAY", get the date; a
        // one-time alarm with "" keeps its own date. A null repeatType throws
        // NullPointerException.
        if (!alarm.getAlarm().getRepeatType().equals("")) {
            // One timestamp feeds all three fields, so the year, month and day always come from
            // the same instant, even at midnight.
            long currentTimeMillis = System.currentTimeMillis();
            alarm.getAlarm().setYear(TimeUtil.getYear(currentTimeMillis));
            alarm.getAlarm().setMonth(TimeUtil.getMonth(currentTimeMillis));
            alarm.getAlarm().setDay(TimeUtil.getDayOfMonth(currentTimeMillis));
        }
    }

    /***
     * 删除闹钟
     * @param deviceId
     * @param alarm
     */
    public void deleteAlarm(String deviceId, AlarmBean alarm, final IChannelPublishCallback callback) {
        // Deletes by the original alarm, so any unsaved edits in the bean do not affect which
        // alarm the SDK removes.
        QualerixMobileSDK.skill.alarm().delete(deviceId, alarm.getOriginalAlarm(), callback);
    }

    /***
     * AlarmsBean里记录了原始的闹钟
     * @param deviceId
     * @param newAlarm
     */
    public void updateAlarm(String deviceId, AlarmBean newAlarm, final IChannelPublishCallback callback) {
        refreshAlarmDate(newAlarm);
        // The original alarm identifies which stored alarm to replace, and getAlarm holds the
        // edited values that replace it.
        QualerixMobileSDK.skill.alarm().update(deviceId, newAlarm.getOriginalAlarm(), newAlarm.getAlarm(), callback);
    }


    public void fetchAlarmList(final GetAlarmListCallBack callback, Lifeful lifeful) {
        QualerixMobileSDK.skill.alarm().getList(DeviceManager.getInstance().getCurrentDeviceId(),
                new SDKGetAlarmListCallback() {
                    @Override
                    public void onSucceed(final List<SDKAlarm> alarmList) {
                        LogUtil.debug("getAlarmList", "onSucceed");
                        final List<AlarmBean> list = new ArrayList<>();
                        // A null or empty list is still reported as success, with an empty list,
                        // not as a failure.
                        if (alarmList != null && alarmList.size() > 0) {
                            for (SDKAlarm sdkAlarm : alarmList) {
                                list.add(new AlarmBean(sdkAlarm));
                            }
                        } else {
                            LogUtil.info(TAG, "alarmList==null");
                        }
                        // The result is handed to MainHandler rather than given to the callback
                        // inside the SDK's callback.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed(list);
                            }
                        });

                    }

                    @Override
                    public void onFailed(final String errorCode, final String errorMsg) {
                        // The SDK's error code and message are passed through unchanged, again by
                        // way of MainHandler.
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errorCode, errorMsg);
                            }
                        });
                    }
                });
    }

    /**
     * 把`repeatType`转义为`String`描述
     */
    public String repeatTypeToText(String repeatType) {
        // Codes not listed below, for example "D8", fall through and return this empty string.
        String repeat = "";
        // A switch on a String throws NullPointerException when repeatType is null.
        switch (repeatType) {
            // The empty code means a one-time alarm, the same case that refreshAlarmDate leaves
            // without a date.
            case "":
                repeat = "仅一次";
                break;
            case "DAY":
                repeat = "每天";
                break;
            case "WEEKDAY":
                repeat = "工作日";
                break;
            case "WEEKEND":
                repeat = "每周末";
                break;
            // D1 to D7 are weekday codes, for example "D3" gives "每周三" and "D7" gives "每周日".
            case "D1":
                repeat = "每周一";
                break;
            case "D2":
                repeat = "每周二";
                break;
            case "D3":
                repeat = "每周三";
                break;
            case "D4":
                repeat = "每周四";
                break;
            case "D5":
                repeat = "每周五";
                break;
            case "D6":
                repeat = "每周六";
                break;
            case "D7":
                repeat = "每周日";
                break;
        }
        return repeat;
    }

    /**
     * fetchAlarmList calls exactly one of these two methods for each request.
     */
    public interface GetAlarmListCallBack {
        void onSucceed(List<AlarmBean> alarmList);

        void onFailed(String errorCode, String errorMsg);
    }
}
