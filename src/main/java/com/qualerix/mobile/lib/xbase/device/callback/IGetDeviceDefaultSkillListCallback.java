/*
 * Reports a device's default skill list: a list of InternalAppBean, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

import java.util.List;

public interface IGetDeviceDefaultSkillListCallback {
    void onGetDefaultSkillListSuccess(List<InternalAppBean> appBeanList);

    void onGetDefaultSkillListFailed(String errorCode, String errorMsg);
}
