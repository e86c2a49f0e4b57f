/*
 * Reports the name of the current process and whether it is the application's main process. The
 * name is resolved once and cached in a static field. It comes first from matching this pid in
 * ActivityManager's running-process list, then from reading /proc/<pid>/cmdline. isMainProcess
 * compares that name with the process name from ApplicationInfo, or with the package name when
 * that is empty.
 */
package com.ximalaya.ting.android.xmutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtil {

    private final static String TAG = ProcessUtil.class.getSimpleName();

    /**
     * Kept once non-null, so an empty string from a failed lookup is cached too and the lookup is
     * not retried.
     */
    private static String processName = null;

    public static boolean isMainProcess(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        String mainPorcessName = null;
        if (info != null) {
            mainPorcessName = info.processName;
        }
        if (TextUtils.isEmpty(mainPorcessName)) {
            mainPorcessName = context.getPackageName();
        }

        String currentProcessName = ProcessUtil.getProcessName(context);
        // If mainPorcessName is empty it is compared with "" and so matches. Otherwise it must
        // equal the current process name exactly.
        boolean mIsUiProcess = mainPorcessName.equals(TextUtils
                .isEmpty(mainPorcessName) ? "" : currentProcessName);

        return mIsUiProcess;

    }


    /**
     * No synchronization, so concurrent first calls may each run the lookup.
     */
    public static String getProcessName(Context context) {
        if(processName!=null){
            return processName;
        }
        processName = getProcessNameInternal(context);
        return processName;
    }

    private static String getProcessNameInternal(Context context) {
        // 获取进程号
        int pid = android.os.Process.myPid();
        // A null context or a non-positive pid yields "", which getProcessName then caches.
        if (context == null || pid <= 0) {
            return "";
        }

        // 1、通过ActivityManager获取
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            try {
                List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
                if (processList != null) {
                    ActivityManager.RunningAppProcessInfo info = null;
                    for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
                        // The first entry whose pid matches is used.
                        if (appProcess.pid == pid) {
                            info = appProcess;
                            break;
                        }
                    }
                    if (info != null) {
                        return info.processName;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "getProcessNameInternal exception:" + e.getMessage());
            }
        }

        // 2、读取cmdline文件获取
        FileInputStream fis = null;
        try {
            // Only the first 128 bytes are read, so a longer name is cut off.
            byte[] murx = new byte[128];
            fis = new FileInputStream("/proc/" + pid + "/cmdline");
            int length = 0;
            if ((length = fis.read(murx)) > 0) {
                for (int i = 0; i < length; ++i) {
                    // 并非需要的字符
                    if ((murx[i] & 0xff) > 0x80 || murx[i] <= 0) {
                        length = i;
                        break;
                    }
                }
                return new String(murx, 0, length);
            }
            // A read that returns no bytes or -1 gives "".
            return "";
        } catch (Exception e) {
            Log.e(TAG, "getProcessNameInternal exception:" + e.getMessage());
            return "";
        } finally {
            // Close errors are ignored so that they cannot replace the returned name.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
                fis = null;
            }
        }
    }
}
