/*
 * Adapts the HTTP result of a user custom-config operation to the caller's
 * IOperationUserCustomCallBack. A transport failure, or a response whose isSuccess() is false,
 * becomes onFailed with its code and message. A successful response becomes onSuccess. With a null
 * caller callback, both paths only log.
 */
package com.qualerix.mobile.lib.xbase.device.usercustom;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.customv2.CustomConfigBaseResponseV2;
import com.qualerix.mobile.lib.xbase.device.callback.IOperationUserCustomCallBack;

final class OperationUserCustomHttpCallback implements HttpCallback<CustomConfigBaseResponseV2> {
    private IOperationUserCustomCallBack callback;
    private UserCustomManager manager;

    OperationUserCustomHttpCallback(UserCustomManager manager, IOperationUserCustomCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public final void onSucceed(CustomConfigBaseResponseV2  response) {


        Logger.d("setWakeupActionAndType data=" + response);

        if (callback != null) {


            // A reply can arrive over HTTP and still carry a failure code; that case is reported
            // through onFailed and returns before onSuccess.
            if(!response.isSuccess()){
                callback.onFailed(response.getCode(), response.getMsg());
                return;
            }

            callback.onSuccess();
        }
    }


    public final void onFailed(String errorCode, String errorMsg) {
        Logger.e("setWakeupActionAndType failed errorCode=" + errorCode + " errorMsGg=" + errorMsg);


        if (callback != null) {
            callback.onFailed(errorCode, errorMsg);
        }
    }
}
