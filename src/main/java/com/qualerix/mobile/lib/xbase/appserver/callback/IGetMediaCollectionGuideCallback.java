/*
 * Reports a media collection guide request: a MediaCollectionGuideBean on success, or an error
 * code and message.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.MediaCollectionGuideBean;

public interface IGetMediaCollectionGuideCallback {
    void onGetMediaCollectionGuideSucceed(MediaCollectionGuideBean bean);

    void onGetMediaCollectionGuideFailed(String errorCode, String errorMsg);
}
