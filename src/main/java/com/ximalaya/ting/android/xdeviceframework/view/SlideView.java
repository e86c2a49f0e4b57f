/*
 * Wraps an inner content frame, filled by callers through getContentView, and moves it sideways as
 * the finger drags right. onInterceptTouchEvent records the down point and decides when a gesture
 * becomes a drag. onTouchEvent then measures the offset from that same down point, so the down
 * event must pass through interception first. move applies the offset and reports it to the
 * SlideListener.
 */
package com.ximalaya.ting.android.xdeviceframework.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a page's content and lets the user drag it to the right to close the page: released past a
 * third of the width, the finish listener is called; otherwise the content slides back.
 */
public class SlideView extends FrameLayout {

    public interface IOnFinishListener {
        /**
         * @return true when the page was closed
         */
        boolean onFinish();
    }

    public interface SlideListener {
        /**
         * @param offset how far the content is dragged, 0 (in place) to 1 (a full width)
         */
        void onSlide(float offset);
    }

    private final FrameLayout mContentView;
    private final int mTouchSlop;
    private IOnFinishListener mOnFinishListener;
    private SlideListener mSlideListener;
    private boolean mSlide = true;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;

    public SlideView(Context context) {
        super(context);
        mContentView = new FrameLayout(context);
        // A clickable content frame claims the down event, so the moves that follow still pass
        // through onInterceptTouchEvent, where a drag can be taken over.
        mContentView.setClickable(true);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ViewGroup getContentView() {
        return mContentView;
    }

    public void setOnFinishListener(IOnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public void setOnSlideListener(SlideListener listener) {
        mSlideListener = listener;
    }

    public void setSlide(boolean slide) {
        mSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlide) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - mDownX;
            // Recomputed on each move: with a slop of 24 px, 30 px right and 10 px down starts a
            // drag, while any leftward move never does. Once this returns true, the child gets a
            // cancel and the rest of the gesture goes to onTouchEvent.
            mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A zero width would make the one-third threshold 0 and divide the slide offset by zero.
        if (!mSlide || getWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        // Negative offsets are clamped to 0, so the content never moves left of its place.
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                move(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // On a 1080 px width the threshold is 360 px; if the listener is missing or
                // returns false, the content snaps back at once, without animation.
                if (dx > getWidth() / 3f && mOnFinishListener != null && mOnFinishListener.onFinish()) {
                    return true;
                }
                move(0);
                return true;
            default:
                return true;
        }
    }

    private void move(float dx) {
        mContentView.setTranslationX(dx);
        if (mSlideListener != null) {
            // The offset is dx over the width, so 540 px on a 1080 px width reports 0.5.
            mSlideListener.onSlide(dx / getWidth());
        }
    }
}
