/*
 * Sends alarm commands to a device over the channel center, mostly as "forward" messages addressed
 * to a device id. Every command method first validates its inputs and, on failure, calls onFailed
 * on a non-null callback and returns without publishing. It then reads the account user id and
 * builds an NLP bean with domain "com.qualerix.alarm1", version "1.0" and an intent. Its slots
 * carry the date-time as a JSON string, and the bean is serialized again as the message content.
 * requestList sends a service request object instead, and getTopicList fetches themes over HTTP
 * rather than through the channel.
 */
package com.qualerix.mobile.skill.lib;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ForwardMessage;
import com.qualerix.mobile.lib.entity.bean.channel.NlpMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ServiceRequestBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmAddSlots;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmDateTime;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmDeleteSlots;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmSelectThemeSlots;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmSpecificTime;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopicResult;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmUpdateSlots;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.skill.lib.callback.IGetAlarmTopicCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 说明：旧版的设备还是仍旧采用本地的channel转发提醒的形式
 * 具体请求下面的命令
 */
public class AlarmNativeHelper {
    /**
     * Descriptor and transaction are only used by requestList to name the remote service call it
     * forwards.
     */
    private static final String ALARM_GETLIST_DESCRIPTOR = "com.qualerix.alarm1.service.IGetAlarmsService";
    private static final String ALARM_TRANSACTION = "1";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile AlarmNativeHelper mInstance;

    /**
     * Package-private, so only classes in this package, such as the compat helper, obtain the
     * singleton.
     */
    static AlarmNativeHelper getInstance() {
        if (mInstance == null) {
            synchronized (AlarmNativeHelper.class) {
                if (mInstance == null) {
                    mInstance = new AlarmNativeHelper();
                }
            }
        }
        return mInstance;
    }

    private AlarmNativeHelper() {

    }

