/*
 * Shows short or timed toasts from any thread. Calls without a context use the application
 * context, and work off the main thread is posted to a main-looper handler.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ximalaya.ting.android.xdeviceframework.BaseApplication;

/**
 * Toasts from any thread; without a context the application's is used.
 */
public class CustomToast {

    /**
     * Created when the class loads and bound to the main looper, so posts always run on the UI
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String content) {
        // If the application context is not yet available, nothing is shown.
        showToast(BaseApplication.getMyApplicationContext(), content, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(BaseApplication.getMyApplicationContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            // An unknown resource id throws from getString.
            showToast(context, context.getString(resId), duration);
        }
    }

    public static void showToast(final Context context, final String content, final int duration) {
        if (context == null || content == null) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is posted and shows
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context keeps the toast from holding an activity.
            Toast.makeText(context.getApplicationContext(), content, duration).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), content, duration).show();
                }
            });
        }
    }
}
