/*
 * Bridges the HTTP result for a device's default skill list to the caller's callback and, on
 * success, stores the list in the RKDeviceCenter it was built with. Both outcomes are logged
 * before being passed on.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceDefaultSkillListCallback;

import java.util.List;

/**
 * 获取设备默认技能列表回调
 */
final class DefaultSkillListHttpCallback implements HttpCallback<List<InternalAppBean>> {

    /**
     * Both references are set once in the constructor and are used without a null check, so both
     * must be given.
     */
    private RKDeviceCenter deviceCenter;
    private IGetDeviceDefaultSkillListCallback callback;

    DefaultSkillListHttpCallback(RKDeviceCenter deviceCenter,
                                 IGetDeviceDefaultSkillListCallback callback) {
        this.deviceCenter = deviceCenter;
        this.callback = callback;
    }

    @Override
    public final void onSucceed(List<InternalAppBean> data) {
        // The whole list is logged through its toString before it is handed on.
        Logger.d("getDeviceDefaultSkillList success, data = " + data);
        // The caller is notified before the list is stored. Code inside the callback still sees
        // the previous default source.
        callback.onGetDefaultSkillListSuccess(data);
        // Because this runs after the caller's callback, an exception thrown inside that callback
        // leaves the new source unstored.
        deviceCenter.setDefaultDeviceSource(data);
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        // On failure the stored default source is left unchanged.
        Logger.d("getDeviceDefaultSkillList failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        callback.onGetDefaultSkillListFailed(errorCode, errorMsg);
    }
}
