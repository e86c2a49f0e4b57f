/*
 * Fills the fragment's view fields from its inflated view and clears them again later. The
 * constructor looks up each id in source and casts the view to the field's type, while unbind
 * nulls every field and the stored target. A binding can be unbound only once, because a second
 * call throws.
 */
package com.albera.xiaoyaRok.module.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.view.TabIndicator;

public class ContentRootFragment_ViewBinding<T extends ContentRootFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ContentRootFragment_ViewBinding(T target, View source) {
        this.target = target;

        // A required lookup fails with an error naming the field when the id is missing, so a
        // layout without one of these views stops binding at once.
        target.mTabLayout = Utils.findRequiredView(source, R.id.layout_tab, "field 'mTabLayout'");
        target.mTabContent = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mTabContent'", TabLayout.class);
        target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'mTabIndicator'", TabIndicator.class);
        target.mVpRoot = Utils.findRequiredViewAsType(source, R.id.vp_root, "field 'mVpRoot'", ViewPager.class);

        target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlSearchBar'", RelativeLayout.class);
        target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target was cleared by the first unbind, so a second call fails fast instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabLayout = null;
        target.mTabContent = null;
        target.mTabIndicator = null;
        target.mVpRoot = null;
        target.rlSearchBar = null;
        target.imgSearch = null;
        target.tvTitle = null;

        // Dropping the reference means this binding no longer keeps the fragment reachable.
        this.target = null;
    }
}
