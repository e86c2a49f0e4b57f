/*
 * Turns the home-suggestion response into exactly one success or failure call on the caller's
 * callback. A null or empty list is reported as a failure with code "-1", so the success path only
 * ever receives a non-empty list. Request failures pass the server's code and message through
 * unchanged.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.home.SuggestSpeakCategories;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetHomeSuggestCallback;

import java.util.List;

final class HomeSuggestCallback implements HttpCallback {
    private HomeSuggestManager manager;
    private IGetHomeSuggestCallback callback;

    HomeSuggestCallback(HomeSuggestManager manager, IGetHomeSuggestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        List<SuggestSpeakCategories> suggestSpeakCategoriesList = (List<SuggestSpeakCategories>) data;
        Logger.i("Get the home suggest data succeed. data = " + suggestSpeakCategoriesList);
        // Empty data becomes a failure, so callers need not check the list themselves.
        if (CollectionUtils.isEmpty(suggestSpeakCategoriesList)) {
            callback.onGetHomeSuggestFailed("-1", "The request data empty.");
        } else {
            callback.onGetHomeSuggestSucceed(suggestSpeakCategoriesList);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("errorCode = " + errorCode + ", ErrorMag: " + errorMsg);
        callback.onGetHomeSuggestFailed(errorCode, errorMsg);
    }
}
