/*
 * Sends or caches one publish request on a pool thread. An invalid bean or an empty account id
 * fails the callback. While the channel lacks a complete status and a connected client, the
 * request is cached in ChannelCenter and the service is started. Otherwise the task fills in a
 * missing device type, wraps the bean in a message envelope and publishes at QoS 1, with
 * PublishCallback reporting the result.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.base.util.NetworkUtils;
import com.qualerix.mobile.lib.base.util.SystemUtils;
import com.qualerix.mobile.lib.base.util.UUIDUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelDeviceBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelMessageBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;

import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

final class PublishTask implements Runnable {
    private ChannelCenter center;
    private ChannelPublishBean bean;
    /**
     * Package-visible so PublishCallback and PublishSuccessTask can reach the caller's callback,
     * which may be null.
     */
    final IChannelPublishCallback callback;

    PublishTask(ChannelCenter center, ChannelPublishBean bean, IChannelPublishCallback callback) {
        this.center = center;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (null == bean || bean.isInvalid()) {
            Logger.e("The MQTT publish data is invalid.");
            if (null != callback) {
                callback.onFailed();
            }
            return;
        }

        String accountId = RKAccountCenter.getInstance().getUserId();

        if (TextUtils.isEmpty(accountId)) {
            Logger.w("The accountId is invalid.");
            if (callback != null) {
                callback.onFailed();
            }
        } else if (!"complete".equals(center.getMQTTStatus()) ||
                null == center.mqttClient ||
                !center.mqttClient.isConnected()) {
            // A status other than complete, a missing client or a disconnected client sends the
            // request to the cache. The callback is not called now; it is stored with the bean.
            Logger.w("The MQTT is not connected. so add message to the message queue.");
            if (null == center.publishCacheList) {
                center.publishCacheList = new CopyOnWriteArrayList<>();
            }
            center.publishCacheList.add(ChannelPublishCacheBean.builder()
                    .publishBean(bean)
                    .callback(callback)
                    .build());

            // Starting the service queues a connect attempt. An invalid account or no network
            // leaves the entry cached without one.
            if (RKAccountCenter.getInstance().isUserValid()
                    && NetworkUtils.isConnect()) {
                center.startService();
            }
        } else {
            Logger.d("Start to publish MQTT message.");

            // When the type is absent it is looked up from the device list; an unknown device
            // leaves the bean's value as it was.
            if (TextUtils.isEmpty(bean.getDeviceTypeId())) {
                RKDevice device = RKDeviceCenter.getInstance().getDevice(bean.getDeviceId());
                if (null != device) {
                    bean.setDeviceTypeId(device.getDevice_type_id());
                }
            }

            // Example: account "42", type "T1" and device "D9" give
            // "u/42/deviceType/T1/deviceId/D9/rc".
            String topic = String.format("u/%1$s/deviceType/%2$s/deviceId/%3$s/rc",
                    accountId,
                    bean.getDeviceTypeId(),
                    bean.getDeviceId());
            Logger.d("The publish topic: " + topic);

            // Each send gets fresh UUIDs for messageId and traceId, and is addressed from the user
            // to the target device as type "300".
            String mqttStr = JSONHelper.toJson(ChannelMessageBean.builder()
                    .messageId(UUIDUtils.generateUUID())
                    .traceId(UUIDUtils.generateUUID())
                    .type("300")
                    .text(bean.getMsgText())
                    .topic(bean.getMsgTopic())
                    .from(ChannelDeviceBean.builder()
                            .userId(accountId)
                            .build())
                    .to(ChannelDeviceBean.builder()
                            .userId(accountId)
                            .deviceId(bean.getDeviceId())
                            .deviceTypeId(bean.getDeviceTypeId())
                            .build())
                    .build());
            Logger.d("The data is ready to publish. mqttStr: " + mqttStr);

            MqttMessage message = new MqttMessage();
            message.setId(SystemUtils.randomInt());
            // QoS 1 means at-least-once delivery, so a receiver may see the same message twice.
            message.setQos(1);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            message.setPayload(mqttStr.getBytes());
            try {
                // An exception here is printed, and the callback receives a failure.
                center.mqttClient.publish(topic, message, null, new PublishCallback(this));
            } catch (MqttException e) {
                e.printStackTrace();
                if (null != callback) {
                    callback.onFailed();
                }
            }
        }
    }
}
