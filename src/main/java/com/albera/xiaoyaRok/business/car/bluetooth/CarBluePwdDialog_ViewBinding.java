/*
 * Fills the pairing-code dialog's input field from its inflated custom view, failing at once if
 * the field is missing or not an EditText, and clears it on unbind; a second unbind throws because
 * the target is cleared last.
 */
package com.albera.xiaoyaRok.business.car.bluetooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class CarBluePwdDialog_ViewBinding<T extends CarBluePwdDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CarBluePwdDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPwd = null;

    this.target = null;
  }
}
