/*
 * Callback for a media list request: the V3 list data on success, otherwise an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data;

public interface IGetMediaListDataCallBack {
    void onSucceed(MediaListV3Data data);

    void onFailed(String errorCode, String errorMsg);
}
