/*
 * Forwards the library's media events to the app. It rewraps each one as an SDKMediaEvent on the
 * same default EventBus, keeping only the event name and template.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;
import com.qualerix.mobile.sdk.event.SDKMediaEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通道中心: hands the library's channel events on to the app as SDK events.
 */
public final class SDKChannelCenter {

    SDKChannelCenter() {
        // Each instance subscribes as it is built and is never unregistered, so every instance
        // forwards every media event.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMediaEvent(EventMediaV3 event) {
        EventBus.getDefault().post(new SDKMediaEvent(event.getEvent(), event.getTemplate()));
    }
}
