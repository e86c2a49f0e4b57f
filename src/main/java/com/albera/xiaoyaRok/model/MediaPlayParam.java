/*
 * Write-only request: it has setters and no getters, so code fills it and only a serializer reads
 * it.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * What to play on the device: the track id and its place in the album, with the tracks around it.
 */
@NotProguard
public class MediaPlayParam {
    private String id;
    private int index;
    private List<ItemsBean> items;

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One neighbouring track. enable defaults to false, so an item stays marked disabled unless
     * setEnable(true) is called.
     */
    public static class ItemsBean {
        private String id;
        private String extend;
        private boolean enable;

        public void setId(String id) {
            this.id = id;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
