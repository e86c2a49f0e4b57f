/*
 * Assigns the three @BindView fields of PrefLikeTagFragment by looking each id up in the inflated
 * view and casting it to the field's type. unbind clears those fields and drops the target.
 */
package com.albera.xiaoyaRok.business.pref;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class PrefLikeTagFragment_ViewBinding<T extends PrefLikeTagFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PrefLikeTagFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type. The
        // quoted field name appears in that error.
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mLayoutTags = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'mLayoutTags'", PrefLikeTagLayout.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvDesc = null;
        target.mLayoutTags = null;
        target.mTvNext = null;

        this.target = null;
    }
}
