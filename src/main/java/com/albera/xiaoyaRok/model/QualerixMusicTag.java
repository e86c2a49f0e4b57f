/*
 * Adapts one music tag to the PrefLikeTagLayout.Tag contract: the tag name is its text, no
 * background resource is given, and the selected flag lives only in this object.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.business.pref.PrefLikeTagLayout;

@NotProguard
public class QualerixMusicTag implements PrefLikeTagLayout.Tag {

    private int id;
    private int sort;
    private String tag = "";

    private boolean isSelected;
    public QualerixMusicTag(int id, int sort, String tag_name) {
        this.id = id;
        this.sort = sort;
        this.tag = tag_name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getText() {
        return tag;
    }

    @Override
    public int getBgRes() {
        return 0;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean b) {
        this.isSelected = b;
    }
}
