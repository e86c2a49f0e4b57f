/*
 * Completes a nickname update. On success it writes the new name into the cached device, posts an
 * EventUpdateDeviceNick on the default EventBus and then notifies the caller. On failure it only
 * forwards the error.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.event.device.EventUpdateDeviceNick;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateNickNameCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新设备昵称回调
 */
final class UpdateNickNameHttpCallback implements HttpCallback {

    private DeviceInfoHelper infoHelper;
    private String deviceId;
    private String nickName;
    private IUpdateNickNameCallback callback;

    UpdateNickNameHttpCallback(DeviceInfoHelper infoHelper, String deviceId, String nickName,
                               IUpdateNickNameCallback callback) {
        this.infoHelper = infoHelper;
        this.deviceId = deviceId;
        this.nickName = nickName;
        this.callback = callback;
    }

    @Override public final void onSucceed(Object result) {
        Logger.i("updateNick  success ");
        // The cache write and the event come before the caller's callback, so both are in place
        // when onUpdateNickNameSucceed runs. Unlike the location update, the cache is written on
        // this callback's own thread.
        DeviceInfoHelper.updateNickNameForCacheDevice(deviceId, nickName);
        EventBus.getDefault().post(new EventUpdateDeviceNick(deviceId, nickName));
        callback.onUpdateNickNameSucceed(nickName);
    }

    @Override public final void onFailed(String errorCode, String errorMsg) {
        Logger.i("updateNick failed errorMsg=" + errorMsg);
        callback.onUpdateNickNameFailed(errorCode, errorMsg);
    }

}
