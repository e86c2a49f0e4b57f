/*
 * Mutable play state; the id field is read through getTrackId but written through setId, so the
 * getter and setter names differ.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * Play state of the device: the playing track id and state_playing, state_paused or state_stoped.
 */
@NotProguard
public class MediaStatusBean {
    private String id;
    /**
     * Compared as exact text against the three state strings.
     */
    private String state;

    public String getTrackId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
