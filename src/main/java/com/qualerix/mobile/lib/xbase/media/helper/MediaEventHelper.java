/*
 * Keeps the playback offset carried by the most recent V3 media event, so later controls can read
 * the current progress. The single instance subscribes itself to the default EventBus when it is
 * first created.
 */
package com.qualerix.mobile.lib.xbase.media.helper;

import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Follows the media events to know the playback progress of what plays now, which the middleware
 * controls send along.
 */
public final class MediaEventHelper {
    private static volatile MediaEventHelper instance;
    private volatile long currentOffset;

    private MediaEventHelper() {
        // Registration happens only here, so events posted before the first getInstance call are
        // never seen, and the offset stays 0 until then.
        EventBus.getDefault().register(this);
    }

    public static MediaEventHelper getInstance() {
        if (instance == null) {
            synchronized (MediaEventHelper.class) {
                if (instance == null) {
                    instance = new MediaEventHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Delivered on the posting thread, which is why currentOffset is volatile. Events without a
     * template leave the last offset in place.
     */
    @Subscribe
    public void onMediaEvent(EventMediaV3 event) {
        if (event != null && event.getTemplate() != null) {
            currentOffset = event.getTemplate().getOffset();
        }
    }

    /**
     * The progress (ms) of the last media event, 0 before any.
     */
    public long getCurrentOffset() {
        return currentOffset;
    }
}
