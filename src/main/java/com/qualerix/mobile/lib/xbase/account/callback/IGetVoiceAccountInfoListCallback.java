/*
 * Delivers the voice account info list response on success, otherwise the failure's error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

import com.qualerix.mobile.lib.entity.bean.account.GetVoiceAccountInfoListResponse;

public interface IGetVoiceAccountInfoListCallback {
    void onGetSucceed(GetVoiceAccountInfoListResponse response);

    void onGetFailed(String errorCode, String errorMsg);
}
