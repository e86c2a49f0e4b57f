/*
 * Static helpers for the status bar: a transparent bar that content draws under, a white bar, and
 * the light-or-dark icon flag. Each checks the API level first and does nothing on older systems.
 */
package com.ximalaya.ting.android.xdeviceframework.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon shade; dark icons on a light bar need Android 6.0.
 */
public class StatusBarManager {

    /**
     * Evaluated once when the class loads. API 23 is where the light status bar flag exists.
     */
    public static final boolean CAN_CHANGE_STATUSBAR_COLOR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static boolean canChangeColor(Window window) {
        return CAN_CHANGE_STATUSBAR_COLOR && window != null;
    }

    /**
     * lightBar true: dark icons for a light status bar; false: light icons.
     */
    public static void setStatusBarColor(Window window, boolean lightBar) {
        if (!canChangeColor(window)) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; every other visibility flag already set is kept.
        flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Lets the activity's content draw under a transparent status bar.
     */
    public static void transparencyBar(Activity activity) {
        // Window.setStatusBarColor needs API 21, so older systems keep their default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The decor flags are replaced with these two, which clears any light-status-bar flag set
        // earlier. Call setStatusBarColor after this, not before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * A white status bar with dark icons above the content, where the system allows it.
     */
    public static void setSystemStatusBar(Activity activity) {
        if (!canChangeColor(activity.getWindow())) {
            return;
        }
        // The window must draw the system bar background for setStatusBarColor to have an effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
        // White first, then dark icons, so the icons stay visible on the white bar.
        setStatusBarColor(activity.getWindow(), true);
    }
}
