/*
 * Callback for a request for more media apps: the app beans on success, otherwise an error code
 * and message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

import java.util.List;

public interface IGetMoreMediaCallBack {
    void onSucceed(List<InternalAppBean> data);

    void onFailed(String errorCode, String errorMsg);
}
