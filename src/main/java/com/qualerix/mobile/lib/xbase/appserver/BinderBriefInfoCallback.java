/*
 * Handles the binder brief-info request and answers the caller once per outcome with the helper's
 * in-memory list. A non-empty response is persisted and replaces that list first. An empty
 * response or a failure leaves the earlier list, and the caller receives that list instead.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderBriefInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetBinderBriefInfoCallback;

import java.util.List;

final class BinderBriefInfoCallback implements HttpCallback {
    private BinderConfigHelper binderConfigHelper;
    private IGetBinderBriefInfoCallback callback;

    BinderBriefInfoCallback(BinderConfigHelper binderConfigHelper, IGetBinderBriefInfoCallback callback) {
        this.binderConfigHelper = binderConfigHelper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        List<BinderBriefInfoBean> binderBriefInfoList = (List<BinderBriefInfoBean>) data;
        // A null or empty response counts as no update, so the cached list is passed back
        // unchanged.
        if (CollectionUtils.isEmpty(binderBriefInfoList)) {
            callback.onBinderBriefInfoList(binderConfigHelper.binderBriefInfoList);
        } else {
            Logger.d("BinderConfigHelper updateBriefInfoData success "
                    + binderBriefInfoList);
            // The list is persisted before the in-memory field is replaced, so both hold the same
            // list when the caller is notified.
            binderConfigHelper.saveBinderBriefConfig(binderBriefInfoList);
            binderConfigHelper.binderBriefInfoList = binderBriefInfoList;
            callback.onBinderBriefInfoList(binderConfigHelper.binderBriefInfoList);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
        callback.onBinderBriefInfoList(binderConfigHelper.binderBriefInfoList);
    }
}
