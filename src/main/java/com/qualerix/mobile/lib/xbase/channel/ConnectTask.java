/*
 * Runnable that calls connect on the given service, so a connect attempt can run on a pool thread.
 */
package com.qualerix.mobile.lib.xbase.channel;

/**
 * 连接任务
 */
final class ConnectTask implements Runnable {
    private ChannelService service;

    ConnectTask(ChannelService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.connect();
    }
}
