/*
 * Tears down the current MQTT client under ChannelCenter's release lock. The callback is detached
 * first so the old client stops reporting to the service, and a connected client is disconnected.
 * The field is nulled in finally even when disconnect throws, so a new client can be set
 * afterwards.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.base.util.Logger;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * MQTT Client 清理任务
 */
final class ReleaseTask implements Runnable {
    private ChannelCenter center;

    ReleaseTask(ChannelCenter center) {
        this.center = center;
    }

    @Override
    public final void run() {
        ChannelCenter.mReleaseLock.lock();
        try {
            Logger.d("Start to release the MQTT.");
            if (null == center.mqttClient) {
                Logger.w("The mqtt client is empty.");
                return;
            }

            try {
                center.mqttClient.setCallback(null);
                if (center.mqttClient.isConnected()) {
                    Logger.d("The MQTT is connected. so to disconnect.");
                    center.mqttClient.disconnect();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            } finally {
                center.mqttClient = null;
            }
        } finally {
            ChannelCenter.mReleaseLock.unlock();
        }
    }
}
