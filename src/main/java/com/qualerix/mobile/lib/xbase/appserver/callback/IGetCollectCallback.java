/*
 * Reports a collect request: MediaControlsData on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;

public interface IGetCollectCallback {
    void onGetCollectGuideSucceed(MediaControlsData data);

    void onGetCollectFailed(String errorCode, String errorMsg);
}
