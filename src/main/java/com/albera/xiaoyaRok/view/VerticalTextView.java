/*
 * Text switcher that advances on a timer. startAutoSwitch resets the index to 0 and schedules a
 * message. Each handled message moves the index forward modulo itemCount, tells the listener,
 * shows the next view and schedules itself again after switchDuration. stopAutoSwitch removes
 * pending messages to end the cycle, and setAnimConfig gives each switch a vertical slide sized to
 * the view's height.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

public class VerticalTextView extends TextSwitcher {
    private Context context;
    private int currentItem = 0;
    private Handler handler;
    private int itemCount = 2;
    private long switchDuration = 3000;
    private OnTimeScheduleListener timeScheduleListener;

    public interface OnTimeScheduleListener {
        void onItemScheduled(int curItem);
    }

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The no-argument Handler uses the looper of the constructing thread, so switches run on
        // that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The index wraps: with itemCount 3, item 2 advances to 0.
                        setCurItem((currentItem + 1) % itemCount);
                        showNext();
                        handler.sendEmptyMessageDelayed(0, switchDuration);
                        break;
                }
            }
        };
    }

    public void setOnTimeScheduleListener(OnTimeScheduleListener timeScheduleListener) {
        this.timeScheduleListener = timeScheduleListener;
    }

    public void setSwitchDuration(long switchDuration) {
        this.switchDuration = switchDuration;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setAnimConfig(final long duration) {
        // Posted so the measured height is available; the new text slides in from above and the
        // old one slides down out of view.
        post(new Runnable() {
            @Override
            public void run() {
                int height = getMeasuredHeight();

                Animation animIn = new TranslateAnimation(0, 0, -height, 0.0f);
                animIn.setDuration(duration);
                animIn.setInterpolator(new AccelerateInterpolator());

                Animation animOut = new TranslateAnimation(0, 0, 0.0f, height);
                animOut.setDuration(duration);
                animOut.setInterpolator(new AccelerateInterpolator());

                setInAnimation(animIn);
                setOutAnimation(animOut);
            }
        });
    }

    private void setCurItem(int item) {
        // Out-of-range items are ignored and don't reach the listener.
        if (item >= 0 && item < itemCount) {
            currentItem = item;

            //通知外部currentItem
            if (null != timeScheduleListener)
                timeScheduleListener.onItemScheduled(currentItem);
        }
    }

    public void startAutoSwitch() {
        // A zero count starts nothing.
        if (null == handler || 0 == itemCount)
            return;

        setCurItem(0);

        // Clearing pending messages first keeps a single switch loop when start is called again.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, switchDuration);
    }

    public void stopAutoSwitch() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
