/*
 * Connects TimedSleepFragment's view fields to the views of its layout and routes clicks from the
 * two time texts to the fragment's onClick. The constructor looks up each view by id and assigns
 * it straight into the fragment's fields, so those fields must be visible to this class. unbind
 * undoes this: it nulls the fields and removes the two click listeners, and it may run only once
 * per binding.
 */
package com.albera.xiaoyaRok.module.sideMenu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

/**
 * Binds TimedSleepFragment's views; the two time texts also go to onClick.
 */
public class TimedSleepFragment_ViewBinding<T extends TimedSleepFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * startTimeView and endTimeView are kept only so unbind can take their listeners off again.
   */
  private View startTimeView;

  private View endTimeView;

  /**
   * Must run on the UI thread; findRequiredView and findRequiredViewAsType throw when an id is
   * missing from source or a view has the wrong type, and the description string names the field
   * in that error.
   */
  @UiThread
  public TimedSleepFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.switchSleepOneHour = Utils.findRequiredViewAsType(source, R.id.switch_sleep_one_hour, "field 'switchSleepOneHour'", Switch.class);
    target.switchTimedSleep = Utils.findRequiredViewAsType(source, R.id.switch_timed_sleep, "field 'switchTimedSleep'", Switch.class);
    // A single lookup serves both the field and the click binding, so the same view is cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    startTimeView = view;
    // ButterKnife's debouncing listener ignores a further click until it re-enables itself on a
    // later main-thread pass, which stops a double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both time texts call the same onClick, so the fragment must tell them apart by the
        // clicked view.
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
    target.tvSleepOneHourTip = Utils.findRequiredViewAsType(source, R.id.tv_sleep_one_hour_tip, "field 'tvSleepOneHourTip'", TextView.class);
    target.tvSleepingTip = Utils.findRequiredViewAsType(source, R.id.tv_sleeping_tip, "field 'tvSleepingTip'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    // The divider views are bound as plain View, with no cast.
    target.dividerStartTime = Utils.findRequiredView(source, R.id.divider_start_time, "field 'dividerStartTime'");
    target.dividerEndTime = Utils.findRequiredView(source, R.id.divider_end_time, "field 'dividerEndTime'");
    target.ivFunction = Utils.findRequiredViewAsType(source, R.id.iv_function, "field 'ivFunction'", ImageView.class);
    target.ivMenuBtn = Utils.findRequiredViewAsType(source, R.id.iv_menu_btn, "field 'ivMenuBtn'", ImageView.class);
    target.llDeviceOnline = Utils.findRequiredViewAsType(source, R.id.ll_device_online, "field 'llDeviceOnline'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvDivider = Utils.findRequiredView(source, R.id.tv_divider, "field 'tvDivider'");
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'tvFunction'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here rather than trying to null fields through a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding views after they are released.
    target.switchSleepOneHour = null;
    target.switchTimedSleep = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvSleepOneHourTip = null;
    target.tvSleepingTip = null;
    target.llStartTime = null;
    target.llEndTime = null;
    target.dividerStartTime = null;
    target.dividerEndTime = null;
    target.ivFunction = null;
    target.ivMenuBtn = null;
    target.llDeviceOnline = null;
    target.rlTop = null;
    target.tvDivider = null;
    target.tvFunction = null;
    target.tvTitle = null;

    // The listeners capture target, so removing them drops the views' references back to the
    // fragment.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;

    this.target = null;
  }
}
