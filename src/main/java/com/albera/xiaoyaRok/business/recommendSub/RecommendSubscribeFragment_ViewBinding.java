/*
 * Wires a RecommendSubscribeFragment to its layout: the constructor looks up each required view
 * under the given root, assigns it to the fragment's fields and attaches debounced click handlers
 * to the skip and confirm buttons, both forwarding to the fragment's onClick. The two clickable
 * views are also kept in this binder's own fields so unbind can detach their listeners. unbind
 * must run once, after binding, and clears every field it set.
 */
package com.albera.xiaoyaRok.business.recommendSub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.rd.PageIndicatorView;

/**
 * Holds the fragment until unbind runs; it becomes null afterwards, which is how a second unbind
 * call is detected and rejected.
 */
public class RecommendSubscribeFragment_ViewBinding<T extends RecommendSubscribeFragment> implements Unbinder {
  protected T target;

  private View viewSkip;

  private View viewSelectOk;

  @UiThread
  public RecommendSubscribeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, so a layout change that drops
    // one of these views fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onClick'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvRsTitle = Utils.findRequiredViewAsType(source, R.id.tv_rs_title, "field 'tvRsTitle'", TextView.class);
    target.tvRsNum = Utils.findRequiredViewAsType(source, R.id.tv_rs_num, "field 'tvRsNum'", TextView.class);
    target.vpRsAlbum = Utils.findRequiredViewAsType(source, R.id.vp_rs_album, "field 'vpRsAlbum'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicator'", PageIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_ok, "field 'tvSelectOk' and method 'onClick'");
    target.tvSelectOk = Utils.castView(view, R.id.tv_select_ok, "field 'tvSelectOk'", TextView.class);
    viewSelectOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.vStatusBar = Utils.findRequiredView(source, R.id.status_bar_view, "field 'vStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSkip = null;
    target.tvRsTitle = null;
    target.tvRsNum = null;
    target.vpRsAlbum = null;
    target.pageIndicator = null;
    target.tvSelectOk = null;
    target.vStatusBar = null;

    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewSelectOk.setOnClickListener(null);
    viewSelectOk = null;

    this.target = null;
  }
}
