/*
 * Turns the HTTP result of saving wakeup info into calls on ISaveWakeUpInfoCallBack. Transport
 * failures, and responses whose isSuccess() is false, go to onFailed with their own code and
 * message. A successful response goes to onSuccess with its wakeup id. A null caller callback
 * means results are only logged.
 */
package com.qualerix.mobile.lib.xbase.device.usercustom;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.customv2.SaveWakeupInfoResponseV2;
import com.qualerix.mobile.lib.xbase.device.callback.ISaveWakeUpInfoCallBack;

final class SaveWakeupInfoHttpCallback implements HttpCallback<SaveWakeupInfoResponseV2> {
    private ISaveWakeUpInfoCallBack callback;
    private UserCustomManager manager;

    SaveWakeupInfoHttpCallback(UserCustomManager manager, ISaveWakeUpInfoCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public final void onSucceed(SaveWakeupInfoResponseV2  response) {


        Logger.d("saveUserWakeupInfo data=" + response);



        if (callback != null) {

            if (!response.isSuccess()) {
                callback.onFailed(response.getCode(), response.getMsg());
                return;
            }
            String wakeupId = response.getWakeupId();
            // A successful response still fails when its wakeup id is null or empty, with code
            // ERROR_WAKEUP_ID_EMPTY, so onSuccess never receives an empty id.
            if (TextUtils.isEmpty(wakeupId)) {
                callback.onFailed("ERROR_WAKEUP_ID_EMPTY", "the wake up id is empty");
            } else {
                callback.onSuccess(wakeupId);
            }
        }
    }


    public final void onFailed(String errorCode, String errorMsg) {
        Logger.e("saveUserWakeupInfo failed errorCode=" + errorCode + " errorMsg=" + errorMsg);


        if (callback != null) {
            callback.onFailed(errorCode, errorMsg);
        }
    }
}
