/*
 * Binds the single RecyclerView field of CarNetFlowOrderFragment by id and nulls it again on
 * unbind.
 */
package com.albera.xiaoyaRok.business.car.flow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class CarNetFlowOrderFragment_ViewBinding<T extends CarNetFlowOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CarNetFlowOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup raises an error naming mRvFlowOrder if the layout lacks rv_flow_order.
    target.mRvFlowOrder = Utils.findRequiredViewAsType(source, R.id.rv_flow_order, "field 'mRvFlowOrder'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvFlowOrder = null;

    this.target = null;
  }
}
