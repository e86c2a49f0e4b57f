/*
 * Keeps the content of a full-screen activity above the soft keyboard by resizing it by hand. It
 * takes the first child of the activity's content frame and listens for global layout passes on
 * that view. On each pass it measures the visible window frame and sets the child's height to its
 * bottom edge, but only when that value has changed.
 */
package com.albera.xiaoyaRok.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Resizes a full-screen activity's content when the soft keyboard shows, which adjustResize does
 * not do for full-screen windows.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    /**
     * Call only after setContentView, because the constructor reads the content frame's first
     * child; the returned instance is kept alive only by the listener it registers.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The content frame must have a child whose layout params are FrameLayout.LayoutParams, or
        // the next line fails.
        childOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // r.bottom is the visible area's lower edge in window coordinates; on a 1920-pixel tall
        // window with an 800-pixel keyboard it is 1120, so the child becomes 1120 pixels tall.
        int usableHeightNow = r.bottom;
        // requestLayout triggers another global layout pass, so this check stops resizing again
        // when nothing has moved; the previous value starts at 0, so the first pass always sets a
        // height.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
