/*
 * Builds one signed JSON request per alarm operation (list, add, update, delete, theme choice)
 * with CloudRequestHelper and posts it to the alarm service. Each device-scoped call first looks
 * up the caller's deviceId in RKDeviceCenter. Bad input goes straight to the optional callback and
 * nothing is sent. Otherwise the reply goes to an operation-specific callback object that is
 * handed this helper and the request's details. Add and update run autoDayUp and then transform on
 * the bean, in that order. The package-level cache methods edit a device's alarmMap entry in place
 * and never create one.
 */
package com.qualerix.mobile.skill.lib;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopic;
import com.qualerix.mobile.lib.entity.bean.skill.cloud.AlarmAddData;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.skill.lib.callback.IOperationAlarmCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton that sends alarm requests to the cloud and keeps a per-device alarm cache. Every
 * request targets the same alarm/remind URL with domain "com.qualerix.alarm" and version "1.0.0".
 */
public class AlarmCloudHelper {


    /**
     * Volatile, so a thread that reads it outside the lock in getInstance sees a fully constructed
     * helper.
     */
    private static volatile AlarmCloudHelper mInstance;
    /**
     * Holds one EventAlarmBean per device id string. It is package-private, so other classes in
     * this package can reach it directly.
     */
    Map<String, EventAlarmBean> alarmMap = new HashMap<>();

    private AlarmCloudHelper() {
    }

