/*
 * Ends the app's visible flow by finishing every activity of the task affinity; the process itself
 * is not stopped.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {

    /**
     * Leaves the app: finishes the activity and every activity below it in its task.
     */
    public static void exitAPP(Activity activity) {
        ActivityCompat.finishAffinity(activity);
    }
}
