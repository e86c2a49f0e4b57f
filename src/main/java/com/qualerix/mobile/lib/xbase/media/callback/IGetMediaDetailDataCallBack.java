/*
 * Callback for a media detail request: the V3 detail data on success, otherwise an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data;

public interface IGetMediaDetailDataCallBack {
    void onSucceed(MediaDetailV3Data data);

    void onFailed(String errorCode, String errorMsg);
}
