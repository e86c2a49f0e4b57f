/*
 * Binds the fragment's required RecyclerView field from the given root view and clears it again on
 * unbind. Unbinding also drops the target, so a second unbind throws IllegalStateException.
 */
package com.albera.xiaoyaRok.business.sideMenu.timingCloseDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class TimingCloseDeviceFragment_ViewBinding<T extends TimingCloseDeviceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TimingCloseDeviceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if R.id.rv_setting is missing or is not a RecyclerView.
    target.mSettingRV = Utils.findRequiredViewAsType(source, R.id.rv_setting, "field \'mSettingRV\'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSettingRV = null;

    this.target = null;
  }
}
