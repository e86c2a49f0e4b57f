/*
 * Turns the raw response of the active-word check into a result for an IVtWordSpellCallback.
 * onSucceed reads the response as a string, parses it into an ActiveWordBean and forwards the bean
 * only when the server reports success and the pinyin list is non-empty. Every other outcome,
 * including a transport failure in onFailed, ends in the listener's onFailed, so each response
 * handled here produces one listener call.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.ActiveWordBean;
import com.qualerix.mobile.lib.xbase.device.callback.IVtWordSpellCallback;

final class ActiveWordCallback implements HttpCallback {
    private VtWordHelper helper;
    private IVtWordSpellCallback callback;

    ActiveWordCallback(VtWordHelper helper, IVtWordSpellCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object response) {
        // checkActiveWord enqueues the request with String.class, so responses from that path
        // arrive as strings.
        String responseStr = (String) response;
        if (TextUtils.isEmpty(responseStr)) {
            Logger.d("The result is empty.");
            callback.onFailed("-1", "rapi response str is invalid");
        } else {
            // A null bean means the body could not be parsed into an ActiveWordBean.
            ActiveWordBean result = JSONHelper.fromJson(responseStr, ActiveWordBean.class);
            if (result == null) {
                Logger.d("The result bean is empty.");
                callback.onFailed("-1", "保存失败，请稍候重试");
            } else if (!result.isSuccess()) {
                Logger.d("The result word is failed.");
                // The server's own error code, converted to text, and its tip are passed on
                // unchanged.
                callback.onFailed(String.valueOf(result.getError().getCode()), result.getError().getTip());
            } else if (CollectionUtils.isEmpty(result.getPy())) {
                Logger.d("The result pinyin list is empty.");
                // A successful check with no pinyin still counts as a failure, reported with code
                // "-1" and an empty message.
                callback.onFailed("-1", "");
            } else {
                callback.onSucceed(result);
            }
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("The request is failed, ErrorCode: " + errorCode + " ;ErrorMsg: " + errorMsg);
        callback.onFailed(errorCode, errorMsg);
    }
}
