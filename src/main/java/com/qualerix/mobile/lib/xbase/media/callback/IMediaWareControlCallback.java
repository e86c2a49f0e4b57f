/*
 * Callback for a middleware control request: the control data on success, otherwise an error code
 * and message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareControlData;

public interface IMediaWareControlCallback {
    void onSucceed(MediaWareControlData data);

    void onFailed(String errorCode, String errorMsg);
}
