/*
 * Wires the fragment's eight view fields to views in its inflated layout, and releases them on
 * unbind. The fields stay null until this constructor runs, and each required lookup fails at once
 * when its id is absent from the layout. After unbind every field is null again, which is why the
 * fragment's delayed callbacks check for null before touching views. The target is cleared last,
 * so a second unbind throws.
 */
package com.albera.xiaoyaRok.business.car.bluetooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class CarBluEmitFragment_ViewBinding<T extends CarBluEmitFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CarBluEmitFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwitchBluEmit = Utils.findRequiredViewAsType(source, R.id.switch_blu_emit, "field 'mSwitchBluEmit'", SwitchCompat.class);
    target.mLayoutBluEmit = Utils.findRequiredViewAsType(source, R.id.layout_blu_emit, "field 'mLayoutBluEmit'", RelativeLayout.class);
    // The list container and the history header are declared as plain View, so they are found
    // without a type check.
    target.mLayoutBluetoothList = Utils.findRequiredView(source, R.id.layout_bluetooth_list, "field 'mLayoutBluetoothList'");
    target.mTvHistory = Utils.findRequiredView(source, R.id.tv_history, "field 'mTvHistory'");
    target.mRvBluetoothHistory = Utils.findRequiredViewAsType(source, R.id.rv_bluetooth_history, "field 'mRvBluetoothHistory'", RecyclerView.class);
    target.mSkvScanLoading = Utils.findRequiredViewAsType(source, R.id.skv_scan_loading, "field 'mSkvScanLoading'", SpinKitView.class);
    target.mTvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    target.mRvBluetoothScan = Utils.findRequiredViewAsType(source, R.id.rv_bluetooth_scan, "field 'mRvBluetoothScan'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitchBluEmit = null;
    target.mLayoutBluEmit = null;
    target.mLayoutBluetoothList = null;
    target.mTvHistory = null;
    target.mRvBluetoothHistory = null;
    target.mSkvScanLoading = null;
    target.mTvScan = null;
    target.mRvBluetoothScan = null;

    this.target = null;
  }
}
