/*
 * Describes one voice entry whose identity rests on its id alone; the name plays no part in
 * equality or hashing.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import android.text.TextUtils;

/**
 * A TTS voice of a device: its id and name.
 */
public class Accent {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals is null-safe and treats two null ids as equal, so entries without an id
        // match each other.
        return o instanceof Accent && TextUtils.equals(id, ((Accent) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
