/*
 * Performs the app's one-time startup wiring against the shared XYApplication instance. The steps
 * cover crash reporting, leak and UI-block detection, the Qualerix account and event handler, and
 * the device SDK token listener. They go on to the local database session, user tracking, location
 * and device-type loading, push, and the router binding. initializeApp runs them in a fixed order;
 * any other step that throws ends it early and skips the rest.
 */
package com.albera.xiaoyaRok.util;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.business.router.push.PushDispatcherImpl;
import com.albera.xiaoyaRok.greendao.entity.DaoMaster;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.map.LocationManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAccountManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.github.moduth.blockcanary.BlockCanary;
import com.github.moduth.blockcanary.BlockCanaryContext;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.xiaoya.business.push.XyPushManager;
import com.ximalaya.xiaoya.router.IXyRouter;
import com.ximalaya.xiaoya.router.service.push.IPushDispatcher;
import com.ximalaya.xiaoya.usertracker.UserTracking;

public class AppUtil {

    /**
     * Crash reporting starts first so failures in the later steps can be reported. A failing Qualerix
     * account init is ignored and does not stop the remaining steps.
     */
    public static void initializeApp() {
        initCrashReport();
        initLeakCanary();
        initBlockDetect();
        try {
            QualerixAccountManager.getInstance().init();
        } catch (Exception e) {
        }
        initTokenListener();
        QualerixEventHandler.getInstance().register();
        initPlaceholder();
        initDatabase();
        initUserTracking();
        LocationManager.getInstance().locateAndLoadFms();
        DeviceManager.getInstance().loadDeviceTypeConfig();
        initPush();
        initRouter();
    }

    private static void initCrashReport() {
        CrashReport.initCrashReport(XYApplication.mAppInstance);
    }


    private static void initBlockDetect() {
        BlockCanary.install(XYApplication.mAppInstance, new AppContext())
                .start();
    }

    private static void initLeakCanary() {
        // Inside LeakCanary's own analyzer process, nothing is installed and no RefWatcher is
        // stored.
        if (LeakCanary.isInAnalyzerProcess(XYApplication.mAppInstance)) {
            return;
        }
        RefWatcher refWatcher = LeakCanary.install(XYApplication.mAppInstance);
        ((XYApplication) XYApplication.getMyApplicationContext()).setRefWatcher(refWatcher);
    }

    private static void initTokenListener() {
        XmlySDKManager.getInstanceForDevice().init(new CommonRequest.ITokenStateChange() {
            @Override
            public void tokenLosted() {

            }

            @Override
            public boolean getTokenByRefreshSync() {
                return false;
            }

            @Override
            public boolean getTokenByRefreshAsync() {
                return true;
            }
        });
    }

    private static void initPlaceholder() {
    }

    private static void initDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(XYApplication.mAppInstance, "mini_xy.db", null);
        // Opens mini_xy.db for writing and publishes one DaoSession through the static
        // XYApplication.daoSession field.
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());//获取可写数据库
        XYApplication.daoSession = daoMaster.newSession();
    }

    private static void initUserTracking() {
        UserTracking.init(XYApplication.mAppInstance);
    }

    private static void initPush() {
        XyPushManager.init(XYApplication.mAppInstance);
    }

    private static void initRouter() {
        // Binds the IPushDispatcher interface to PushDispatcherImpl in the router, after push has
        // been initialized.
        IXyRouter.getInstance().register(IPushDispatcher.class, PushDispatcherImpl.class);
    }

    /**
     * Has no overrides, so BlockCanary runs with BlockCanaryContext's default settings.
     */
    private static class AppContext extends BlockCanaryContext {
    }
}
