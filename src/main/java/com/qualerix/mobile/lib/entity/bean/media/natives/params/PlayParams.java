/*
 * Bundles a start index with the item list to play and an optional version string. The constructor
 * does no checks, so an index of 5 with three items, or a negative index, is stored as given.
 */
package com.qualerix.mobile.lib.entity.bean.media.natives.params;

import java.util.List;

/**
 * What to play on a device: the items and the index to start at.
 */
public class PlayParams<T> {
    private int index;
    private List<T> items;
    private String version;

    public PlayParams(int index, List<T> items) {
        this.index = index;
        this.items = items;
    }

    public int getIndex() {
        return index;
    }

    public List<T> getItems() {
        return items;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
