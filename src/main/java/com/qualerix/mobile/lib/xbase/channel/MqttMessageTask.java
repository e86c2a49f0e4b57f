/*
 * Runnable that carries one MQTT payload's text to MqttCallbackHandler.handleMessage, so parsing
 * and dispatch run on the worker thread that executes it.
 */
package com.qualerix.mobile.lib.xbase.channel;

final class MqttMessageTask implements Runnable {

    private MqttCallbackHandler callback;

    private String message;

    MqttMessageTask(MqttCallbackHandler callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        this.callback.handleMessage(this.message);
    }

}
