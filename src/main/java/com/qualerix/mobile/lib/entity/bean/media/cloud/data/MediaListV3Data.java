/*
 * Holds a titled list of media items with a separate total count, plus the inherited from and to
 * fields.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import java.util.List;

/**
 * A list page of a media app.
 */
public class MediaListV3Data extends RCBaseBean {
    private String title;
    /**
     * Independent of items.size(), and nothing keeps the two equal: total 120 with 20 items is a
     * valid state. Starts at 0.
     */
    private int total;
    private List<MediaItem> items;

    public MediaListV3Data() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }
}
