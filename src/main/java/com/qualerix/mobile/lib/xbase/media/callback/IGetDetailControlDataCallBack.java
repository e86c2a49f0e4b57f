/*
 * Callback for a detail-control request: the media controls data on success, otherwise an error
 * code and message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;

public interface IGetDetailControlDataCallBack {
    void onSucceed(MediaControlsData data);

    void onFailed(String errorCode, String errorMsg);
}
