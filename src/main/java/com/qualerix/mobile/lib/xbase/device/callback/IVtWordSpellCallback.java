/*
 * Reports a wake-word spell request: an ActiveWordBean, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.ActiveWordBean;

public interface IVtWordSpellCallback {
    void onSucceed(ActiveWordBean activeWord);

    void onFailed(String errorCode, String errorMsg);
}