    static AlarmCloudHelper getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (AlarmNativeHelper.class) {
                if (mInstance == null) {
                    mInstance = new AlarmCloudHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取闹钟列表
     *
     * @param deviceId 需要 deviceId
     */
    public void getAlarmList(String deviceId, IOperationAlarmCallback alarmCallback) {
        // A deviceId that RKDeviceCenter does not know fails with ERROR_DEVICE_NOT_FOUND as both
        // code and message, and no request is sent. The callback may be null.
        RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (device == null) {
            Logger.d("device = " + deviceId + " is null");
            if (alarmCallback != null) {
                alarmCallback.onOperationAlarmFailed("ERROR_DEVICE_NOT_FOUND", "ERROR_DEVICE_NOT_FOUND");
            }
            return;
        }
        // No business params are needed: the intent "_query_alarm" together with the device id and
        // type identifies what to list.
        String alarmJson = new CloudRequestHelper.Builder()
                .setIntent("_query_alarm")
                .setDeviceId(device.getId())
                .setDeviceType(device.getDevice_type_id())
                .setDomain("com.qualerix.alarm")
                .setVersion("1.0.0")
                .addCommonParams()
                .build()
                .sign()
                .toJsonStr();
        Logger.d("getAlarmList requestJson = " + alarmJson);
        // The response is parsed as EventAlarmBean and delivered on the UI thread to
        // GetAlarmListCallback, which receives the deviceId exactly as passed in.
        HttpRequest.post()
                .url(RKEnvManager.app().getAlarmOrRemindUrl())
                .jsonStr(alarmJson)
                .callbackOnUiThread()
                .build()
                .enqueue(EventAlarmBean.class, new GetAlarmListCallback(this, deviceId, alarmCallback));
    }

    /**
     * 添加闹钟
     *
     * @param deviceId   deviceId
     */
    public void add(String deviceId, AlarmContentBean alarmBean, IOperationAlarmCallback operationAlarmCallback) {
        RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (device == null) {
            if (operationAlarmCallback != null) {
                operationAlarmCallback.onOperationAlarmFailed("ERROR_DEVICE_NOT_FOUND", "ERROR_DEVICE_NOT_FOUND");
            }
            return;
        }
        // An add needs no alarmId, unlike updateAlarm. Only a null bean is rejected here, with
        // ERROR_ALARM_CONTENT_EMPTY.
        if (alarmBean == null) {
            Logger.e("addAlarm AlarmContentBean is null so failed ");
            if (operationAlarmCallback != null) {
                operationAlarmCallback.onOperationAlarmFailed("ERROR_ALARM_CONTENT_EMPTY", "ERROR_ALARM_CONTENT_EMPTY");
            }
            return;
        }
        // Runs before transform so the request carries the corrected date. It also rewrites year,
        // month and day on the caller's own bean.
        autoDayUp(alarmBean);
        String alarmJson = new CloudRequestHelper.Builder()
                .setIntent("_setup_alarm")
                .setBusinessParams(transform(alarmBean))
                .setDeviceId(device.getId())
                .setDeviceType(device.getDevice_type_id())
                .setDomain("com.qualerix.alarm")
                .setVersion("1.0.0")
                .addCommonParams()
                .build()
                .sign()
                .toJsonStr();
        Logger.d("add alarm requestJson = " + alarmJson);
        // AddAlarmCallback gets the same bean that autoDayUp adjusted, so it sees the date that
        // was actually sent.
        HttpRequest.post()
                .url(RKEnvManager.app().getAlarmOrRemindUrl())
                .jsonStr(alarmJson)
                .callbackOnUiThread()
                .build()
                .enqueue(AlarmAddData.class, new AddAlarmCallback(this, operationAlarmCallback, alarmBean, deviceId));
    }

    /**
     * 删除闹钟
     *
     * @param deviceId               deviceId
     * @param alarmId                闹钟ID
     */
    public void deleteAlarm(String deviceId, String alarmId, IOperationAlarmCallback operationAlarmCallback) {
        RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (device == null) {
            Logger.e("deleteAlarm device is null so failed ");
            if (operationAlarmCallback != null) {
                operationAlarmCallback.onOperationAlarmFailed("ERROR_DEVICE_NOT_FOUND", "ERROR_DEVICE_NOT_FOUND");
            }
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so both give ERROR_ALARM_ID_EMPTY before any
        // request is built.
        if (TextUtils.isEmpty(alarmId)) {
            Logger.e("deleteAlarm alarmId is empty so failed ");
            if (operationAlarmCallback != null) {
                operationAlarmCallback.onOperationAlarmFailed("ERROR_ALARM_ID_EMPTY", "ERROR_ALARM_ID_EMPTY");
            }
            return;
        }
        // Besides the device fields, deleting needs only the alarm id, sent under the key
        // "alarmId".
        String cancelAlarmJson = new CloudRequestHelper.Builder()
                .setIntent("_cancel_alarm")
                .addBusinessParam("alarmId", alarmId)
                .setDeviceId(device.getId())
                .setDeviceType(device.getDevice_type_id())
                .setDomain("com.qualerix.alarm")
                .setVersion("1.0.0")
                .addCommonParams()
                .build()
                .sign()
                .toJsonStr();
        // Built without callbackOnUiThread(), unlike getAlarmList, add and selectAlarmTheme, so
        // DeleteAlarmCallback runs on whatever thread HttpRequest uses by default.
        HttpRequest.post()
                .url(RKEnvManager.app().getAlarmOrRemindUrl())
                .jsonStr(cancelAlarmJson)
                .build()
                .enqueue(AlarmAddData.class, new DeleteAlarmCallback(this, deviceId, alarmId, operationAlarmCallback));
    }

    /**
     * update alarm
     */
    public void updateAlarm(String deviceId, AlarmContentBean alarmBean, IOperationAlarmCallback operationAlarmCallback) {
        RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (device == null) {
            if (operationAlarmCallback != null) {
                operationAlarmCallback.onOperationAlarmFailed("ERROR_DEVICE_NOT_FOUND", "ERROR_DEVICE_NOT_FOUND");
            }
            return;
        }
        // An update must name the alarm it changes, so a null bean or an empty alarmId fails with
        // ERROR_ALARM_IS_INVALID.
        if (alarmBean == null || TextUtils.isEmpty(alarmBean.getAlarmId())) {
            Logger.e("addAlarm AlarmContentBean is null or alarmId is empty so failed ");
            if (operationAlarmCallback != null) {
                operationAlarmCallback.onOperationAlarmFailed("ERROR_ALARM_IS_INVALID", "ERROR_ALARM_IS_INVALID");
            }
            return;
        }
        // As in add, the bean's date is reset to today before it is serialized, or to tomorrow for
        // a one-off time that has already passed.
        autoDayUp(alarmBean);
        String updateAlarmJson = new CloudRequestHelper.Builder()
                .setIntent("_update_alarm")
                .setBusinessParams(transform(alarmBean))
                .setDeviceId(device.getId())
                .setDeviceType(device.getDevice_type_id())
                .setDomain("com.qualerix.alarm")
                .setVersion("1.0.0")
                .addCommonParams()
                .build()
                .sign()
                .toJsonStr();
        Logger.d("update alarm requestJson = " + updateAlarmJson);
        // Unlike the other requests here, this one is enqueued without a response class and
        // without callbackOnUiThread().
        HttpRequest.post()
                .url(RKEnvManager.app().getAlarmOrRemindUrl())
                .jsonStr(updateAlarmJson)
                .build()
                .enqueue(new UpdateAlarmCallback(this, deviceId, alarmBean, operationAlarmCallback));
    }

    /**
     * 选择铃声
     *
     * @param topicId 选择铃声id
     */
    public void selectAlarmTheme(int topicId) {
        // Works on the current device rather than a passed id and takes no callback. With no
        // current device it only logs and returns.
        RKDevice currentDevice = RKDeviceCenter.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            Logger.d("current device is null");
            return;
        }
        // topicId goes into the business params as a decimal string, so 3 is sent as "3".
        String selectThemeJson = new CloudRequestHelper.Builder()
                .setIntent("update_theme")
                .setDeviceId(currentDevice.getId())
                .setDeviceType(currentDevice.getDevice_type_id())
                .addBusinessParam("topicId", String.valueOf(topicId))
                .setDomain("com.qualerix.alarm")
                .setVersion("1.0.0")
                .addCommonParams()
                .build()
                .sign()
                .toJsonStr();
        Logger.d("selectAlarmTheme requestJson = " + selectThemeJson);
        HttpRequest.post()
                .url(RKEnvManager.app().getAlarmOrRemindUrl())
                .jsonStr(selectThemeJson)
                .callbackOnUiThread()
                .build()
                .enqueue(AlarmTopic.class, new SelectAlarmThemeCallback(this, currentDevice));
    }

    //<editor-fold desc="内部方法">

    /**
     * 修改闹钟缓存中的闹钟就行了
     *
     * @param updateAlarm 修改的闹钟
     */
    final void updateCacheAlarm(String deviceId, AlarmContentBean updateAlarm) {
        // A null bean or an empty deviceId ends the call with a log. A device with no cached
        // entry, or with an empty list, ends it silently.
        if (updateAlarm == null || TextUtils.isEmpty(deviceId)) {
            Logger.e("updateCacheAlarm updateAlarm or deviceId is null");
            return;
        }
        EventAlarmBean alarmEvent = alarmMap.get(deviceId);
        if (alarmEvent == null) {
            return;
        }
        List<AlarmContentBean> alarmBeanList = alarmEvent.getAlarmList();
        if (CollectionUtils.isEmpty(alarmBeanList)) {
            return;
        }
        String updateAlarmId = updateAlarm.getAlarmId();
        if (TextUtils.isEmpty(updateAlarmId)) {
            Logger.e("updateCacheAlarm alarmId is empty");
            return;
        }
        // Only the first bean with a matching id is changed. It gets repeat and the date and time
        // fields, but not repeatType, second, topic or ext.
        for (AlarmContentBean tmpAlarm : alarmBeanList) {
            if (updateAlarmId.equals(tmpAlarm.getAlarmId())) {
                tmpAlarm.setRepeat(updateAlarm.getRepeat());
                tmpAlarm.setYear(updateAlarm.getYear());
                tmpAlarm.setMonth(updateAlarm.getMonth());
                tmpAlarm.setDay(updateAlarm.getDay());
                tmpAlarm.setHour(updateAlarm.getHour());
                tmpAlarm.setMinute(updateAlarm.getMinute());
                break;
            }
        }
    }

    /**
     * 将闹钟添加到缓存
     *
     * @param addAlarmBean 传入闹钟
     */
    final void addCacheAlarm(String deviceId, AlarmContentBean addAlarmBean) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        EventAlarmBean alarmEvent = alarmMap.get(deviceId);
        if (alarmEvent == null) {
            return;
        }
        // A device with no cached entry is skipped. The bean is appended as given, so adding the
        // same alarm twice leaves two entries in the list.
        alarmEvent.getAlarmList().add(addAlarmBean);
    }


    /**
     * 从缓存中移除一个闹钟
     *
     * @param alarmId 闹钟ID
     */
    final void deleteCacheAlarm(String deviceId, String alarmId) {
        if (TextUtils.isEmpty(alarmId) || TextUtils.isEmpty(deviceId)) {
            Logger.e("deleteCacheAlarm alarmId or deviceId is empty");
            return;
        }
        EventAlarmBean deleteAlarmEventBean = alarmMap.get(deviceId);
        if (deleteAlarmEventBean == null) {
            Logger.e("deleteCacheAlarm eventAlarmBean is null");
            return;
        }
        List<AlarmContentBean> alarmList = deleteAlarmEventBean.getAlarmList();
        if (CollectionUtils.isEmpty(alarmList)) {
            return;
        }
        // Removal goes through the iterator, because removing from the list inside a for-each
        // would throw ConcurrentModificationException. The loop has no break, so every entry with
        // this id is removed.
        Iterator<AlarmContentBean> iterator = alarmList.iterator();
        while (iterator.hasNext()) {
            AlarmContentBean tmpAlarm = iterator.next();
            if (alarmId.equals(tmpAlarm.getAlarmId())) {
                Logger.d("deleteCacheAlarm alarmId=" + alarmId);
                iterator.remove();
            }
        }
    }


    private Map<String, Object> transform(AlarmContentBean alarmBean) {
        // A null bean yields null rather than an empty map. Add and update call this only after
        // rejecting a null bean.
        if (alarmBean == null) return null;
        Map<String, Object> map = new HashMap<>();
        map.put("alarmId", alarmBean.getAlarmId());
        map.put("year", alarmBean.getYear());
        map.put("month", alarmBean.getMonth());
        map.put("day", alarmBean.getDay());
        map.put("hour", alarmBean.getHour());
        map.put("minute", alarmBean.getMinute());
        map.put("repeat", alarmBean.getRepeat());
        map.put("repeatType", alarmBean.getRepeatType());
        map.put("second", alarmBean.getSecond());

        /**
         * 铃声主题
         */
        map.put("topicId", alarmBean.getTopicId());
        map.put("topicName", alarmBean.getTopicName());
        // the app's own fields (tag, ringtone) go with the alarm, as they do to the device
        map.put("ext", alarmBean.getExt());
        return map;

    }


    /**
     * 将闹钟的时间处理正确,
     * 比如 6:43 ,此时是6:45 ,那么处理成为明天6:43
     *
     * @param alarmContent 闹钟内容
     */
    private void autoDayUp(AlarmContentBean alarmContent) {
        if (alarmContent == null) {
            return;
        }
        // One Calendar snapshot supplies both today's date and, on rollover, tomorrow's, so the
        // two agree even when the call runs across midnight.
        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to store January as 1.
        int currMonth = calendar.get(Calendar.MONTH) + 1;
        int currDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The date is reset to today for every alarm, repeating or not, so any date the caller set
        // is discarded.
        alarmContent.setDay(currDay);
        alarmContent.setYear(currYear);
        alarmContent.setMonth(currMonth);
        int currHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currMinute = calendar.get(Calendar.MINUTE);
        int selectHour = alarmContent.getHour();
        int selectMinute = alarmContent.getMinute();
        // Only an empty repeatType counts as a one-off alarm here. A null repeatType does not
        // match and keeps today's date.
        if ("".equals(alarmContent.getRepeatType())) {
            int currTime = currHour * 60 + currMinute;
            int selectTime = selectHour * 60 + selectMinute;
            // Times compare as minutes after midnight, and an equal time counts as past. At 23:50
            // (1430), an alarm for 07:00 (420) moves to the next day. On a month's last day the
            // add rolls the month as well, and in December the year, which is why all three fields
            // are read again.
            if (selectTime <= currTime) {
                Logger.w("selectTime < currentTime so day ++ auto");
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                alarmContent.setYear(calendar.get(Calendar.YEAR));
                alarmContent.setMonth(calendar.get(Calendar.MONTH) + 1);
                alarmContent.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }
    //</editor-fold>

}
