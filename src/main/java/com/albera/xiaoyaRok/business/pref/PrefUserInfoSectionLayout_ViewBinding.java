/*
 * Connects a PrefUserInfoSectionLayout to its subtitle, indicator and tag grid by finding each
 * view by id under source and storing it in the target's fields. A missing or wrongly typed view
 * fails during construction. unbind sets those fields and the stored target to null.
 */
package com.albera.xiaoyaRok.business.pref;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class PrefUserInfoSectionLayout_ViewBinding<T extends PrefUserInfoSectionLayout> implements Unbinder {
    protected T target;

    @UiThread
    public PrefUserInfoSectionLayout_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
        target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
        target.mRvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'mRvTags'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvSubtitle = null;
        target.mIvSelect = null;
        target.mRvTags = null;

        this.target = null;
    }
}
