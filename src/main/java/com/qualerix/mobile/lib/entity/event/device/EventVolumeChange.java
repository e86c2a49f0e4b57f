/*
 * Pairs the reporting device in from with a VolumeTemplate, set together by the two-argument
 * constructor or apart by setters. The template is stored and handed out by reference, and
 * toString prints it through its own toString, or as null when unset.
 */
package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.bean.channel.VolumeTemplate;

/**
 * A device reported its volume.
 */
public class EventVolumeChange {
    private String from;
    private VolumeTemplate volumeTemplate;

    public EventVolumeChange() {
    }

    public EventVolumeChange(String from, VolumeTemplate volumeTemplate) {
        this.from = from;
        this.volumeTemplate = volumeTemplate;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public VolumeTemplate getVolumeTemplate() {
        return volumeTemplate;
    }

    public void setVolumeTemplate(VolumeTemplate volumeTemplate) {
        this.volumeTemplate = volumeTemplate;
    }

    @Override
    public String toString() {
        return "EventVolumeChange{" + "from=" + from + ", " + "volumeTemplate=" + volumeTemplate + "}";
    }
}
