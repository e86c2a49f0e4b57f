/*
 * Converts the reply to a query for the device types that support a given skill into a listener
 * call. The response must be a SupportDeviceTypeResponse. Only a present status with code OK and a
 * non-empty device type list reaches onGetSupportDeviceTypeSucceed. Every other outcome is
 * reported as a failure.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.skill.SupportDeviceTypeResponse;
import com.qualerix.mobile.lib.xbase.device.callback.IGetSupportDeviceTypeCallback;
import com.qualerix.mobile.lib.xbase.httpgw.StatusBean;

import java.util.List;

/**
 * 获取指定智能技能支持音箱类别Http回调类
 */
final class GetSupportDeviceTypeHttpCallback implements HttpCallback {

    private IGetSupportDeviceTypeCallback callback;
    /**
     * Used only in the debug log line, so the log shows which app the returned support list
     * belongs to.
     */
    private String appId;

    GetSupportDeviceTypeHttpCallback(String appId, IGetSupportDeviceTypeCallback callback) {
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Object result) {
        SupportDeviceTypeResponse response = (SupportDeviceTypeResponse) result;
        Logger.d("appId=" + appId + " support=" + response);
        StatusBean statusBean = response.getStatus();
        if (statusBean == null) {
            callback.onGetSupportDeviceTypeFailed("-1", "status null");
        } else {
            if (!"OK".equals(statusBean.getCode())) {
                callback.onGetSupportDeviceTypeFailed(statusBean.getCode(), statusBean.getMsg());
            } else {
                List<String> deviceTypeList = response.getDeviceTypeId();
                // A null or empty type list counts as a failure with code -1, so a success call
                // always carries at least one device type id.
                if (CollectionUtils.isEmpty(deviceTypeList)) {
                    callback.onGetSupportDeviceTypeFailed("-1", "get support deviceTypeList empty");
                } else {
                    callback.onGetSupportDeviceTypeSucceed(deviceTypeList);
                }
            }
        }
    }

    @Override
    public final void onFailed(String code, String message) {
        Logger.e("getSupportDeviceType errorCode=" + code + " ;errorMsg=" + message);
        callback.onGetSupportDeviceTypeFailed(code, message);
    }
}
