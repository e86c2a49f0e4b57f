/*
 * Bridges a channel alarm-list request to an SDK list callback. The adapter registers on the
 * default EventBus before the request goes out and waits for an EventAlarmBean from its own
 * device. It also acts as the publish callback, so a send failure ends the wait. release lets
 * exactly one of those outcomes reach the caller and then unregisters.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.callback.SDKGetAlarmListCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A device without cloud alarms answers the list request over the channel; this waits for that
 * device's alarm list, or reports that the request could not be sent.
 */
public final class AlarmListAdapter implements IChannelPublishCallback {
    private final String deviceId;
    private final SDKGetAlarmListCallback callback;

    AlarmListAdapter(String deviceId, SDKGetAlarmListCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    void register() {
        // This must run before the request is published; SDKAlarmHelper.getList registers first so
        // a fast reply is not missed.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onAlarmList(EventAlarmBean bean) {
        // Lists from other devices are ignored, and the adapter stays registered until its own
        // device answers.
        if (deviceId.equals(bean.getFrom()) && release()) {
            callback.onSucceed(AlarmOperationAdapter.toAlarms(bean));
        }
    }

    @Override
    public void onSucceed() {
    }

    @Override
    public void onFailed() {
        if (release()) {
            callback.onFailed("ERROR_PUBLISH_FAILED", "The alarm list request was not sent.");
        }
    }

    /**
     * Synchronized and checked against the bus, so that when a list event and a send failure race,
     * only the first caller gets true.
     */
    private synchronized boolean release() {
        if (!EventBus.getDefault().isRegistered(this)) {
            return false;
        }
        EventBus.getDefault().unregister(this);
        return true;
    }
}
