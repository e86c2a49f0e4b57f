/*
 * Callback for a media home request: the V3 home data on success, otherwise an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data;

public interface IGetMediaHomeDataCallBack {
    void onSucceed(MediaHomeV3Data data);

    void onFailed(String errorCode, String errorMsg);
}
