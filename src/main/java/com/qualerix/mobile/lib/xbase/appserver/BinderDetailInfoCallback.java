/*
 * Handles the detail-info request for one binder and answers the caller once per outcome with the
 * helper's in-memory detail bean. A non-null response is saved under binderId and becomes that
 * bean. A null response or a failure returns the bean held before, which is whatever bean was last
 * stored there by any call.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetBinderDetailInfoCallback;

final class BinderDetailInfoCallback implements HttpCallback {
    private BinderConfigHelper binderConfigHelper;
    private IGetBinderDetailInfoCallback callback;
    /**
     * Used only as the key when saving the detail config.
     */
    private String binderId;

    BinderDetailInfoCallback(BinderConfigHelper binderConfigHelper, IGetBinderDetailInfoCallback callback, String binderId) {
        this.binderConfigHelper = binderConfigHelper;
        this.callback = callback;
        this.binderId = binderId;
    }

    @Override
    public void onSucceed(Object data) {
        BinderDetailInfoBean binderDetailInfoBean = (BinderDetailInfoBean) data;
        // A null body is treated as no update rather than as an error.
        if (binderDetailInfoBean == null) {
            callback.onBinderDetailInfoList(binderConfigHelper.binderDetailInfoBean);
        } else {
            Logger.d("BinderConfigHelper updateDetailInfoData success "
                    + binderDetailInfoBean);
            binderConfigHelper.saveBinderDetailConfig(binderId, binderDetailInfoBean);
            binderConfigHelper.binderDetailInfoBean = binderDetailInfoBean;
            callback.onBinderDetailInfoList(binderConfigHelper.binderDetailInfoBean);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
        callback.onBinderDetailInfoList(binderConfigHelper.binderDetailInfoBean);
    }
}
