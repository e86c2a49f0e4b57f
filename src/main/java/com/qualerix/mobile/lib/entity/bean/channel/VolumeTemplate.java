/*
 * Carries a volume reply as two text values with plain accessors and no checks, so converting them
 * to numbers is left to the caller.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

/**
 * A device's volume reply: current and total.
 */
public class VolumeTemplate {
    private String mediaCurrent;
    private String mediaTotal;

    public VolumeTemplate() {
    }

    public String getMediaCurrent() {
        return mediaCurrent;
    }

    public void setMediaCurrent(String mediaCurrent) {
        this.mediaCurrent = mediaCurrent;
    }

    public String getMediaTotal() {
        return mediaTotal;
    }

    public void setMediaTotal(String mediaTotal) {
        this.mediaTotal = mediaTotal;
    }
}
