/*
 * Stateless helpers for unit conversion, screen and status bar sizes, and finding the tagged title
 * bar view.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every value is read from the given context's current resources, so results follow configuration
 * changes.
 */
public class BaseUtil {

    /**
     * Tag of the title bar view that is stretched under a transparent status bar.
     */
    public static final String TITLE_BAR_TAG = "title_bar";

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive input. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // The platform dimension is looked up by name; 0 is returned when the system does not
        // define it.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Puts into titleBarView[0] the first view under root tagged TITLE_BAR_TAG, if any.
     */
    public static void getTileBarView(ViewGroup root, Context context, View[] titleBarView) {
        if (root != null) {
            titleBarView[0] = root.findViewWithTag(TITLE_BAR_TAG);
        }
    }
}
