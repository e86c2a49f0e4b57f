/*
 * Assigns the required ListView lv_rs from the source view to the fragment's lvRs field; on unbind
 * it sets that field to null and drops the fragment reference.
 */
package com.albera.xiaoyaRok.business.recommendSub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class RecommendSubscribeChildFragment_ViewBinding<T extends RecommendSubscribeChildFragment> implements Unbinder {
    protected T target;

    @UiThread
    public RecommendSubscribeChildFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.lvRs  = Utils.findRequiredViewAsType(source, R.id.lv_rs, "field 'lvRs'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws IllegalStateException, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvRs =null;

    }


}
