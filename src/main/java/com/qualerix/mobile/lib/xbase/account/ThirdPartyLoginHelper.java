/*
 * Starts a third-party login by posting the bean's access key, company user id, token, timestamp
 * and sign, together with the app key, client_type 1 and the device IMEI, to the account service's
 * bind path. The response goes to a ThirdLoginCallback, which also keeps the bean.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.base.util.SystemUtils;
import com.qualerix.mobile.lib.entity.bean.account.ThirdLoginBean;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

final class ThirdPartyLoginHelper {

    private ThirdPartyLoginHelper() {
    }

    private static final String BIND_PATH = "/thirdCompany/bind.do";

    /**
     * Runs on the caller's thread up to enqueue; only the response handling is asynchronous.
     */
    static void thirdPartyLogin(@NonNull ThirdLoginBean bean, @NonNull ILoginResultCallback callback){
        Logger.d("Start to login.");
        // When bean.invalid() returns false, the callback fails at once on the calling thread and
        // no request is sent.
        if (!bean.invalid()) {
            callback.onLoginFailed("ACCOUNT_FAILED", "The params is invalid.");
            return;
        }
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getAccountServiceUrl() + BIND_PATH))
                .body("grant_type", "password")
                .body("client_type", 1)
                .body("device_id", SystemUtils.getIMEI())
                .body("client_id", AppCenter.Companion.getInfo().getAppKey())
                .body("access_key", bean.getAccessKey())
                .body("company_user_id", bean.getCompanyUserId())
                .body("token", bean.getToken())
                .body("timestamp", bean.getTimestamp())
                .body("sign", bean.getSign())
                .build()
                .enqueue(new ThirdLoginCallback(callback, bean));
    }
}
