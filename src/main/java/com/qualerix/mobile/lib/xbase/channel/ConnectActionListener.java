/*
 * Listens for the outcome of the MQTT connect attempt. Success is only logged. On failure the
 * service is told to reconnect and the failure text is uploaded as an MQTT_CONNECT_FAILED network
 * error log.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * @Title: com.qualerix.mobile.lib.xbase.channel.ConnectActionListener
 * @Description: 连接的回调
 */

final class ConnectActionListener implements IMqttActionListener {

    private ChannelService service;

    ConnectActionListener(ChannelService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(IMqttToken iMqttToken) {
        Logger.d("The MQTT connection is success");
    }

    @Override
    public final void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        // A null throwable leaves the cause blank, so one message string serves both the local log
        // and the upload.
        String message = "The MQTT connection is failure. exception: " +
                (throwable != null ? throwable.toString() : "");
        Logger.e(message);
        this.service.reconnect();

        LogCenter.Companion.getInstance()
                .uploadNetworkErrorLog(LogTopic.MQTT_CONNECT_FAILED,
                        "",
                        message);
    }

}
