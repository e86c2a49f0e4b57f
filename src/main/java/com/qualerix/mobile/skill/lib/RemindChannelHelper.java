/*
 * Builds "forward" messages and publishes them to a device through ChannelCenter. One method asks
 * the device's remind service for its reminder list; the other sends a cancel-remind NLP intent
 * built from an AlarmContentBean. Both static methods tag the message with the current account's
 * user id and the target device id. Both check their inputs first; on bad input they call onFailed
 * on the optional IChannelPublishCallback and publish nothing, otherwise they hand that callback
 * to ChannelCenter.publish. A lazily created singleton is also available, but the two request
 * methods are static and can be called without it.
 */
package com.qualerix.mobile.skill.lib;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ForwardMessage;
import com.qualerix.mobile.lib.entity.bean.channel.NlpMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ServiceRequestBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmDateTime;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.RemindDeleteSlots;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;

/**
 * 关于提醒的转发相关
 */

public class RemindChannelHelper {

    /**
     * The service name and protocol version go into the ServiceRequestBean that requestRemindList
     * forwards.
     */
    private static final String remindServiceName = "com.qualerix.alarm1.service.IGetRemindsService";
    private static final String protocolVersion = "1";
    /**
     * The field is volatile so that a thread which sees a non-null instance in the unlocked first
     * check also sees it fully constructed.
     */
    private static volatile RemindChannelHelper instance;

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists; the
     * inner check, under the class lock, stops two first callers racing each other from each
     * creating an instance.
     */
    static RemindChannelHelper getInstance() {
        if (instance == null) {
            synchronized (RemindChannelHelper.class) {
                if (instance == null) {
                    instance = new RemindChannelHelper();
                }
            }
        }
        return instance;
    }

    private RemindChannelHelper() {
    }

    public static void requestRemindList(String deviceId, IChannelPublishCallback callback) {
        Logger.i("requestRemindList is called ");
        // A null or empty device id ends the request here: the callback, if one is given, gets
        // onFailed and nothing is published.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("requestRemindList qualerixId is null !");
            if (callback != null) {
                callback.onFailed();
            }
        } else {
            String openId = RKAccountCenter.getInstance().getUserId();
            // The request bean and the forward message use the same namespace string, and the
            // message domain uses it too. The ServiceRequestBean is nested inside the message as
            // its content object.
            ServiceRequestBean serviceRequestBean = ServiceRequestBean.builder()
                                                                      .service(remindServiceName)
                                                                      .version(protocolVersion)
                                                                      .namespace("com.qualerix.alarm1.remind.service").build();

            ForwardMessage forwardMessage = ForwardMessage.builder()
                                                          .userId(openId)
                                                          .deviceId(deviceId)
                                                          .domain("com.qualerix.alarm1.remind.service")
                                                          .content(serviceRequestBean)
                                                          .namespace("com.qualerix.alarm1.remind.service").build();
            // The message is published to the same device id it carries inside, with type
            // "forward". What happens to the callback after this depends on ChannelCenter.
            ChannelCenter.getInstance().publish(deviceId, "forward", forwardMessage, callback);
        }
    }

    public static void deleteRemind(String deviceId, AlarmContentBean alarmContentBean,
                                    IChannelPublishCallback callback) {

        // The user id is read before the checks, so it is fetched even when the request is then
        // rejected.
        String openId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("deleteRemind qualerixId is null !");
            if (callback != null) {
                callback.onFailed();
            }
        } else if (alarmContentBean == null) {
            Logger.e("deleteRemind AlarmContentBean is null");
            if (callback != null) {
                callback.onFailed();
            }
        } else {

            // The cancellation is sent as an NLP intent whose slots identify the reminder by its
            // id, its date-time and its content.
            NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
            nlpBean.setDomain("com.qualerix.alarm1");
            nlpBean.setIntent("_cancel_remind");
            nlpBean.setVersion("1.0");
            RemindDeleteSlots slots = new RemindDeleteSlots();

            // Whatever type getId returns is turned into its string form by String.valueOf.
            slots.setId(String.valueOf(alarmContentBean.getId()));
            AlarmDateTime alarmDateTime = new AlarmDateTime();
            alarmDateTime.setAbsYear(alarmContentBean.getYear());
            alarmDateTime.setAbsMonth(alarmContentBean.getMonth());
            alarmDateTime.setAbsDay(alarmContentBean.getDay());
            alarmDateTime.setAbsHour(alarmContentBean.getHour());
            alarmDateTime.setAbsMinute(alarmContentBean.getMinute());
            alarmDateTime.setRepeatType(alarmContentBean.getRepeat());
            // The date-time is serialized to a JSON string before it goes into the slots, so it
            // travels as a string inside the slots, which are serialized again along with the NLP
            // bean.
            slots.setDateTime(JSONHelper.toJson(alarmDateTime));
            slots.setContent(alarmContentBean.getContent());
            nlpBean.setSlots(slots);

            // Unlike requestRemindList, the content here is the NLP bean already turned into a
            // JSON string, passed as an Object. No namespace is set on this message.
            String json = JSONHelper.toJson(nlpBean);
            ForwardMessage forwardMessage = ForwardMessage.builder()
                                                          .userId(openId)
                                                          .deviceId(deviceId)
                                                          .domain("com.qualerix.alarm1")
                                                          .content((Object) json).build();
            ChannelCenter.getInstance().publish(deviceId, "forward", forwardMessage, callback);

        }
    }
}
