/*
 * Sends two POST requests to the app service, each with a JSON body holding only clientId. The
 * parsed AppConfigInfo or UserPageBean goes to adapters that wrap the caller's callback, and both
 * requests ask for their callbacks on the UI thread.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.entity.bean.auth.AppConfigInfo;
import com.qualerix.mobile.lib.entity.bean.auth.UserPageBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IAllianceConfigCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.IAllianceConnectUsCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

public class AllianceConfigHelper {
    /**
     * volatile so that the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile AllianceConfigHelper mInstance;

    static AllianceConfigHelper getInstance() {
        if (mInstance == null) {
            synchronized (AllianceConfigHelper.class) {
                if (mInstance == null) {
                    mInstance = new AllianceConfigHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * The result of url() is cast back to PostRequest to reach jsonStr, and the response is parsed
     * as AppConfigInfo.
     */
    public void getAppConfig(String appId, IAllianceConfigCallback callback) {
        String params = KVMapParamsUtils.buildKvMap()
                .addStringParams("clientId", appId)
                .build();

        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/appconfig"))
                .jsonStr(params)
                .callbackOnUiThread()
                .build()
                .enqueue(AppConfigInfo.class,new AllianceConfigHttpCallback(this, callback));

    }

    /**
     * Same flow as getAppConfig, sent to /userpage and parsed as UserPageBean.
     */
    public void getUserPage(String appId, IAllianceConnectUsCallback callback) {
        String params = KVMapParamsUtils.buildKvMap()
                .addStringParams("clientId", appId)
                .build();

        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/userpage"))
                .jsonStr(params)
                .callbackOnUiThread()
                .build()
                .enqueue(UserPageBean.class,new AllianceConnectUsHttpCallback(this, callback));
    }
}
