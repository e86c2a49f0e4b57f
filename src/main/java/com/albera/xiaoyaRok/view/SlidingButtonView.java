/*
 * A horizontal scroller whose content row (layout_content) is stretched to the view's full width,
 * so the delete button placed after it starts off screen. Each layout measures the button again
 * and resets the scroll. Every touch-down and move is reported to the listener, and on release a
 * snap to open or closed replaces the fling. The open flag records the snapped state, so closeMenu
 * scrolls only when there is something to close.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.albera.xiaoyaRok.R;

/**
 * List row that slides left to reveal its delete button (tv_delete). Released past half the
 * button it opens, else it closes; the listener hears when a row opens or starts to slide.
 */
public class SlidingButtonView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onSlidingMenuOpened(View view);

        void onSlidingMenuChanged(SlidingButtonView slidingButtonView);
    }

    private IonSlidingButtonListener listener;
    private int buttonWidth;
    private boolean open;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View button = findViewById(R.id.tv_delete);
        // Read again on every layout, because the button's width is known only after layout; it is
        // 0 when there is no tv_delete child.
        buttonWidth = button != null ? button.getWidth() : 0;
        View content = findViewById(R.id.layout_content);
        if (changed && content != null) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // Sizing the content to exactly the scroller's width is what hides the button until
            // the row slides; the check avoids a needless relayout when the width already matches.
            if (params.width != getWidth()) {
                params.width = getWidth();
                content.setLayoutParams(params);
            }
            // A changed layout returns the row to scroll position 0.
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onSlidingMenuChanged(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollX();
                // Returning true without passing the release on to HorizontalScrollView skips its
                // fling, so only the snap in changeScrollX moves the row.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void changeScrollX() {
        // Half the button width is the threshold: with a 160 px button, a release at 80 px or more
        // opens the row and a release at 79 px closes it.
        if (getScrollX() >= buttonWidth / 2) {
            smoothScrollTo(buttonWidth, 0);
            open = true;
            if (listener != null) {
                listener.onSlidingMenuOpened(this);
            }
        } else {
            closeMenu();
        }
    }

    public void closeMenu() {
        if (open || getScrollX() != 0) {
            smoothScrollTo(0, 0);
            open = false;
        }
    }
}
