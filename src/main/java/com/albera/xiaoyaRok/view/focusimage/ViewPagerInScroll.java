/*
 * Overrides dispatchTouchEvent so every touch is seen before ViewPager handles it. A touch-down
 * asks both the direct parent and the given view's parent not to intercept, and an up or cancel
 * lifts that request; the callback is told at each end. Other actions, moves included, pass
 * through unchanged.
 */
package com.albera.xiaoyaRok.view.focusimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Banner pager inside a scrolling page: while a finger is on it, the given outer view may not take
 * the touch, and the callback hears when the touch starts and ends.
 */
public class ViewPagerInScroll extends ViewPager {

    public interface TouchCallback {
        void onTouchStart();

        void onTouchEnd();
    }

    private View disallowInterceptView;
    private TouchCallback touchCallback;

    public ViewPagerInScroll(Context context) {
        super(context);
    }

    public ViewPagerInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setDisallowInterceptTouchEventView(View view) {
        disallowInterceptView = view;
    }

    void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setOuterIntercept(true);
                if (touchCallback != null) {
                    touchCallback.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setOuterIntercept(false);
                if (touchCallback != null) {
                    touchCallback.onTouchEnd();
                }
                break;
            default:
                break;
        }
        // Every event is still passed on to ViewPager, so its own paging is unchanged; this
        // override only observes and adjusts interception.
        return super.dispatchTouchEvent(ev);
    }

    private void setOuterIntercept(boolean disallow) {
        // requestDisallowInterceptTouchEvent is a ViewParent method, so the request goes to the
        // given view's parent; a missing view or a view with no parent is skipped.
        if (disallowInterceptView != null && disallowInterceptView.getParent() != null) {
            disallowInterceptView.getParent().requestDisallowInterceptTouchEvent(disallow);
        }
        getParent().requestDisallowInterceptTouchEvent(disallow);
    }
}
