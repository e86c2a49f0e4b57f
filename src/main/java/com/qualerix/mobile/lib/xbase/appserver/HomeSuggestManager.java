/*
 * A lazily created singleton that requests the home suggestion categories for the signed-in
 * account. It sends a GET to the app service's /v2/suggests endpoint and delivers the parsed list
 * or an error through HomeSuggestCallback on the UI thread.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.home.SuggestSpeakCategories;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetHomeSuggestCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

public class HomeSuggestManager {

    private static volatile HomeSuggestManager instance;

    private static final String tokenKey = "token";

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first read see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    static HomeSuggestManager getInstance() {
        if (instance == null) {
            synchronized (HomeSuggestManager.class) {
                if (instance == null) {
                    instance = new HomeSuggestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取首页推荐列表
     */
    private void getHomeSuggest(IGetHomeSuggestCallback homeSuggestCallback) {
        String userId = RKAccountCenter.getInstance().getUserId();
        // With no user id, the method returns without sending a request, and the callback is never
        // called.
        if (TextUtils.isEmpty(userId)) {
            Logger.e("getHomeSuggestData accountId is empty do nothing");
            return;
        }
        String url = RKEnvManager.app().getAPPServiceUrl() + "/v2/suggests";
        HttpRequest.get()
                .url(url)
                .callbackOnUiThread()
                .build()
                .enqueue(SuggestSpeakCategories.class, new HomeSuggestCallback(this, homeSuggestCallback));
    }
}
