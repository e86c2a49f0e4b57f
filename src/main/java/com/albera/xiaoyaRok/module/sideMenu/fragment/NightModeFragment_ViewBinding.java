/*
 * Connects NightModeFragment's annotated fields to views looked up in a root view. Clicks on the
 * start time, end time and menu button are routed to the fragment's onClick, each through a
 * DebouncingOnClickListener. unbind nulls the fields, removes those three click listeners and
 * releases the target.
 */
package com.albera.xiaoyaRok.module.sideMenu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class NightModeFragment_ViewBinding<T extends NightModeFragment> implements Unbinder {
  protected T target;

  private View startTimeView;

  private View endTimeView;

  /**
   * The menu button has no field on the target; it is kept here only so unbind can remove its
   * listener.
   */
  private View menuButtonView;

  @UiThread
  public NightModeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is what the error message names if the view is missing or of the
    // wrong type.
    target.switchOff = Utils.findRequiredViewAsType(source, R.id.switch_off, "field 'switchOff'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    startTimeView = view;
    // The debouncing wrapper drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNightSwitchTip = Utils.findRequiredViewAsType(source, R.id.tv_night_switch_tip, "field 'tvNightSwitchTip'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    target.llDeviceOnline = Utils.findRequiredViewAsType(source, R.id.ll_device_online, "field 'llDeviceOnline'", LinearLayout.class);
    target.tvDivider = Utils.findRequiredView(source, R.id.tv_divider, "field 'tvDivider'");
    target.dividerStartTime = Utils.findRequiredView(source, R.id.divider_start_time, "field 'dividerStartTime'");
    target.dividerEndTime = Utils.findRequiredView(source, R.id.divider_end_time, "field 'dividerEndTime'");
    view = Utils.findRequiredView(source, R.id.iv_menu_btn, "method 'onClick'");
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.switchOff = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvNightSwitchTip = null;
    target.llStartTime = null;
    target.llEndTime = null;
    target.llDeviceOnline = null;
    target.tvDivider = null;
    target.dividerStartTime = null;
    target.dividerEndTime = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;

    this.target = null;
  }
}
