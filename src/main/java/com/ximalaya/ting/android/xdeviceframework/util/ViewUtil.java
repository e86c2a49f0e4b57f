/*
 * Walks down view trees by first children, holds a shared flag for a showing dialog, and pushes an
 * empty message through a looper.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * True while a DialogBuilder dialog is showing.
     */
    public static boolean haveDialogShow = false;

    /**
     * The first child of the view, or the view itself when it has none.
     */
    public static View getChildView(View view) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            return ((ViewGroup) view).getChildAt(0);
        }
        return view;
    }

    public static View getGrandChildView(View view) {
        // A view with a child but no grandchild returns that child, and a plain view returns
        // itself, since each step falls back.
        return getChildView(getChildView(view));
    }

    /**
     * Sends an empty message through the looper, so the last message it handled (and what that
     * message referenced) is no longer held by the looper thread's stack.
     */
    public static void flushStackLocalLeaks(Looper looper) {
        // what is 0 and no callback is set, so the Handler's default handleMessage consumes it
        // without doing anything.
        new Handler(looper).sendEmptyMessage(0);
    }
}
