/*
 * Drives the header of a pull-to-refresh frame through the library's PtrUIHandler callbacks.
 * onUIRefreshPrepare resets the arrow and shows the prompt and the last-refresh label.
 * onUIPositionChange rotates the arrow once the pull crosses the refresh line. onUIRefreshBegin
 * swaps the arrow for a spinning Circle drawable, and onUIRefreshComplete records the time that
 * the next prepare displays.
 */
package com.albera.xiaoyaRok.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.github.ybq.android.spinkit.style.Circle;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Description: 下拉刷新头部, 代码中使用的是简单的布局
 */
public class PtrHeader extends FrameLayout implements PtrUIHandler {
  private TextView refreshText;
  private TextView lastTimeText;
  private ImageView arrowImage;
  /**
   * Zero until onUIRefreshComplete has run once, and onUIRefreshPrepare shows 未知 while it stays zero. It is set from
   * System.currentTimeMillis, so it holds epoch milliseconds.
   */
  private long lastRefreshTime;

  public PtrHeader(Context context) {
    this(context, null);
  }

  public PtrHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflates the layout into this FrameLayout itself, so the three child views can be looked up
    // on it straight away.
    LayoutInflater.from(context).inflate(R.layout.layout_content_ptr_header_simple, this);
    refreshText = (TextView) findViewById(R.id.tv_refresh);
    lastTimeText = (TextView) findViewById(R.id.tv_last_time);
    arrowImage = (ImageView) findViewById(R.id.iv_animate);
  }

  @Override
  public void onUIReset(PtrFrameLayout frame) {

  }

  @Override
  public void onUIRefreshPrepare(PtrFrameLayout frame) {
    refreshText.setText("下拉可以刷新");
    arrowImage.setImageResource(R.drawable.icon_arrow_up);
    // Clears the rotation that onUIPositionChange may have left at 180 and the spinner background
    // that onUIRefreshBegin installs.
    arrowImage.setRotation(0);
    arrowImage.setBackgroundDrawable(null);
    StringBuilder time = new StringBuilder();
    time.append("上次刷新：");
    if (lastRefreshTime == 0) {
      time.append("未知");
    } else {
      // Formats the label as month-day hour:minute from the stored time, adding one to the month
      // value returned by TimeUtil.
      time.append(TimeUtil.getMonth(lastRefreshTime) + 1).append("-");
      time.append(TimeUtil.getDayOfMonth(lastRefreshTime)).append(" ");
      time.append(TimeUtil.getHourOfDay(lastRefreshTime)).append(":");
      time.append(TimeUtil.getMinuteOfHour(lastRefreshTime));
    }
    lastTimeText.setText(time.toString());
  }

  @Override
  public void onUIRefreshBegin(PtrFrameLayout frame) {
    refreshText.setText("正在刷新");
    arrowImage.setImageDrawable(null);
    // The spinner is set up in a posted runnable, so it takes effect on a later turn of the UI
    // thread's message queue; the image is cleared again there before the Circle is set as the
    // background and started.
    arrowImage.post(() -> {
      arrowImage.setImageDrawable(null);
      Circle wave = new Circle();
      wave.setColor(getResources().getColor(R.color.color_999999));
      arrowImage.setBackgroundDrawable(wave);
      wave.start();
    });
  }

  @Override
  public void onUIRefreshComplete(PtrFrameLayout frame) {
    refreshText.setText("刷新完成");
    // This is the only place the time is recorded; onUIRefreshPrepare reads it to build the last-refresh label.
    lastRefreshTime = System.currentTimeMillis();
  }

  @Override
  public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    // True on the move where the pull passes the refresh line going down; each such crossing
    // starts a fresh 500 ms rotation of the arrow from 0 to 180 degrees.
    if (ptrIndicator.crossRefreshLineFromTopToBottom()) {
      refreshText.setText("释放刷新");
      ValueAnimator animator = ValueAnimator.ofFloat(0, 180);
      animator.setDuration(500);
      animator.addUpdateListener(animation -> {
        float value = (float) animation.getAnimatedValue();
        arrowImage.setRotation(value);
      });
      animator.start();
    }
  }
}
