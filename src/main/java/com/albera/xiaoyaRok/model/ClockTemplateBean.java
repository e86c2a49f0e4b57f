/*
 * Read-only card data. Its ItemsBean has the same shape as those of the other template beans but
 * is a separate nested class, so items of one card type cannot be passed as another.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * Template of an alarm or reminder card: its title ("提醒" for reminders) and items (time, repeat text).
 */
@NotProguard
public class ClockTemplateBean {
    private String tts;
    private String title;
    /**
     * Null when the card carries no items.
     */
    private List<ItemsBean> items;

    public String getTts() {
        return tts;
    }

    public String getTitle() {
        return title;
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
