/*
 * Stand-in for the content open SDK's base utilities (closed SDK, not served); the app's own BaseUtil extends it.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public class BaseUtil {
    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return Application.getProcessName();
    }
}
