/*
 * Adapts an HttpCallback for the binder config request to IBinderConfigCallback. A non-null
 * BinderConfigResult goes to onSucceed, and a null result or an HTTP failure goes to onFailed with
 * a code and message.
 */
package com.qualerix.mobile.binder.lib;

import com.qualerix.mobile.binder.lib.bean.BinderConfigResult;
import com.qualerix.mobile.binder.lib.callback.IBinderConfigCallback;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;

/**
 * BinderConfigCallback请求的适配
 */
final class BinderConfigCallbackAdapter implements HttpCallback {
    private RKBinderManager binderManager;
    private IBinderConfigCallback callback;

    BinderConfigCallbackAdapter(RKBinderManager binderManager, IBinderConfigCallback binderConfigCallback) {
        this.binderManager = binderManager;
        this.callback = binderConfigCallback;
    }

    @Override
    public void onSucceed(Object result) {
        // The result is cast to BinderConfigResult; a null result passes the cast and is handled
        // in handleResult.
        BinderConfigResult binderConfigResult = (BinderConfigResult) result;
        handleResult(binderConfigResult);
    }

    @Override
    public void onFailed(String code, String msg) {
        Logger.e("The request binder onFailed. config: ", code, " ;ErrorMsg: ", msg);
        callback.onFailed(code, msg);
    }

    private void handleResult(BinderConfigResult binderConfigResult) {
        // A null result maps to code "RESULT_DATA_INVALID", so the caller sees a failure rather
        // than an empty success.
        if (binderConfigResult == null) {
            callback.onFailed("RESULT_DATA_INVALID", "The result data is empty.");
        } else {
            Logger.d("The request binder onSucceed. ");
            callback.onSucceed(binderConfigResult);
        }
    }
}
