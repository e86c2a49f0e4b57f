/*
 * Abstract application base that records the instance and start time. In full processes (not
 * quick-start ones) it sets up activity counting, storage and the network layer. init runs the
 * subclass initApp only on the first call, until exitApp clears the flag; exitApp then cleans
 * caches on a background thread and calls exitAppInThread there. The memory callbacks recycle
 * image views only in the main process.
 */
package com.ximalaya.ting.android.xdeviceframework;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.xdeviceframework.manager.ImageManager;
import com.ximalaya.ting.android.xdeviceframework.util.ActivityManagerDetacher;
import com.ximalaya.ting.android.xdeviceframework.util.FileUtil;
import com.ximalaya.ting.android.xdeviceframework.util.MemoryUtil;
import com.ximalaya.ting.android.xdeviceframework.util.StorageUtils;

public abstract class BaseApplication extends MultiDexApplication {

    public static BaseApplication mAppInstance;
    protected boolean hasInit = false;
    /**
     * APP的启动时间
     */
    @SuppressWarnings("WeakerAccess")
    public static long startTime;
    private ActivityManagerDetacher mActivityManagerDetacher;

    public static final Context getMyApplicationContext() {
        return mAppInstance;
    }

    public boolean quickStart() {
        String curProcessName = getCurProcessName(this);
        // An empty process name counts as quick start, as does any name containing ":mini". Such
        // processes skip onCreate setup and the memory callbacks.
        return TextUtils.isEmpty(curProcessName) || curProcessName.contains(":mini");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppInstance = this;
        startTime = System.currentTimeMillis();

        if (!quickStart()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mActivityManagerDetacher = new ActivityManagerDetacher();
                mAppInstance.registerActivityLifecycleCallbacks(mActivityManagerDetacher);
            }
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // 初始化StorageUtils
            StorageUtils.init(this);

            // 初始化网络框架
            BaseCall.init(this);
        }
    }

    @TargetApi(14)
    public int getAppCount() {
        // Returns 0 in quick-start processes and below API 14, where no detacher was registered.
        return mActivityManagerDetacher != null ? mActivityManagerDetacher.getAppCount() : 0;
    }

    public void init() {
        if (!hasInit) {
            hasInit = true;
            initApp();
        }
    }
    public abstract void initApp();


    public void exitApp() {
        // Clearing the flag first lets the next init call run initApp again.
        hasInit = false;
        // 异步清除缓存
        final String curPlayUrl = XmPlayerManager.getInstance(
                getApplicationContext()).getCurPlayUrl();
        // The playing URL is read on the calling thread and captured for the worker before it
        // starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StorageUtils.cleanOldCacheFile();
                // The threshold is 200 MiB (209,715,200 bytes). The size is re-read after sound
                // cleanup, so the image cache is cleared only if the total is still above it.
                if (FileUtil.getCachesSize() > 200 * 1024 * 1024) {
                    PlayerUtil.cleanUpCacheSound(curPlayUrl);
                }
                if (FileUtil.getCachesSize() > 200 * 1024 * 1024) {
                    ImageManager.clearSDCardCache();
                }

                // The hook runs on this worker thread after cleanup, not on the main thread.
                exitAppInThread();
            }
        }).start();

    }

    public void exitAppInThread() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (quickStart())
            return;
        String processName = getCurProcessName(this);
        // Only devices below API 14 recycle here, and only in the main process; newer devices go
        // through onTrimMemory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && getPackageName().equals(processName)) {
            MemoryUtil.recycleImageView(getApplicationContext());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (quickStart())
            return;
        String processName = getCurProcessName(this);
        // Recycles only at the MODERATE or COMPLETE levels, and only in the main process.
        if ((level == TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_COMPLETE)
                && getPackageName().equals(processName)) {
            MemoryUtil.recycleImageView(getApplicationContext());
        }
    }


    public String getCurProcessName(Context context) {
        return BaseUtil.getCurProcessName(this);
    }

    /**
     * 当前是否是主要进程
     */
    public boolean isMainProcesses() {
        String processName = BaseUtil.getCurProcessName(this);
        return getPackageName().equals(processName);
    }

}
