/*
 * Groups suggested phrases under one title; the list is held by reference and may be null, so
 * check it before iterating.
 */
package com.qualerix.mobile.lib.entity.bean.home;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.List;

public class SuggestSpeakCategories extends BaseBean {
    private String title;
    private List<String> suggests;

    public SuggestSpeakCategories() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getSuggests() {
        return suggests;
    }

    public void setSuggests(List<String> suggests) {
        this.suggests = suggests;
    }
}
