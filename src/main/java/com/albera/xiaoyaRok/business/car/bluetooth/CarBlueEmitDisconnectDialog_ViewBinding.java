/*
 * Binds the disconnect dialog's two text views by id from its content view, failing at once when
 * either is missing or not a TextView, and clears them on unbind; the target is cleared last, so a
 * second unbind throws.
 */
package com.albera.xiaoyaRok.business.car.bluetooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class CarBlueEmitDisconnectDialog_ViewBinding<T extends CarBlueEmitDisconnectDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CarBlueEmitDisconnectDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvDisconnect = Utils.findRequiredViewAsType(source, R.id.tv_disconnect, "field 'mTvDisconnect'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDisconnect = null;
    target.mTvCancel = null;

    this.target = null;
  }
}
