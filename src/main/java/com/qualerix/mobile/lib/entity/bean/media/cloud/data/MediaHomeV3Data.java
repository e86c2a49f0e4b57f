/*
 * Holds a title and the list of items for one home page, with the inherited from and to fields;
 * the list is stored and returned by reference and starts null.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import java.util.List;

/**
 * A media app's home page.
 */
public class MediaHomeV3Data extends RCBaseBean {
    private String title;
    private List<MediaItem> items;

    public MediaHomeV3Data() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }
}
