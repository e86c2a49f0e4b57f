/*
 * Card whose programme details arrive as JSON text in extend. Code parses that text and stores the
 * result with setExtendBean, after which getExtendBean returns it.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * Template of a content card: extend is JSON text of the played programme, parsed into ExtendBean.
 */
@NotProguard
public class XmlyTemplateBean {
    private String tts;
    private String extend;
    /**
     * transient, so Java serialization and Gson's default rules skip it. It is null until
     * setExtendBean is called and must be set again after the bean is rebuilt from JSON.
     */
    private transient ExtendBean extendBean;

    public String getTts() {
        return tts;
    }

    public String getExtend() {
        return extend;
    }

    public ExtendBean getExtendBean() {
        return extendBean;
    }

    public void setExtendBean(ExtendBean extendBean) {
        this.extendBean = extendBean;
    }

    /** The programme: answer, track and album titles, track count, cover; price null when free. */
    public static class ExtendBean {
        private String tts;
        private String title;
        private String albumTitle;
        /**
         * 0 when the key is absent.
         */
        private int trackCount;
        private String coverUrl;
        /**
         * Read through isIsBuy; false when the key is absent.
         */
        private boolean isBuy;
        private String price;

        public String getTts() {
            return tts;
        }

        public String getTitle() {
            return title;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public int getTrackCount() {
            return trackCount;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public boolean isIsBuy() {
            return isBuy;
        }

        public String getPrice() {
            return price;
        }
    }
}
