/*
 * Routes the result of one speech-correction request to whichever of two callback types the caller
 * gave. create and find pass an IGetAsrErrorCallback, and update passes an
 * IGetAsrErrorManageCallback. The callback that is set decides the branch for both success and
 * failure.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.home.lib.callback.IGetAsrErrorCallback;
import com.qualerix.mobile.home.lib.callback.IGetAsrErrorManageCallback;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;

/**
 * Hands a correction answer to whichever of the two callbacks was given.
 */
final class AsrCorrectCallbackAdapter implements HttpCallback<AsrErrorCorrectBean> {
    private final IGetAsrErrorCallback callback;
    private final IGetAsrErrorManageCallback manageCallback;

    AsrCorrectCallbackAdapter(IGetAsrErrorCallback callback, IGetAsrErrorManageCallback manageCallback) {
        this.callback = callback;
        this.manageCallback = manageCallback;
    }

    @Override
    public void onSucceed(AsrErrorCorrectBean bean) {
        // callback is checked first; when it is null, the manage callback receives the result.
        if (callback != null) {
            callback.onGetAsrErrorSucceed(bean);
        } else {
            // The manage callback receives no bean, only notice that the update succeeded.
            manageCallback.onGetAsrErrorManageListSucceed();
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onGetAsrErrorFailed(errorCode, errorMsg);
        } else {
            manageCallback.onGetAsrErrorManageFailed(errorCode, errorMsg);
        }
    }
}
