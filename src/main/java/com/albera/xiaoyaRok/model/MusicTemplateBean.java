/*
 * Read-only card data with the same tts and items layout as the broadcast template, kept as its
 * own nested ItemsBean. Lists and strings are null when absent.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * Template of a music card: the spoken answer and the songs (title, singer, cover).
 */
@NotProguard
public class MusicTemplateBean {
    private String tts;
    private List<ItemsBean> items;

    public String getTts() {
        return tts;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String title;
        private String subtitle;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
