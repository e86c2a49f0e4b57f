/*
 * Receives the MQTT client's connection and message callbacks for the channel service. When a
 * connection completes, it subscribes to the service's rcTopic and errorTopic. A problem on that
 * path, or a lost connection, makes the service reconnect. Payloads on errorTopic are checked
 * inline for the account-replaced code. Every other payload goes through a serial worker to
 * handleMessage, which skips repeated message ids, dispatches the rest and then checks that the
 * channel status is still "complete". Recent ids are kept in the service's pendingTopics list.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.text.TextUtils;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelMessageBean;
import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelDisconnect;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

final class MqttCallbackHandler implements MqttCallbackExtended {

    /**
     * Supplies the topic names, the listener passed to subscribe, the pendingTopics id list and
     * the reconnect entry point.
     */
    ChannelService service;

    MqttCallbackHandler(ChannelService service) {
        this.service = service;
    }

    @Override
    public final void connectComplete(boolean reconnect, String serverURI) {
        Logger.d("The MQTT connection completed.");
        if (ChannelCenter.getInstance().getMqttClient() != null
                && ChannelCenter.getInstance().getMqttClient().isConnected()) {
            Logger.d("\uD83C\uDF62 Step 3/3 --- Start to subscribe the MQTT channel.");

            try {
                String[] topicFilters = {this.service.rcTopic, this.service.errorTopic};
                Logger.d("Start to subscribe the mqtt channel, topics: "
                        + Arrays.toString(topicFilters));

                if (ChannelCenter.getInstance().getMqttClient() != null
                        && ChannelCenter.getInstance().getMqttClient().isConnected()) {
                    // Both topics are subscribed in one call with QoS 1 each, so the topic and QoS
                    // arrays must keep the same length and order.
                    ChannelCenter.getInstance().getMqttClient()
                            .subscribe(topicFilters, new int[]{1, 1}, null,
                                    this.service.actionListener);
                } else {
                    Logger.e("The mqttClient is null or mqtt is not connected.");
                    this.service.reconnect();
                }
            } catch (MqttException e) {
                e.printStackTrace();
                this.service.reconnect();
            }
        } else {
            this.service.reconnect();
        }
    }

    @Override
    public final void connectionLost(Throwable throwable) {
        String message = "The MQTT connection is lost, cause: " +
                (throwable != null ? throwable.toString() : "");
        Logger.e(message);
        this.service.reconnect();
        EventBus.getDefault().post(new EventChannelDisconnect());

        LogCenter.Companion.getInstance()
                .uploadNetworkErrorLog(LogTopic.MQTT_CONNECT_FAILED,
                        "",
                        message);
    }

    @Override
    public final void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        Logger.d("The MQTT message topic: " + topic);

        // A null message, or one whose text is empty, is dropped with a warning; neither the error
        // check nor dispatch runs.
        if (mqttMessage == null || TextUtils.isEmpty(mqttMessage.toString())) {
            Logger.w("The MQTT message is empty.");
            return;
        }

        String message = mqttMessage.toString();
        Logger.d("Message: " + message);

        // 错误通道的消息单独处理，不进入消息分发
        if (topic.equals(this.service.errorTopic)) {
            // Only code 10002 acts: it posts EventUserLoginInvalid and releases BaseLibrary.
            // Unparseable text or any other code is ignored, and the method still returns without
            // dispatching.
            ChannelAccountError error = JSONHelper.fromJson(message, ChannelAccountError.class);
            if (error != null && error.getCode() == 10002) {
                Logger.d("The account is replace");
                EventBus.getDefault().post(new EventUserLoginInvalid());
                BaseLibrary.release();
            }

            return;
        }

        // Parsing and dispatch run on one worker, so this callback returns at once and the
        // messages are handled in the order they arrived.
        ThreadPoolHelper.getInstance().serialExecute(new MqttMessageTask(this, message));

    }

    private static void checkAccountReplaced(String message) {
        ChannelAccountError error = JSONHelper.fromJson(message, ChannelAccountError.class);
        if (error != null && error.getCode() == 10002) {
            Logger.d("The account is replace");
            EventBus.getDefault().post(new EventUserLoginInvalid());
            BaseLibrary.release();
        }
    }

    // 处理设备消息事件
    void handleMessage(String message) {
        // 解析设备消息
        ChannelMessageBean messageBean = JSONHelper.fromJson(message, ChannelMessageBean.class);
        // A payload that JSONHelper cannot turn into a ChannelMessageBean is dropped here, and the
        // status check below is skipped too.
        if (messageBean == null) {
            Logger.w("The MQTT message is empty.");
            return;
        }

        // Dispatch is skipped for a repeated id, but the status check below still runs.
        if (!isRepeatMessage(messageBean.getMessageId())) {
            DeviceMessageDispatcher.dispatch(messageBean);
        }

        // Each handled message doubles as a health check: unless the status is "complete" and the
        // client exists and is connected, the service reconnects.
        if ("complete".equals(ChannelCenter.getInstance().getMQTTStatus())
                && ChannelCenter.getInstance().getMqttClient() != null
                && ChannelCenter.getInstance().getMqttClient().isConnected()) {
            Logger.d("The mqttStatus is correct, so do nothing.");
            return;
        }

        this.service.reconnect();
    }

    /**
     * Returns true only when id is already in pendingTopics; otherwise it records the id. An empty
     * or null id is never recorded and counts as new, so such messages are always dispatched.
     * Synchronized on this handler, so the check-and-add is atomic for callers going through this
     * handler.
     */
    final synchronized boolean isRepeatMessage(String id) {
        boolean isRepeatMessage = false;
        if (this.service.pendingTopics == null) {
            Logger.d("The message id list is null, so create it.");
            this.service.pendingTopics = new ArrayList<>();
        }

        if (TextUtils.isEmpty(id)) {
            Logger.d("The message is empty.");
        } else if (this.service.pendingTopics.contains(id)) {
            Logger.d("The message is repeat!");
            isRepeatMessage = true;
        } else {
            // 超过 400 条时丢弃最早的一批消息 id
            if (this.service.pendingTopics.size() > 400) {
                Iterator<String> iterator = this.service.pendingTopics.iterator();
                for (int i = 0; iterator.hasNext() && i <= 200; i++) {
                    iterator.next();
                    iterator.remove();
                }
            }

            this.service.pendingTopics.add(id);
        }

        return isRepeatMessage;
    }

    private void checkMqttStatus() {
        if ("complete".equals(ChannelCenter.getInstance().getMQTTStatus())
                && ChannelCenter.getInstance().getMqttClient() != null
                && ChannelCenter.getInstance().getMqttClient().isConnected()) {
            Logger.d("The mqttStatus is correct, so do nothing.");
        } else {
            this.service.reconnect();
        }
    }

    @Override
    public final void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        Logger.d("The MQTT is delivery completed");
    }

}
