/*
 * Callback for a media search request: the V3 search data on success, otherwise an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSearchV3Data;

public interface IGetMediaSearchDataCallBack {
    void onSucceed(MediaSearchV3Data data);

    void onFailed(String errorCode, String errorMsg);
}