    /**
     * Unlike the NLP methods, the content here is a ServiceRequestBean object rather than a JSON
     * string. The message also names both a domain and a service ending in ".service". The
     * callback may be null and is then simply skipped.
     */
    public void requestList(String qualerixId, final IChannelPublishCallback callback) {
        Logger.i("requestAlarmList is called ");
        if (TextUtils.isEmpty(qualerixId)) {
            Logger.e("requestAlarmList qualerixId is null !");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // The user id is read at call time and is not checked for emptiness before use.
        String accountId = RKAccountCenter.getInstance().getUserId();
        ServiceRequestBean serviceRequestBean = ServiceRequestBean.builder().descriptor(ALARM_GETLIST_DESCRIPTOR).transaction(ALARM_TRANSACTION).domain("com.qualerix.alarm1").build();
        ForwardMessage forwardMessage = ForwardMessage.builder().userId(accountId).deviceId(qualerixId).content(serviceRequestBean).domain("com.qualerix.alarm1.service").service("com.qualerix.alarm1.service").build();
        ChannelCenter.getInstance().publish(qualerixId, "forward", forwardMessage, callback);
    }

    //取消闹钟
    public void delete(String qualerixId, AlarmContentBean alarmContentBean, final IChannelPublishCallback callback) {

        // The bean is checked before the device id; either failure reports onFailed once and
        // stops.
        if (alarmContentBean == null) {
            Logger.e("deleteAlarm alarmContentBean is null ");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        if (TextUtils.isEmpty(qualerixId)) {
            Logger.e("deleteAlarm qualerixId is null !");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        String accountId = RKAccountCenter.getInstance().getUserId();
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        nlpBean.setDomain("com.qualerix.alarm1");
        nlpBean.setIntent("_cancel_alarm");
        nlpBean.setVersion("1.0");
        AlarmDeleteSlots slots = new AlarmDeleteSlots();
        AlarmDateTime dateTime = new AlarmDateTime();
        // Date fields are copied from the bean unchanged, with no month offset. The deprecated
        // add, by contrast, adds 1 to Calendar's zero-based month.
        dateTime.setAbsYear(alarmContentBean.getYear());
        dateTime.setAbsMonth(alarmContentBean.getMonth());
        dateTime.setAbsDay(alarmContentBean.getDay());
        dateTime.setAbsHour(alarmContentBean.getHour());
        dateTime.setAbsMinute(alarmContentBean.getMinute());
        // The repeat value comes from getRepeat(), while update reads getRepeatType() from the
        // same bean.
        dateTime.setRepeatType(alarmContentBean.getRepeat());
        // The date-time is serialized to a JSON string inside the slots, and the whole bean is
        // serialized again below. The receiver therefore gets the date-time as a nested JSON
        // string.
        slots.setDateTime(JSONHelper.toJson(dateTime));
        nlpBean.setSlots(slots);
        String simpleNlp = JSONHelper.toJson(nlpBean);
        ForwardMessage forwardMessage = ForwardMessage.builder().userId(accountId).deviceId(qualerixId)
                .content(simpleNlp)
                .domain("com.qualerix.alarm1")
                .build();
        ChannelCenter.getInstance().publish(qualerixId, "forward", forwardMessage, callback);
    }

    /**
     * Builds the alarm date from today's date rather than from a stored alarm. Only hour, minute
     * and repeat type come from the caller.
     */
    @Deprecated
    public void add(String qualerixId, int repeatHour, int repeatMinute, String repeatType, final IChannelPublishCallback callback) {
        if (TextUtils.isEmpty(qualerixId)) {
            Logger.e("addAlarm qualerixId is null !");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        String accountId = RKAccountCenter.getInstance().getUserId();
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        nlpBean.setDomain("com.qualerix.alarm1");
        nlpBean.setIntent("_setup_alarm");
        nlpBean.setVersion("1.0");
        AlarmAddSlots slots = new AlarmAddSlots();
        Calendar c = Calendar.getInstance();
        Date d = new Date();
        c.setTime(d);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is why one is added when the month is stored below;
        // for March it reads 2 and 3 is sent.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        //当前时间时分
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // A one-off alarm (repeatType exactly "") at or before the current minute moves to
        // tomorrow. Example: at 14:30 now is 870, an alarm at 09:00 is 540, so the date moves a day.
        // An alarm at 14:30 itself also moves. A null or any other repeatType never shifts.
        if ("".equals(repeatType) && (repeatHour * 60 + repeatMinute <= hour * 60 + minute)) {
            Logger.w("time is illegal day auto ++");
            // Calendar.add rolls over month and year: on 31 December, adding a day gives 1 January
            // of the next year. That is why all three fields are read again afterwards.
            c.add(Calendar.DAY_OF_MONTH, 1);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        AlarmDateTime dateTime = new AlarmDateTime();
        dateTime.setAbsYear(year);
        dateTime.setAbsMonth(month + 1);
        dateTime.setAbsDay(day);
        dateTime.setAbsHour(repeatHour);
        dateTime.setAbsMinute(repeatMinute);
        dateTime.setRepeatType(repeatType);
        // Hours 0 to 11 give MORNING, and every other value, including 12, 23 or an out-of-range
        // hour, gives AFTERNOON.
        if (repeatHour >= 0 && repeatHour < 12) {
            dateTime.setDayZone("MORNING");
        } else {
            dateTime.setDayZone("AFTERNOON");
        }

        slots.setDateTime(JSONHelper.toJson(dateTime));
        slots.setIsPhone(true);
        nlpBean.setSlots(slots);
        ForwardMessage forwardMessage = ForwardMessage.builder().userId(accountId).deviceId(qualerixId)
                .domain("com.qualerix.alarm1")
                .content(JSONHelper.toJson(nlpBean))
                .build();
        ChannelCenter.getInstance().publish(qualerixId, "forward", forwardMessage, callback);
    }

    /**
     * A single check covers both an empty device id and a null bean, so both cases log the same
     * message.
     */
    public void add(String qualerixId, AlarmContentBean alarmContentBean, String repeatType, final IChannelPublishCallback callback) {
        if (TextUtils.isEmpty(qualerixId) || alarmContentBean == null) {
            Logger.e("addAlarm qualerixId is null !");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        String accountId = RKAccountCenter.getInstance().getUserId();
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        nlpBean.setDomain("com.qualerix.alarm1");
        nlpBean.setIntent("_setup_alarm");
        nlpBean.setVersion("1.0");
        AlarmAddSlots slots = new AlarmAddSlots();
        Calendar c = Calendar.getInstance();
        Date d = new Date();
        c.setTime(d);

        AlarmDateTime dateTime = new AlarmDateTime();
        // Date and time come from the bean as stored, but the repeat type comes from the
        // parameter, not the bean. Ext from the bean is forwarded unchanged.
        dateTime.setAbsYear(alarmContentBean.getYear());
        dateTime.setAbsMonth(alarmContentBean.getMonth());
        dateTime.setAbsDay(alarmContentBean.getDay());
        dateTime.setAbsHour(alarmContentBean.getHour());
        dateTime.setAbsMinute(alarmContentBean.getMinute());
        dateTime.setRepeatType(repeatType);
        // Same day-zone rule as the deprecated add: 0 to 11 gives MORNING, and anything else gives
        // AFTERNOON.
        if (alarmContentBean.getHour() >= 0 && alarmContentBean.getHour() < 12) {
            dateTime.setDayZone("MORNING");
        } else {
            dateTime.setDayZone("AFTERNOON");
        }
        dateTime.setExt(alarmContentBean.getExt());

        slots.setDateTime(JSONHelper.toJson(dateTime));
        slots.setIsPhone(true);
        nlpBean.setSlots(slots);
        ForwardMessage forwardMessage = ForwardMessage.builder().userId(accountId).deviceId(qualerixId)
                .domain("com.qualerix.alarm1")
                .content(JSONHelper.toJson(nlpBean))
                .build();
        ChannelCenter.getInstance().publish(qualerixId, "forward", forwardMessage, callback);
    }

    /**
     * The bean's current values fill the date-time slot that describes the existing alarm. The new
     * hour, minute, repeat type and ext go separately into the specific-time slot.
     */
    public void update(String qualerixId, AlarmContentBean alarmContentBean, int hour, int minute, String repeatType, Map<String, String> ext, final IChannelPublishCallback callback) {

        if (alarmContentBean == null) {
            Logger.e("alarmContentBean is null ");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        if (TextUtils.isEmpty(qualerixId)) {
            Logger.e("qualerixId is null !");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        String accountId = RKAccountCenter.getInstance().getUserId();
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        nlpBean.setDomain("com.qualerix.alarm1");
        nlpBean.setIntent("_update_alarm");
        nlpBean.setVersion("1.0");
        int year = alarmContentBean.getYear();
        int month = alarmContentBean.getMonth();
        int day = alarmContentBean.getDay();
        int prehour = alarmContentBean.getHour();
        int preminute = alarmContentBean.getMinute();

        AlarmUpdateSlots slots = new AlarmUpdateSlots();
        AlarmDateTime dateTime = new AlarmDateTime();
        dateTime.setAbsYear(year);
        dateTime.setAbsMonth(month);
        dateTime.setAbsDay(day);
        dateTime.setAbsHour(prehour);
        dateTime.setAbsMinute(preminute);
        // The existing alarm's repeat type is taken from getRepeatType(), while the new one is the
        // repeatType parameter.
        dateTime.setRepeatType(alarmContentBean.getRepeatType());
        alarmContentBean.setExt(alarmContentBean.getExt());
        slots.setDateTime(JSONHelper.toJson(dateTime));
        AlarmSpecificTime specificTimeBean = new AlarmSpecificTime();
        // Hour and minute are sent as plain decimal strings without padding, so 7 becomes "7", not
        // "07".
        specificTimeBean.setAbsHour(String.valueOf(hour));
        specificTimeBean.setAbsMinute(String.valueOf(minute));
        specificTimeBean.setRepeatType(repeatType);
        // ext may be null; the compat helper's native path always passes null here.
        specificTimeBean.setExt(ext);
        slots.setSpecificTime(JSONHelper.toJson(specificTimeBean));
        nlpBean.setSlots(slots);
        String simpleNlp = JSONHelper.toJson(nlpBean);
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(accountId)
                .deviceId(qualerixId)
                .domain("com.qualerix.alarm1")
                .content(simpleNlp)
                .build();
        ChannelCenter.getInstance().publish(qualerixId, "forward", forwardMessage, callback);
    }


    /**
     * Asynchronous: enqueue returns at once, and the response, parsed as AlarmTopicResult, is
     * delivered through AlarmTopicHttpCallback. That callback receives this helper and the
     * caller's callback.
     */
    public void getTopicList(final IGetAlarmTopicCallback callback) {
        String url = RKEnvManager.app().getAPPServiceUrl() + "/conf/alarm_topic";

        HttpRequest.get()
                .url(url)
                .build()
                .enqueue(AlarmTopicResult.class, new AlarmTopicHttpCallback(this,callback));
    }

    /**
     * The target is the current device, not a parameter. A missing device or an empty device id
     * reports onFailed before anything is built.
     */
    public void selectTheme(int index, final IChannelPublishCallback callback) {
        String accountId = RKAccountCenter.getInstance().getUserId();
        RKDevice currentDevice = RKDeviceCenter.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            Logger.e("requestAlarmList currentDevice is null !");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        String qualerixId = currentDevice.getId();
        if (TextUtils.isEmpty(qualerixId)) {
            Logger.e("requestAlarmList qualerixId is null !");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        nlpBean.setDomain("com.qualerix.alarm1");
        nlpBean.setIntent("_select_theme");
        nlpBean.setVersion("1.0");
        AlarmSelectThemeSlots themeBean = new AlarmSelectThemeSlots();
        // The theme index is sent as its decimal string, so 3 becomes "3".
        themeBean.setTopic(String.valueOf(index));
        nlpBean.setSlots(themeBean);
        String simpleNlp = JSONHelper.toJson(nlpBean);
        ForwardMessage forwardMessage = ForwardMessage.builder().userId(accountId).deviceId(qualerixId).domain("com.qualerix.alarm1").content(simpleNlp).build();
        ChannelCenter.getInstance().publish(qualerixId, "forward", forwardMessage, callback);
    }
}
