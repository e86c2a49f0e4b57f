/*
 * Turns IBTSendCallBack results from a bind send into IBinderCallBack events. Any response,
 * whatever its data, counts as onSendSucceed for the device, and failures pass on unchanged.
 */
package com.qualerix.mobile.binder.lib;

import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTSendCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBinderCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

/**
 * 配网流程中绑定的请求回调
 */
final class BinderSendCallback implements IBTSendCallBack {
    private RKBinderManager binderManager;
    private IBinderCallBack callback;

    BinderSendCallback(RKBinderManager binderManager, IBinderCallBack binderCallBack) {
        this.binderManager = binderManager;
        this.callback = binderCallBack;
    }

    @Override
    public void onResponse(BTDeviceBean btDeviceBean, Object data) {
        // The response data is dropped and only the device is passed on, so the binder callback
        // never sees the reply.
        notifySendSucceed(btDeviceBean);
    }

    @Override
    public void onSendFailed(BTDeviceBean btDeviceBean, BleException bleException) {
        callback.onSendFailed(btDeviceBean, bleException);
    }

    private void notifySendSucceed(BTDeviceBean btDeviceBean) {
        callback.onSendSucceed(btDeviceBean);
    }
}
