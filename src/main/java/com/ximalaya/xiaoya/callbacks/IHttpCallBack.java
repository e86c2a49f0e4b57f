/*
 * Callback that receives the raw OkHttp response, or an error code and message.
 */
package com.ximalaya.xiaoya.callbacks;

import okhttp3.Response;

public interface IHttpCallBack {
    void onResponse(Response response);
    void onError(int code,String message);
}
