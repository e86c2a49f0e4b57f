/*
 * Receives the outcome of one MQTT publish for its PublishTask. Success is posted to the UI thread
 * as a PublishSuccessTask, and only when a callback exists. Failure calls onFailed directly on the
 * delivering thread.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * MQTT 指令发送回调
 */
final class PublishCallback implements IMqttActionListener {
    final PublishTask task;

    PublishCallback(PublishTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(IMqttToken iMqttToken) {
        Logger.d("The MQTT publish is success.");
        if (null != task.callback) {
            ThreadPoolHelper.getInstance().runOnUiThread(new PublishSuccessTask(this));
        }
    }

    @Override
    public final void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        Logger.d("The MQTT publish is failure.");
        if (null != task.callback) {
            task.callback.onFailed();
        }
    }

}
