/*
 * Connects the fragment to its layout: the constructor finds the required RecyclerView in the
 * source view and stores it in the fragment's field. unbind clears that field and the stored
 * target.
 */
package com.albera.xiaoyaRok.business.car.flow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class CarNetFlowUsedFragment_ViewBinding<T extends CarNetFlowUsedFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CarNetFlowUsedFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRvFlowUsedPerMonth = Utils.findRequiredViewAsType(source,R.id.rv_flow_used_per_month,"field 'mRvFlowUsedPerMonth'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRvFlowUsedPerMonth = null;

        this.target = null;
    }
}
