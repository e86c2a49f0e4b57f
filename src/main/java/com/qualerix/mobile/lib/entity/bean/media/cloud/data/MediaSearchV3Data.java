/*
 * Pairs a search keyword with its matching items, on top of the inherited from and to fields; both
 * start null, and the list is kept by reference.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import java.util.List;

/**
 * Search results of a media app.
 */
public class MediaSearchV3Data extends RCBaseBean {
    private String keyword;
    private List<MediaItem> items;

    public MediaSearchV3Data() {
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }
}
