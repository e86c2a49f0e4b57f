/*
 * Fills CarNetFlowFragment's seven @BindView fields from its layout and clears them on unbind.
 * Each lookup is by id in the inflated source view. The description string names the field in the
 * error raised when an id is missing.
 */
package com.albera.xiaoyaRok.business.car.flow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.view.CommonItemView;

public class CarNetFlowFragment_ViewBinding<T extends CarNetFlowFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CarNetFlowFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    // The detail container is declared as a plain View, so it is looked up without a type cast.
    target.mLayoutFlowDetail = Utils.findRequiredView(source, R.id.layout_flow_detail, "field 'mLayoutFlowDetail'");
    target.mCivOperatorsName = Utils.findRequiredViewAsType(source, R.id.civ_operators_name, "field 'mCivOperatorsName'", CommonItemView.class);
    target.mCivOperatorsId = Utils.findRequiredViewAsType(source, R.id.civ_operators_id, "field 'mCivOperatorsId'", CommonItemView.class);
    target.mCivFlowMonthUsed = Utils.findRequiredViewAsType(source, R.id.civ_flow_month_used, "field 'mCivFlowMonthUsed'", CommonItemView.class);
    target.mRvFlowPackage = Utils.findRequiredViewAsType(source, R.id.rv_flow_package, "field 'mRvFlowPackage'", RecyclerView.class);
    target.mCivFlowOrder = Utils.findRequiredViewAsType(source, R.id.civ_flow_order, "field 'mCivFlowOrder'", CommonItemView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target reference doubles as the bound flag: after the first unbind it is null, and a
    // repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTips = null;
    target.mLayoutFlowDetail = null;
    target.mCivOperatorsName = null;
    target.mCivOperatorsId = null;
    target.mCivFlowMonthUsed = null;
    target.mRvFlowPackage = null;
    target.mCivFlowOrder = null;

    // Dropping the reference releases the fragment from this binding.
    this.target = null;
  }
}
