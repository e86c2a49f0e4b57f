/*
 * Application entry that sets up Freeline, the external storage path, the shared instance and
 * unconsumed-error handling on every start. The rest of app setup in AppUtil.initializeApp runs
 * here only when the stored privacy-agreement flag is true. A static DaoSession and a RefWatcher
 * slot are also kept here, the watcher reachable from any Context.
 */
package com.albera.xiaoyaRok.base.application;

import android.content.Context;

import com.antfortune.freeline.FreelineCore;
import com.albera.xiaoyaRok.BuildConfig;
import com.albera.xiaoyaRok.constant.AppConstants;
import com.albera.xiaoyaRok.greendao.entity.DaoSession;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.util.AppUtil;
import com.squareup.leakcanary.RefWatcher;
import com.ximalaya.ting.android.net.rx.ErrorHandler;
import com.ximalaya.ting.android.xdeviceframework.BaseApplication;

public class XYApplication extends BaseApplication {
    public static DaoSession daoSession;
    public static final String TAG = XYApplication.class.getSimpleName();
    public static boolean debug = !BuildConfig.DEBUG;
    @Override
    public void onCreate() {
        super.onCreate();
        FreelineCore.init(this);
        // Concatenating with an empty string turns the returned File into its path text.
        AppConstants.storageDir = getExternalFilesDir("") + "";
        mAppInstance = this;
        /**
         * 未捕获异常的统一处理
         */
        ErrorHandler.handleUnConsumedError();
        // The flag defaults to false, so on a first start AppUtil.initializeApp is not called from
        // here.
        boolean isAgreePrivacyAgreement = SharedPreferenceManager.getBoolean("isAgreePrivacyAgreement", false);
        if(isAgreePrivacyAgreement){
            AppUtil.initializeApp();
        }
    }
    @Override
    public void initApp() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private RefWatcher refWatcher;

    public void setRefWatcher(RefWatcher refWatcher) {
        this.refWatcher = refWatcher;
    }

    /**
     * The application context is cast to XYApplication; the result is null until setRefWatcher has
     * been called.
     */
    public static RefWatcher getRefWatcher(Context context) {
        XYApplication application = (XYApplication) context.getApplicationContext();
        return application.refWatcher;
    }
}
