/*
 * Holds one media item together with a list of further items for its detail view, plus the
 * inherited from and to fields; the single item and the list are independent, and both may be
 * null.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import java.util.List;

/**
 * One media item's detail page.
 */
public class MediaDetailV3Data extends RCBaseBean {
    private MediaItem item;
    private List<MediaItem> items;

    public MediaDetailV3Data() {
    }

    public MediaItem getItem() {
        return item;
    }

    public void setItem(MediaItem item) {
        this.item = item;
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }
}
