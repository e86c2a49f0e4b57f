/*
 * Wraps the app-service endpoints for third-party authorization: fetching an access token or oauth
 * info for a type and device, binding a device through the redirect URI from that info, relaying
 * an authorization code and state, unbinding, and a token lookup on the homebase server. Each
 * request builds its parameters, sends them asynchronously, and hands the response to a dedicated
 * callback class that reports to the caller's interface. The "XMLY" flow chains two steps:
 * initXMLY fetches the oauth info, and XmlyAuthInitCallback then calls initXMLYSdk to configure
 * the opensdk CommonRequest singleton.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetThirdOauthInfoCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetThirdOauthTokenCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IGetThirdAuthInfoCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUnbindAuthCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUploadThirdAuthCallback;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

/**
 * The third authorization associated with the helper.
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class ThirdAuthHelper {
    // Used as both error code and message when the signed-in user's token or id is empty.
    private static final String TOKEN_INVALID = "TOKEN_INVALID";
    private static final String UPLOAD_FAILED = "UPLOAD_FAILED";

    private static final String KEY_STATE = "state";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_TYPE = "type";
    private static final String KEY_INFO = "info";
    private static final String KEY_DEVICE_TYPE_ID = "deviceTypeId";

    private ThirdAuthHelper() {
    }

    private static volatile ThirdAuthHelper mInstance = null;

    static ThirdAuthHelper getInstance() {
        if (mInstance == null) {
            synchronized (ThirdAuthHelper.class) {
                if (mInstance == null) {
                    mInstance = new ThirdAuthHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 从后台获取 AccessToken 信息
     */
    public void getThirdOauthToken(String type, String deviceTypeId, String deviceId,
                                   IGetThirdOauthTokenCallback callback) {
        // The JSON body carries the signed-in user's id and a fixed "APP" source along with the
        // caller's values.
        String json = KVMapParamsUtils.buildKvMap()
                .addStringParams("deviceTypeId", deviceTypeId)
                .addStringParams("deviceId", deviceId)
                .addStringParams("type", type)
                .addStringParams("userId", RKAccountCenter.getInstance().getUserId())
                .addStringParams("typeSource", "APP")
                .build();
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/accesstoken")
                .jsonStr(json)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new ThirdOauthTokenCallback(this, callback));
    }

    /**
     * @param deviceType 品类型号
     */
    public void getThirdOauthInfo(String type, String deviceType,
                                  IGetThirdOauthInfoCallback callback) {
        // Unlike the token request, this body has no user id, so the call does not depend on who
        // is signed in.
        String json = KVMapParamsUtils.buildKvMap()
                .addStringParams("deviceType", deviceType)
                .addStringParams("type", type)
                .addStringParams("typeSource", "APP")
                .build();
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/thirdoauth")
                .jsonStr(json)
                .callbackOnUiThread()
                .build()
                .enqueue(ThirdOauthInfoBean.class, new ThirdOauthInfoCallback(this, callback));
    }

    /**
     * 设备绑定第三方关联
     */
    public void uploadThirdAuthBind(@NonNull String type,
                                    @NonNull String info,
                                    @NonNull ThirdOauthInfoBean thirdOauthInfoBean,
                                    @NonNull String deviceTypeId,
                                    @NonNull IUploadThirdAuthCallback callback) {
        String token = RKAccountCenter.getInstance().getUserToken();
        // Fails synchronously with TOKEN_INVALID and sends nothing when the user token is empty.
        if (TextUtils.isEmpty(token)) {
            Logger.e("The token is invalid.");
            callback.onFailed(TOKEN_INVALID, TOKEN_INVALID);
            return;
        }
        // The target URL comes from the oauth info returned by getThirdOauthInfo, so that call has
        // to succeed first.
        String thirdAuthUrl = thirdOauthInfoBean.getBaseRedirectUri();

        HttpRequest.get()
                .url(thirdAuthUrl)
                .param(KEY_TOKEN, token)
                .param(KEY_TYPE, type)
                .param(KEY_INFO, info)
                .param(KEY_DEVICE_TYPE_ID, deviceTypeId)
                .build()
                .enqueue(new UploadThirdAuthBindCallback(this, callback));
    }

    public void uploadThirdAuthCallback(@NonNull String code,
                                        @NonNull String state,
                                        @NonNull ThirdOauthInfoBean thirdOauthInfoBean,
                                        @NonNull IUploadThirdAuthCallback callback) {
        HttpRequest.get()
                .url(thirdOauthInfoBean.getBaseRedirectUri() + "?code=" + code + "&state=" + state)
                .build()
                .enqueue(new ThirdAuthCallbackRequestCallback(this, callback));
    }

    public void unbindThirdAuth(@NonNull String type, @NonNull IUnbindAuthCallback callback) {
        String userId = RKAccountCenter.getInstance().getUserId();
        // An empty user id fails at once with TOKEN_INVALID and no request is made.
        if (TextUtils.isEmpty(userId)) {
            Logger.e("The userId is invalid.");
            callback.onFailed(TOKEN_INVALID, TOKEN_INVALID);
            return;
        }

        String json = KVMapParamsUtils.buildKvMap()
                .addStringParams("userId", userId)
                .addStringParams("deviceTypeId", RKDeviceCenter.getInstance().getCurrentDeviceType())
                .addStringParams("type", type)
                .addStringParams("source", "APP")
                .build();

        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/unbindauth")
                .jsonStr(json)
                .build()
                .enqueue(String.class, new UnbindThirdAuthCallback(this, type, callback));
    }

    public void getJDSmartCloudAuth(String dataPoint, String state,
                                    @NonNull IGetThirdAuthInfoCallback callback) {
        // This goes to the homebase URL rather than the app-service URL, and dataPoint is sent
        // under the "token" key.
        HttpRequest.get().url(RKEnvManager.app().getHomebaseUrl() + THIRD_GET_AUTH_INFO)
                .param(KEY_TOKEN, dataPoint)
                .param(KEY_STATE, state)
                .build()
                .enqueue(new JDSmartCloudAuthCallback(this, callback));
    }

    public static final String THIRD_GET_AUTH_INFO = "/third/getThirdAuthByAccount.do";


    /**
     * 初始化喜马拉雅SDK
     */
    public void initXMLY(Application application) {
        // Uses the current device type as the oauth lookup key. SDK setup happens only later, when
        // the callback receives valid info.
        getThirdOauthInfo("XMLY", RKDeviceCenter.getInstance()
                .getCurrentDeviceType(), new XmlyAuthInitCallback(this, application));
    }

    final void initXMLYSdk(final Application application, ThirdOauthInfoBean thirdOauthInfoBean) {
        CommonRequest mXimalaya = CommonRequest.getInstanse();
        // Sets the app key and package id before init, which receives the app secret from the same
        // oauth info. HTTPS is enabled afterwards on the same singleton.
        mXimalaya.setAppkey(thirdOauthInfoBean.getBaseAppId());
        mXimalaya.setPackid(application.getPackageName());
        mXimalaya.init(application, thirdOauthInfoBean.getBaseAppSecret());
        CommonRequest.getInstanse().setUseHttps(true);
    }
}
