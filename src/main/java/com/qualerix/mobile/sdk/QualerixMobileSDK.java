/*
 * Serves as the static entry point of the SDK. env and openLog adjust shared settings. init checks
 * and stores the app keys, sets up the base library, then builds each feature manager into a
 * public static field. The keys live in package-private statics that other SDK classes read
 * directly, as SDKAccountManager.thirdpartyLogin does when signing. The manager fields stay null
 * until init succeeds. The lazily created instance holds no state and only serves getContext.
 */
package com.qualerix.mobile.sdk;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfo;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.sdk.callback.SDKInitCompletedCallback;
import com.qualerix.mobile.sdk.ut.SDKUTCenter;

public class QualerixMobileSDK {

    /** 账号托管 */
    public static SDKAccountManager account;

    /** 设备管理 */
    public static SDKDeviceManager device;

    /** 智能配网 */
    public static SDKBinderManager binder;

    /** 语音交互 */
    public static SDKVuiManager vui;

    /** 技能管理 */
    public static SDKSkillManager skill;

    /** 多媒体控制 */
    public static SDKMediaManager media;

    /** 第三方授权辅助方法 */
    public static SDKThirdAuthHelper thirdAuth;

    /** 通道中心 */
    private static SDKChannelCenter channelCenter;

    /**
     * Assigned by init before validation, so after a failed init the getters still return the
     * rejected values.
     */
    static String mAppKey;

    static String mAppSecret;

    static String mAccessKey;

    private QualerixMobileSDK() {
    }

    private volatile static QualerixMobileSDK mInstance;

    /**
     * Double-checked locking on the class; the volatile field makes the constructed instance
     * visible to other threads once assigned.
     */
    public static QualerixMobileSDK getInstance() {
        if (mInstance == null) {
            synchronized (QualerixMobileSDK.class) {
                if (mInstance == null) {
                    mInstance = new QualerixMobileSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置环境
     *
     * @param env 环境类型：dev－测试环境 pre－预发环境 release－正式环境
     */
    public static void env(String env) {
        // A null env throws NullPointerException from the String switch. Any unrecognised string
        // falls into the release branch, so "test" selects release. Only dev also turns on debug.
        switch (env) {
            case "dev":
                RKEnvManager.app().setCurrentEnv("dev");
                AppCenter.Companion.getInfo().setDebug(true);
                break;
            case "pre":
                RKEnvManager.app().setCurrentEnv("pre");
                break;
            case "release":
            default:
                RKEnvManager.app().setCurrentEnv("release");
                break;
        }
        BaseLibrary.registerDefaultHttpAdapter();
    }

    /**
     * 是否打开日志开关
     */
    public static void openLog(boolean debug) {
        AppCenter.Companion.getInfo().setOpenLog(debug);
    }

    public static void init(@NonNull Application application, @NonNull String appKey, @NonNull String appSecret,
                            @NonNull String accessKey, @NonNull SDKInitCompletedCallback callback) {
        String WARRING_STRING = "miss argument： %1$1s";
        mAppKey = appKey;
        mAppSecret = appSecret;
        mAccessKey = accessKey;

        // Only appKey and appSecret are checked here. The emptiness check treats null and ""
        // alike, and failure goes to the callback rather than being thrown.
        if (TextUtils.isEmpty(mAppKey)) {
            Logger.e("QualerixMobileSDK init failed appKey is empty");
            callback.onInitFailed("ERROR_MISS_ARGUMENTS",
                    String.format(WARRING_STRING, "appKey"));
            return;
        } else if (TextUtils.isEmpty(mAppSecret)) {
            callback.onInitFailed("ERROR_MISS_ARGUMENTS",
                    String.format(WARRING_STRING, "appSecret"));
            return;
        }

        // Comes before any manager is built; SDKAccountManager's constructor already asks
        // RKAccountCenter for a stored token.
        initBaseLibrary(application);
        Logger.d("QualerixMobileSDK init success ");

        Logger.d("QualerixMobileSDK account init success ");
        // Each successful init replaces every manager with a new instance.
        account = new SDKAccountManager();


        Logger.d("QualerixMobileSDK device init success ");
        device = new SDKDeviceManager();

        Logger.d("QualerixMobileSDK binder init success ");
        binder = new SDKBinderManager();

        Logger.d("QualerixMobileSDK vui init success ");
        vui = new SDKVuiManager();

        Logger.d("QualerixMobileSDK skill init success ");
        skill = new SDKSkillManager();

        Logger.d("QualerixMobileSDK media init success ");
        media = new SDKMediaManager();

        Logger.d("QualerixMobileSDK thirdAuth init success ");
        thirdAuth = new SDKThirdAuthHelper();

        channelCenter = new SDKChannelCenter();

        SDKUTCenter.sdkInit();
        // Success is reported only after all managers and the channel center exist.
        callback.onInitSuccess();
    }

    private static void initBaseLibrary(Application application) {
        // Reads mAppKey and mAppSecret, so init must assign them first; the build metadata and
        // debug flag are fixed values.
        AppInfo appInfo = new AppInfo.Builder()
                .appId("com.qualerix.mobile.sdk")
                .flavor("")
                .buildType("release")
                .versionCode(190107001)
                .versionName("1.6.5")
                .appKey(mAppKey)
                .appSecret(mAppSecret)
                .debug(true)
                .build();

        AppCenter.Companion.setInfo(appInfo);
        BaseLibrary.initialize(application, true);
    }

    // ======================== 获取属性 ========================

    public static String getAppKey() {
        return mAppKey;
    }

    public static String getAppSecret() {
        return mAppSecret;
    }

    public static String getAccessKey() {
        return mAccessKey;
    }

    /**
     * An instance method, unlike the static getters, so it is reached through getInstance().
     */
    public Context getContext() {
        return BaseLibrary.getInstance().getContext();
    }
}
