/*
 * Turns a fetched default-skill list into a single default skill. A null or empty list becomes a
 * failure with code -1. Otherwise RKDeviceCenter.checkDeviceDefaultSkill picks the bean that is
 * handed to the caller, and failures to fetch the list are forwarded unchanged.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDefaultDeviceSkillCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceDefaultSkillListCallback;

import java.util.List;

/**
 * 获取默认技能列表后的回调
 */
final class DefaultSkillListCallback implements IGetDeviceDefaultSkillListCallback {

    private RKDeviceCenter deviceCenter;
    private IGetDefaultDeviceSkillCallback callback;

    DefaultSkillListCallback(RKDeviceCenter deviceCenter, IGetDefaultDeviceSkillCallback callback) {
        this.deviceCenter = deviceCenter;
        this.callback = callback;
    }

    @Override public final void onGetDefaultSkillListSuccess(List<InternalAppBean> result) {
        if (CollectionUtils.isEmpty(result)) {
            callback.onGetDefaultDeviceSkillFailed("-1", "skill list is empty");
        } else {
            // Whatever checkDeviceDefaultSkill returns is forwarded as a success without a null
            // check.
            InternalAppBean appBean = deviceCenter.checkDeviceDefaultSkill(result);
            callback.onGetDefaultDeviceSkillSuccess(appBean);
        }
    }

    @Override public final void onGetDefaultSkillListFailed(String errorCode, String errorMsg) {
        callback.onGetDefaultDeviceSkillFailed(errorCode, errorMsg);
    }

}
