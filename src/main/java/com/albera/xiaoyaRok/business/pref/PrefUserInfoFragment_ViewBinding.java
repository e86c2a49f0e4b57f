/*
 * Assigns the four @BindView fields of PrefUserInfoFragment from the inflated view. Construction
 * fails if any id is missing or has another type. unbind nulls those fields and the target, so a
 * second unbind throws.
 */
package com.albera.xiaoyaRok.business.pref;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class PrefUserInfoFragment_ViewBinding<T extends PrefUserInfoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PrefUserInfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception message when the lookup fails.
        target.mSectionSex = Utils.findRequiredViewAsType(source, R.id.section_sex, "field 'mSectionSex'", PrefUserInfoSectionLayout.class);
        target.mSectionAge = Utils.findRequiredViewAsType(source, R.id.section_age, "field 'mSectionAge'", PrefUserInfoSectionLayout.class);
        target.mSectionChildren = Utils.findRequiredViewAsType(source, R.id.section_children, "field 'mSectionChildren'", PrefUserInfoSectionLayout.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Catches repeated unbinding, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSectionSex = null;
        target.mSectionAge = null;
        target.mSectionChildren = null;
        target.mTvNext = null;

        // Clearing target means the binding no longer refers to the fragment once unbound.
        this.target = null;
    }
}
