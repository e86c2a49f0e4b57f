/*
 * Finishes getServiceInfo. It receives the namespace response as raw text, hands the caller only
 * the value under one key, and passes errors through unchanged.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.sdk.callback.SDKServiceInfoCallback;

/**
 * Picks one key out of a device setting namespace answer.
 */
final class ServiceInfoCallbackAdapter implements HttpCallback<String> {
    private final String key;
    private final SDKServiceInfoCallback callback;

    ServiceInfoCallbackAdapter(String key, SDKServiceInfoCallback callback) {
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onSucceed(String data) {
        // The whole response text is given to JSONHelper.getString, and only the value for the key
        // reaches the caller.
        callback.onSuccess(JSONHelper.getString(data, key));
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // HTTP errors pass through with their code and message unchanged.
        callback.onFailed(errorCode, errorMsg);
    }
}
