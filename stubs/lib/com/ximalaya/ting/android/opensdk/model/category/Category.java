/*
 * Stand-in for the content open SDK's category model (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {
    private long id;
    private String category_name;
    private String cover_url_small;

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return category_name;
    }

    public String getCoverUrlSmall() {
        return cover_url_small;
    }
}
