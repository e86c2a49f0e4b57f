/*
 * Routes each alarm operation to the cloud helper or to the native channel helper, based on
 * CloudAlarmConfigHelper.isSupportCloudAlarm for the target device. getAlarmList takes the device
 * id as an argument. The other methods use the current device id and return silently, only
 * logging, when it is empty. Every delegated call passes a null callback, so callers learn nothing
 * about success or failure.
 */
package com.qualerix.mobile.skill.lib;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.skill.lib.util.AlarmUtil;

/**
 * 技能接口转发助手，用作用于在旧设备和新设备之间对接口做适配
 */
public class RKAlarmCompatHelper {

    private static volatile RKAlarmCompatHelper instance = null;

    private RKAlarmCompatHelper() {

    }

    public static RKAlarmCompatHelper getInstance() {
        if (instance == null) {
            synchronized (RKAlarmCompatHelper.class) {
                if (instance == null) {
                    instance = new RKAlarmCompatHelper();

                }
            }
        }

        return instance;
    }

    /**
     * 根据不同设备请求不同的链接
     *
     * @param deviceId 设备号
     */
    public void getAlarmList(String deviceId) {
        if (CloudAlarmConfigHelper.getInstance().isSupportCloudAlarm(deviceId)) {
            AlarmCloudHelper.getInstance().getAlarmList(deviceId, null);
        } else {
            AlarmNativeHelper.getInstance().requestList(deviceId, null);
        }
    }

    /**
     * The cloud branch sends the whole bean and ignores repeatType. The native branch uses the
     * deprecated hour-and-minute add, so its date is derived from today there.
     */
    public void addAlarm(AlarmContentBean alarm, String repeatType) {
        String currentDeviceId = RKDeviceCenter.getInstance().getCurrentDeviceId();
        if (TextUtils.isEmpty(currentDeviceId)){
            Logger.d("current deviceId is empty");
            return;
        }

        if (CloudAlarmConfigHelper.getInstance().isSupportCloudAlarm(currentDeviceId)) {
            AlarmCloudHelper.getInstance().add(currentDeviceId, alarm, null);
        } else {
            // The repeat string is converted through AlarmUtil.getRepeatType before it reaches the
            // native helper.
            AlarmNativeHelper.getInstance().add(currentDeviceId, alarm.getHour(), alarm.getMinute(), AlarmUtil.getRepeatType(repeatType), null);
        }
    }

    public void deleteAlarm(AlarmContentBean alarmContentBean) {
        if (alarmContentBean == null) {
            Logger.d("alarmContentBean is null");
            return;
        }
        String currentDeviceId = RKDeviceCenter.getInstance().getCurrentDeviceId();
        if (TextUtils.isEmpty(currentDeviceId)){
            Logger.d("current deviceId is empty");
            return;
        }

        if (CloudAlarmConfigHelper.getInstance().isSupportCloudAlarm(currentDeviceId)) {
            // The cloud path needs only the alarm id, while the native path sends the full bean so
            // the device can match by date, time and repeat.
            AlarmCloudHelper.getInstance().deleteAlarm(currentDeviceId, alarmContentBean.getAlarmId(), null);
        } else {
            AlarmNativeHelper.getInstance().delete(currentDeviceId, alarmContentBean, null);
        }
    }

    public void updateAlarm(AlarmContentBean alarm, int hour, int minute, String repeat) {
        String currentDeviceId = RKDeviceCenter.getInstance().getCurrentDeviceId();
        if (TextUtils.isEmpty(currentDeviceId)){
            Logger.d("current deviceId is empty");
            return;
        }

        if (CloudAlarmConfigHelper.getInstance().isSupportCloudAlarm(currentDeviceId)) {

            //闹钟数据保持一致
            alarm.setHour(hour);
            alarm.setMinute(minute);
            alarm.setRepeat(repeat);

            AlarmCloudHelper.getInstance().updateAlarm(currentDeviceId, alarm, null);
        } else {
            // The native path leaves the bean untouched because update uses its old time to
            // identify the alarm. The new time is passed separately, and ext is passed as null.
            AlarmNativeHelper.getInstance().update(currentDeviceId, alarm, hour, minute, AlarmUtil.getRepeatType(repeat), null, null);
        }
    }


    public void selectAlarmTopic(int topic) {
        String currentDeviceId = RKDeviceCenter.getInstance().getCurrentDeviceId();
        if (TextUtils.isEmpty(currentDeviceId)){
            Logger.d("current deviceId is empty");
            return;
        }

        if (CloudAlarmConfigHelper.getInstance().isSupportCloudAlarm(currentDeviceId)) {
            // The native selectTheme looks up the current device itself, so the id checked here is
            // not passed on.
            AlarmCloudHelper.getInstance().selectAlarmTheme(topic);
        } else {
            AlarmNativeHelper.getInstance().selectTheme(topic, null);
        }
    }


}
