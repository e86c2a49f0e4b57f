/*
 * Reads the system status bar height and turns the status bar white with dark icons.
 */
package com.albera.xiaoyaRok.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks the platform dimension up by name; returns 0 when the platform has none.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Makes the status bar white with dark icons. */
    public static void setStatusBar(Activity activity) {
        // The light-status-bar flag exists only from Android 6.0, so older versions are left
        // unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        // Needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // Replaces, rather than adds to, any system UI visibility flags already set on the decor
        // view.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
