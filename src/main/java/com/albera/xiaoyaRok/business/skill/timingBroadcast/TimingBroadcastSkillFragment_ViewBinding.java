/*
 * Butter Knife binding that, when constructed, looks up four views by id in the source view and
 * assigns them to the fragment's fields. Each lookup requires the view to exist with the expected
 * type, or construction fails. unbind nulls those fields and then its own target reference. A
 * second call finds the target null and throws IllegalStateException.
 */
package com.albera.xiaoyaRok.business.skill.timingBroadcast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class TimingBroadcastSkillFragment_ViewBinding<T extends TimingBroadcastSkillFragment> implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public TimingBroadcastSkillFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view is absent or of the
    // wrong type.
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id
        .tv_start_time,
        "field 'mStartTimeTv'", TextView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint_content,
        "field 'mHintTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id
        .tv_end_time,
        "field 'mEndTimeTv'", TextView.class);
    target.mTimingBroadcastSwitch = Utils.findRequiredViewAsType(source, R.id
        .switch_off,
        "field 'mTimingBroadcastSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to the views.
    target.mStartTimeTv = null;
    target.mHintTv = null;
    target.mEndTimeTv = null;
    target.mTimingBroadcastSwitch = null;

    this.target = null;
  }
}
