/*
 * Outcome of fetching the binding configuration: the result, or an error code and message.
 */
package com.qualerix.mobile.binder.lib.callback;

import com.qualerix.mobile.binder.lib.bean.BinderConfigResult;

public interface IBinderConfigCallback {

    void onSucceed(BinderConfigResult result);

    void onFailed(String errorCode, String errorMsg);
}
