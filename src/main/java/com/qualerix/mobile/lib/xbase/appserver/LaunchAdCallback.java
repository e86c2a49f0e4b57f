/*
 * Decides what to do with the launch ad config. An ad that is present, active and has an image URL
 * gets its image downloaded; anything else clears the saved ad info.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.LaunchAdBean;

final class LaunchAdCallback implements HttpCallback {
    private LaunchAdHelper helper;

    LaunchAdCallback(LaunchAdHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSucceed(Object data) {
        LaunchAdBean adBean = (LaunchAdBean) data;
        if (adBean == null
                || TextUtils.isEmpty(adBean.getImageUrl())
                || !adBean.isActive()) {
            helper.removeSavedLaunchAdInfo();
        } else {
            helper.downloadLaunchAdImage(adBean);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // A failed request keeps whatever ad was saved before.
        Logger.d("errorCode: " + errorCode + " ;errorMsg: " + errorMsg);
    }
}
