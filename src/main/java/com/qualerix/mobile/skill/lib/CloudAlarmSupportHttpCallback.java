/*
 * Stores the device-compatibility list from the cloud-alarm-support request in the
 * cloudAlarmSupportList field of the given CloudAlarmConfigHelper. A failure is only logged, so
 * the helper keeps whatever list it already held.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;

import java.util.List;

final class CloudAlarmSupportHttpCallback implements HttpCallback<List<DeviceCompatBean>> {
    private CloudAlarmConfigHelper helper;

    CloudAlarmSupportHttpCallback(CloudAlarmConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSucceed(List<DeviceCompatBean> deviceCompatBean) {
        handleCloudAlarmSupport(deviceCompatBean);
    }

    private void handleCloudAlarmSupport(List<DeviceCompatBean> deviceCompatBean) {
        Logger.d("getAlarmCloudSupport success " + deviceCompatBean);
        // The list is assigned exactly as received, even null, and replaces any earlier value.
        helper.cloudAlarmSupportList = deviceCompatBean;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("getAlarmCloudSupport ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
    }
}
