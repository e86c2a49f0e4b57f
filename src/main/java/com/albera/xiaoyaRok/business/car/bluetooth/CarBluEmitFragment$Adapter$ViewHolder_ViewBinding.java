/*
 * Fills the four view fields of a list row holder from its row view by id, and clears them again
 * on unbind. Each lookup in the constructor fails at once if the row layout lacks that id or the
 * view has another type, so a mismatched layout shows up as soon as the holder is built. The
 * target reference also serves as the bound flag: unbind clears it last, so a second unbind throws
 * instead of running twice.
 */
package com.albera.xiaoyaRok.business.car.bluetooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class CarBluEmitFragment$Adapter$ViewHolder_ViewBinding<T extends CarBluEmitFragment.Adapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CarBluEmitFragment$Adapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvScanName = Utils.findRequiredViewAsType(source, R.id.tv_scan_name, "field 'mTvScanName'", TextView.class);
    target.mSkvScanLoading = Utils.findRequiredViewAsType(source, R.id.skv_scan_loading, "field 'mSkvScanLoading'", SpinKitView.class);
    target.mTvScanState = Utils.findRequiredViewAsType(source, R.id.tv_scan_state, "field 'mTvScanState'", TextView.class);
    target.mIvScanDisconnect = Utils.findRequiredViewAsType(source, R.id.iv_scan_disconnect, "field 'mIvScanDisconnect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvScanName = null;
    target.mSkvScanLoading = null;
    target.mTvScanState = null;
    target.mIvScanDisconnect = null;

    this.target = null;
  }
}
