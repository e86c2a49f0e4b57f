/*
 * Holds one launch-screen ad: its name, its image and link URLs, how long it shows and whether it
 * is active.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * The launch-screen ad: image, link and how long it shows (ms).
 */
public class LaunchAdBean extends BaseBean {
    private String name;
    private String imageUrl;
    private String linkUrl;
    /**
     * Milliseconds as an int, 0 when not set; for example, 3000 means three seconds.
     */
    private int showTime;
    /**
     * false when not set, so an ad missing this value counts as inactive.
     */
    private boolean active;

    public LaunchAdBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
