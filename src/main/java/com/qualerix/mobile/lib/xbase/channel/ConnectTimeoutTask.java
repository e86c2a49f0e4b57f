/*
 * Runnable for a channel connect that takes too long: it uploads a "timeout" MQTT_CONNECT_FAILED
 * log, cancels the scheduler's guardian and asks the service to reconnect.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

/**
 * @Title: com.qualerix.mobile.lib.xbase.channel.ConnectTimeoutTask
 * @Description: 连接超时任务
 */

final class ConnectTimeoutTask implements Runnable {

    private ChannelService service;

    ConnectTimeoutTask(ChannelService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Logger.d("\uD83D\uDC7C The channel connect is timeout, so reconnect it.");

        LogCenter.Companion.getInstance()
                .uploadNetworkErrorLog(LogTopic.MQTT_CONNECT_FAILED,
                        "timeout",
                        "The channel connect is timeout.");

        // The guardian is cancelled first; the reconnect is then left to the service.
        ChannelScheduler.getInstance().cancelGuardian();
        this.service.reconnect();
    }

}
