/*
 * Reports soft-keyboard show and hide events for an activity. It watches global layout on the
 * first child of the content frame and compares the window's visible frame with the root view
 * height. The listener is called only when the state changes. The layout listener is removed when
 * the activity is destroyed, through a lifecycle callback bound to that activity.
 */
package com.albera.xiaoyaRok.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.albera.xiaoyaRok.callback.AutoActivityLifecycleCallback;
import com.albera.xiaoyaRok.callback.KeyboardVisibilityEventListener;

public class KeyboardVisibilityEvent {

    public static void registerKeyboardListener(final Activity activity, final KeyboardVisibilityEventListener listener) {
        if (activity == null) {
            throw new NullPointerException("Parameter:activity must not be null");
        } else if (listener == null) {
            throw new NullPointerException("Parameter:listener must not be null");
        } else {
            final View rootView = getRootChildView(activity);
            final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                private final Rect visibleFrame = new Rect();
                // A gap larger than 100 dp between the root height and the visible frame counts as
                // the keyboard; smaller gaps, such as system bars, are ignored.
                private final int threshold = Math.round(UIUtil.dpToPx(activity, 100.0F));
                private boolean keyboardVisible = false;

                @Override
                public void onGlobalLayout() {
                    rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
                    // For example, a 2000 px root with a 1200 px visible frame and a 300 px
                    // threshold at density 3 gives 800 > 300, so the keyboard is visible.
                    boolean visible = rootView.getRootView().getHeight() - this.visibleFrame.height() > this.threshold;
                    // The state starts as false, so a first layout with the keyboard hidden
                    // triggers no callback.
                    if (visible != this.keyboardVisible) {
                        this.keyboardVisible = visible;
                        listener.onKeyboardVisibilityChanged(visible);
                    }
                }
            };
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            activity.getApplication().registerActivityLifecycleCallbacks(new AutoActivityLifecycleCallback(activity) {
                @Override
                protected void onTargetActivityDestroyed() {
                    // removeOnGlobalLayoutListener exists from API 16 onward; older versions use
                    // the earlier method name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                    }
                }
            });
        }
    }

    private static View getRootChildView(Activity activity) {
        // The first child of the content frame is the layout the activity set as its content view.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
