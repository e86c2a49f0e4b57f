/*
 * Wraps a ViewPagerInScroll that fills the frame and runs a Runnable that reposts itself to
 * advance the pager one page every AUTO_SCROLL_MS. The pager's touch callback sets the touching
 * flag, which the Runnable checks to skip a step, and is then passed on to any callback set here.
 * Attaching to a window starts the timer and detaching stops it, so the loop runs only while the
 * view is in a window.
 */
package com.albera.xiaoyaRok.view.focusimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.albera.xiaoyaRok.adapter.FocusImageAdapter;

/**
 * Banner carousel: a pager of the adapter's images that moves on by itself every few seconds,
 * pausing while the user touches it.
 */
public class FocusImageView extends FrameLayout {
    static final long AUTO_SCROLL_MS = 5000L;

    private final ViewPagerInScroll pager;
    private ViewPagerInScroll.TouchCallback touchCallback;
    private boolean touching;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // A step is skipped while a finger is down, when there is no adapter, or when there is
            // only one page. The Runnable still reposts itself, so scrolling resumes after a
            // touch. The modulo wraps from the last page to the first: with 4 images, page 3 goes
            // to page 0.
            if (!touching && pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount(), true);
            }
            postDelayed(this, AUTO_SCROLL_MS);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPagerInScroll(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setTouchCallback(new ViewPagerInScroll.TouchCallback() {
            @Override
            public void onTouchStart() {
                touching = true;
                if (touchCallback != null) {
                    touchCallback.onTouchStart();
                }
            }

            @Override
            public void onTouchEnd() {
                touching = false;
                if (touchCallback != null) {
                    touchCallback.onTouchEnd();
                }
            }
        });
    }

    public void setAdapter(FocusImageAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public void setDisallowInterceptTouchEventView(android.view.View view) {
        pager.setDisallowInterceptTouchEventView(view);
    }

    public void setTouchCallback(ViewPagerInScroll.TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the Runnable first stops repeated attach calls from running two loops at once.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, AUTO_SCROLL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
