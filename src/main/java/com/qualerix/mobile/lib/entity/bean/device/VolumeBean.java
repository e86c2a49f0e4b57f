/*
 * Holds one int volume value, 0 by default, with no range check when set.
 */
package com.qualerix.mobile.lib.entity.bean.device;

/**
 * Volume to set on a device.
 */
public class VolumeBean {
    private int music;

    public VolumeBean() {
    }

    public int getMusic() {
        return music;
    }

    public void setMusic(int music) {
        this.music = music;
    }
}
