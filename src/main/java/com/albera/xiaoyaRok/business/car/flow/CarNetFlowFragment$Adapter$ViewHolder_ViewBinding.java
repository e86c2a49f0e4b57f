/*
 * Binds the product image view of a CarNetFlowFragment list row. The row's ViewHolder constructor
 * calls ButterKnife.bind, which creates this binding, and unbind clears the field again.
 */
package com.albera.xiaoyaRok.business.car.flow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class CarNetFlowFragment$Adapter$ViewHolder_ViewBinding<T extends CarNetFlowFragment.Adapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CarNetFlowFragment$Adapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup runs inside the row's own view, so each row gets its own ImageView.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvProduct = null;

    this.target = null;
  }
}
