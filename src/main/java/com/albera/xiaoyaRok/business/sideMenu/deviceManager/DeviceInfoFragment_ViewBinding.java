/*
 * Binds the five CommonItemView rows of a DeviceInfoFragment from a view hierarchy and clears them
 * again on unbind. The constructor looks up each row with Butterknife's findRequiredViewAsType,
 * which fails when an ID is missing or has the wrong type. unbind nulls every field and then the
 * target itself.
 */
package com.albera.xiaoyaRok.business.sideMenu.deviceManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.view.CommonItemView;

public class DeviceInfoFragment_ViewBinding<T extends DeviceInfoFragment> implements Unbinder {
  /**
   * This is non-null from construction until unbind; null marks bindings already cleared.
   */
  protected T target;

  @UiThread
  public DeviceInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mCivDeviceType = Utils.findRequiredViewAsType(source, R.id.civ_device_type, "field 'mCivDeviceType'", CommonItemView.class);
    target.mCivDeviceVersion = Utils.findRequiredViewAsType(source, R.id.civ_device_version, "field 'mCivDeviceVersion'", CommonItemView.class);
    target.mCivDeviceName = Utils.findRequiredViewAsType(source, R.id.civ_device_name, "field 'mCivDeviceName'", CommonItemView.class);
    target.mCivAppVersionName = Utils.findRequiredViewAsType(source, R.id.civ_app_version_name, "field 'mCivAppVersionName'", CommonItemView.class);
    target.mCivHardwareName = Utils.findRequiredViewAsType(source, R.id.civ_hardware_name, "field 'mCivHardwareName'", CommonItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCivDeviceType = null;
    target.mCivDeviceVersion = null;
    target.mCivDeviceName = null;
    target.mCivAppVersionName = null;
    target.mCivHardwareName = null;

    this.target = null;
  }
}
