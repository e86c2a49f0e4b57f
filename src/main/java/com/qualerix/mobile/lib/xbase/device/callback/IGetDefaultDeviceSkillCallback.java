/*
 * Reports a default device skill request: one InternalAppBean, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

public interface IGetDefaultDeviceSkillCallback {
    void onGetDefaultDeviceSkillSuccess(InternalAppBean appBean);

    void onGetDefaultDeviceSkillFailed(String errorCode, String errorMsg);
}
