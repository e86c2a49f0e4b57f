/*
 * Runs on the UI thread and calls onSucceed without a null check, because PublishCallback posts it
 * only when a callback is set.
 */
package com.qualerix.mobile.lib.xbase.channel;

/**
 * MQTT 发送成功回调
 */
final class PublishSuccessTask implements Runnable {
    private PublishCallback listener;

    PublishSuccessTask(PublishCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.task.callback.onSucceed();
    }
}
