/*
 * Copies three views out of a CarFmRecommendLayout's view tree into its fields, and clears them
 * again. The constructor looks up a RecyclerView and two LinearLayouts by id, and unbind nulls
 * those fields. Each instance serves one target and can be unbound only once.
 */
package com.albera.xiaoyaRok.business.car.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class CarFmRecommendLayout_ViewBinding<T extends CarFmRecommendLayout> implements Unbinder {
  protected T target;

  @UiThread
  public CarFmRecommendLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvFm = Utils.findRequiredViewAsType(source, R.id.rv_fm, "field 'mRvFm'", RecyclerView.class);
    target.mLayoutStatusNoGps = Utils.findRequiredViewAsType(source, R.id.layout_status_no_gps, "field 'mLayoutStatusNoGps'", LinearLayout.class);
    target.mLayoutStatusNoNet = Utils.findRequiredViewAsType(source, R.id.layout_status_no_net, "field 'mLayoutStatusNoNet'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvFm = null;
    target.mLayoutStatusNoGps = null;
    target.mLayoutStatusNoNet = null;

    this.target = null;
  }
}
