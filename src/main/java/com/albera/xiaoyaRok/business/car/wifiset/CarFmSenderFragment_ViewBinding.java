/*
 * Binds the views of CarFmSenderFragment with ButterKnife. The constructor finds each @BindView
 * field's view in the inflated source by id, casts it to the field's type and assigns it. It also
 * wires the three clickable views to the fragment's onClick. unbind reverses all of this, leaving
 * the fragment's view fields null and the views without listeners.
 */
package com.albera.xiaoyaRok.business.car.wifiset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.car.device.CarFmRecommendLayout;
import com.albera.xiaoyaRok.business.car.wifiset.view.FMView;

public class CarFmSenderFragment_ViewBinding<T extends CarFmSenderFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  protected T target;

  /**
   * These three hold the views that got click listeners, so that unbind can detach them.
   */
  private View backView;

  private View sendView;

  private View powerErrorView;

  @UiThread
  public CarFmSenderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are looked up and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.etFrequency = Utils.findRequiredViewAsType(source, R.id.et_frequency, "field 'etFrequency'", EditText.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.seekBarFm = Utils.findRequiredViewAsType(source, R.id.seek_bar_fm, "field 'seekBarFm'", SeekBar.class);
    target.fmView = Utils.findRequiredViewAsType(source, R.id.fm_view, "field 'fmView'", FMView.class);
    target.rlFm = Utils.findRequiredViewAsType(source, R.id.rl_fm, "field 'rlFm'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_power_error, "field 'tvPowerError' and method 'onClick'");
    target.tvPowerError = Utils.castView(view, R.id.tv_power_error, "field 'tvPowerError'", TextView.class);
    powerErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.llDeviceConnecting = Utils.findRequiredViewAsType(source, R.id.ll_device_connecting, "field 'llDeviceConnecting'", LinearLayout.class);
    target.mLayoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.img_device, "field 'imgDevice'", ImageView.class);
    target.mLayoutFmRecommend = Utils.findRequiredViewAsType(source, R.id.layout_fm_recommend, "field 'mLayoutFmRecommend'", CarFmRecommendLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of reaching the already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvHint = null;
    target.tvUnit = null;
    target.etFrequency = null;
    target.ivBackground = null;
    target.seekBarFm = null;
    target.fmView = null;
    target.rlFm = null;
    target.tvSend = null;
    target.tvPowerError = null;
    target.progressBar = null;
    target.llDeviceConnecting = null;
    target.mLayoutContent = null;
    target.imgDevice = null;
    target.mLayoutFmRecommend = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the fragment.
    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    powerErrorView.setOnClickListener(null);
    powerErrorView = null;

    this.target = null;
  }
}
