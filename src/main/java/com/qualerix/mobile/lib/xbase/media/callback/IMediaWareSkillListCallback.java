/*
 * Callback for a middleware skill list request: the skill apps on success, otherwise an error code
 * and message.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

import java.util.List;

public interface IMediaWareSkillListCallback {
    void onSucceed(List<InternalAppBean> skillInfo);

    void onFailed(String errorCode, String errorMsg);
}
