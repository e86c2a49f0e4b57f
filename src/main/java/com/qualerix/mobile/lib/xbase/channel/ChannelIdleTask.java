/*
 * Runnable that puts the channel service into the "idle" state: it first shuts down the current
 * reconnect schedule, then has the service build a new one.
 */
package com.qualerix.mobile.lib.xbase.channel;

/**
 * @Title: com.qualerix.mobile.lib.xbase.channel.ChannelIdleTask
 * @Description: 长链 idle task
 */

final class ChannelIdleTask implements Runnable {

    private ChannelService service;

    ChannelIdleTask(ChannelService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        ChannelScheduler.getInstance().shutdownReconnect();
        this.service.setStatus("idle");
        this.service.createReconnectScheduler();
    }

}
