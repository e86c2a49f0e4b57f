/*
 * Connects CarFmListByProvinceFragment to its layout. The constructor looks up lv_indexed in the
 * given view and stores it in mLvIndexed, failing if it is absent or of another type. unbind
 * clears that field and the stored target.
 */
package com.albera.xiaoyaRok.business.car.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.view.IndexedListView;

public class CarFmListByProvinceFragment_ViewBinding<T extends CarFmListByProvinceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CarFmListByProvinceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvIndexed = Utils.findRequiredViewAsType(source, R.id.lv_indexed, "field 'mLvIndexed'", IndexedListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvIndexed = null;

    this.target = null;
  }
}
