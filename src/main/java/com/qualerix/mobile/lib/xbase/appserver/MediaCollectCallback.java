/*
 * Passes the result of a favorite or unfavorite media request to the caller. On success it passes
 * the parsed MediaControlsData, and on failure the server's error code and message. Each outcome
 * is logged first.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetCollectCallback;

final class MediaCollectCallback implements HttpCallback {

    private MediaCollectionManager manager;
    private IGetCollectCallback callback;

    MediaCollectCallback(MediaCollectionManager manager, IGetCollectCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        // The bean is handed on as parsed, including null; no emptiness check is made here.
        MediaControlsData bean = (MediaControlsData) data;
        Logger.d("collectOrNotMedia success data = " + bean);
        callback.onGetCollectGuideSucceed(bean);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("collectOrNotMedia failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
        callback.onGetCollectFailed(errorCode, errorMsg);
    }
}
