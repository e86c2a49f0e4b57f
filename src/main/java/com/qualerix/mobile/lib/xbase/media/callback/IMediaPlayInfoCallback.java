/*
 * Callback for a play-info request: the media event template on success, otherwise an error code
 * and message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;

public interface IMediaPlayInfoCallback {
    void onSucceed(MediaEventTemplate data);

    void onFailed(String errorCode, String errorMsg);
}
