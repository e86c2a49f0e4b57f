/*
 * Lazily created singleton that connects the app to the Qualerix SDK account functions. init
 * starts the SDK with the application context and credentials. It then installs a QualerixConfig
 * info provider, and each call to the provider reads the user id, current device id, package name
 * and version name anew. loginThirdparty, logout, getToken and getUserId pass straight through to
 * QualerixMobileSDK.account. Login results are converted into calls on an
 * XmlySDKManager.XMSDKCallBack, while logout results are only logged.
 */
package com.albera.xiaoyaRok.manager.qualerixSdk;

import android.app.Application;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.SystemUtil;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILogoutResultCallback;
import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.qualerix.mobile.sdk.callback.SDKInitCompletedCallback;
import com.ximalaya.ting.android.net.qualerix.QualerixConfig;

/**
 * 罗技秀sdk
 * 登陆
 */
public class QualerixAccountManager implements IQualerixSDKAccount {
    private static final String TAG = QualerixAccountManager.class.getSimpleName();

    private static XmlySDKManager sdkManager = null;


    private QualerixAccountManager() {
    }

    private static class SingletonHolder{
        /**
         * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
         * initialisation keeps it single across threads.
         */
        private final static QualerixAccountManager INSTANCE = new QualerixAccountManager();
    }

    public static QualerixAccountManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initialises the Qualerix SDK and registers the user and device info it reads. The dev
     * environment is selected before init is called.
     */
    public void init() {
        if (BaseConstant.isDebug) {
            QualerixMobileSDK.env("dev");
        }
        String appKey = "YOUR_QUALERIX_APP_KEY";
        // The cast needs the context to be an Application instance; any other Context type throws
        // ClassCastException.
        QualerixMobileSDK.init((Application) XYApplication.getMyApplicationContext(),
                appKey, "YOUR_QUALERIX_CLIENT_ID", "YOUR_QUALERIX_CLIENT_SECRET", new SDKInitCompletedCallback() {
                    // Init success and failure are only logged, and neither stops the info
                    // provider below from being installed.
                    @Override
                    public void onInitSuccess() {
                        LogUtil.debug(TAG, "onInitSuccess is called.");
                    }

                    @Override
                    public void onInitFailed(String errorCode, String errorMsg) {
                        LogUtil.error(TAG, "onInitFailed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                    }
                });

        // The getters run each time the SDK asks, so a later login or device switch is reflected
        // without calling init again.
        QualerixConfig.getInstance().setXmInfo(new QualerixConfig.IXmInfo() {
            @Override
            public String getMasterId() {//返回用户id
                // If XmlyTokenUtil.getToken returns null, this throws NullPointerException when
                // the master id is requested.
                return XmlyTokenUtil.getToken().getUid();
            }

            @Override
            public String getDeviceId() {//设备编码
                return DeviceManager.getInstance().getCurrentDeviceId();
            }

            @Override
            public String getPackageName() {
                return XYApplication.getMyApplicationContext().getPackageName();
            }

            @Override
            public String getVersionName() {
                return SystemUtil.getAppVersionName();
            }
        });
    }

    /**
     * 用第三方登陆
     *
     * @param userId
     * @param accessToken
     * @param callback
     */
    public void loginThirdparty(String userId, String accessToken, final XmlySDKManager.XMSDKCallBack callback) {
        // Success is reported through onLoginSucceed, and failure through onFail with errorMsg only.
        // The errorCode is only logged.
        QualerixMobileSDK.account.thirdpartyLogin(userId, accessToken, new ILoginResultCallback() {
            @Override
            public void onLoginSucceed() {
                LogUtil.info(TAG, "onLoginSuccess is called.");
                // The caller's callback must be non-null; it is dereferenced on both the success
                // path and the failure path.
                callback.onLoginSucceed();
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                LogUtil.error(TAG, "onLoginFailed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                callback.onFail(errorMsg);
            }
        });
    }


    public void logout() {
        // The outcome reaches only the log, so callers cannot tell whether logout succeeded.
        QualerixMobileSDK.account.logout(new ILogoutResultCallback() {
            @Override
            public void onLogoutSucceed() {
                LogUtil.info(TAG, "onLogoutSucceed is called.");
            }

            @Override
            public void onLogoutFailed(String errorCode, String errorMsg) {
                LogUtil.error(TAG, "onLogoutFailed errorCode=" + errorCode + " errorMsg=" + errorMsg);
            }
        });
    }

    public String getToken() {
        // Each call asks the SDK again; this class keeps no copy of the token or the user id.
        return QualerixMobileSDK.account.getToken();
    }

    public String getUserId() {
        return QualerixMobileSDK.account.getUserId();
    }
}
