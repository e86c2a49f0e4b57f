/*
 * Holds one guide entry for media collection: a title, an image URL and a link URL, all plain
 * strings with no checks.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

public class MediaCollectionGuideBean extends BaseBean {
    private String title;
    private String imageUrl;
    /**
     * Null until set; nothing here validates it as a URL.
     */
    private String linkUrl;

    public MediaCollectionGuideBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
