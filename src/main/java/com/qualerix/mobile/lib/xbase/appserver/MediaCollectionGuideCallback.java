/*
 * Passes the result of the favorite-guide request to the caller. On success it passes the parsed
 * MediaCollectionGuideBean, and on failure the error code and message. Both outcomes are logged.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.MediaCollectionGuideBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetMediaCollectionGuideCallback;

final class MediaCollectionGuideCallback implements HttpCallback {
    private MediaCollectionManager manager;
    private IGetMediaCollectionGuideCallback callback;

    MediaCollectionGuideCallback(MediaCollectionManager manager, IGetMediaCollectionGuideCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        // Nothing is cached here, unlike the binder info callbacks; the caller gets the response
        // exactly as parsed, null included.
        MediaCollectionGuideBean bean = (MediaCollectionGuideBean) data;
        Logger.d("checkMediaCollection success data = " + bean);
        callback.onGetMediaCollectionGuideSucceed(bean);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("checkMediaCollection failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
        callback.onGetMediaCollectionGuideFailed(errorCode, errorMsg);
    }
}
