/*
 * Describes what is playing: the item, plus its position and length in milliseconds as longs.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.template;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;

/**
 * What a media app plays now: the item and its progress (ms).
 */
public class MediaEventTemplate extends BaseBean {
    private MediaItem item;
    /**
     * Both start at 0, and nothing checks that offset stays within duration; a progress fraction
     * such as 30000 of 120000 ms, a quarter, must guard against a duration of 0.
     */
    private long offset;
    private long duration;

    public MediaEventTemplate() {
    }

    public MediaItem getItem() {
        return item;
    }

    public void setItem(MediaItem item) {
        this.item = item;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
