/*
 * Handles the outcome of subscribing to the channel topics. Success sets the status to "complete",
 * stops reconnect scheduling, calls ChannelCenter.startToPublishCache and posts
 * EventChannelConnect. Failure asks the service to reconnect and uploads an MQTT_CONNECT_FAILED
 * error log.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelConnect;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.greenrobot.eventbus.EventBus;

/**
 * @Title: com.qualerix.mobile.lib.xbase.channel.SubscribeActionListener
 * @Description: 订阅的回调
 */

final class SubscribeActionListener implements IMqttActionListener {

    private ChannelService service;

    SubscribeActionListener(ChannelService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(IMqttToken iMqttToken) {
        Logger.d("\uD83C\uDF89 Step Completed! --- The MQTT connection step is completed.");
        this.service.setStatus("complete");
        // Stopping the reconnect schedule here ends retrying once the subscription has succeeded.
        ChannelScheduler.getInstance().shutdownReconnect();
        ChannelCenter.getInstance().startToPublishCache();
        EventBus.getDefault().post(new EventChannelConnect());
    }

    @Override
    public final void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        // A null throwable leaves the cause blank in both the logged and the uploaded message.
        String message = "The MQTT subscribe is failure. exception: " +
                (throwable != null ? throwable.toString() : "");
        Logger.e(message);
        this.service.reconnect();

        LogCenter.Companion.getInstance()
                .uploadNetworkErrorLog(LogTopic.MQTT_CONNECT_FAILED,
                        "",
                        message);
    }

}
