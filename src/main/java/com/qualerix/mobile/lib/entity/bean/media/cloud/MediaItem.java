/*
 * Describes one playable item as six strings: an id, a display title and subtitle, an image
 * address, a link address and an extra field. Nothing is parsed or validated, and every field
 * starts null.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * One playable media item.
 */
public class MediaItem extends BaseBean {
    private String id;
    private String title;
    private String subtitle;
    private String imageUrl;
    private String linkUrl;
    /**
     * Free text whose structure is not defined here; any meaning inside it is up to the reader.
     */
    private String extend;

    /**
     * Leaves all fields null; values arrive through the setters.
     */
    public MediaItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
