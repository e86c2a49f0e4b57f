/*
 * Adds a settable title string to the generic list fragment base for its subclasses.
 */
package com.albera.xiaoyaRok.business.content;

import com.albera.xiaoyaRok.base.fragment.BaseListFragment;

public abstract class PagerFragment<T> extends BaseListFragment<T> {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
