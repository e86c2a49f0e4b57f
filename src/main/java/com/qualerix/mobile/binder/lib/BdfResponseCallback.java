/*
 * Unwraps a string response from a Bluetooth send into a BdfResponseBean and reports it to the
 * wrapped IBTSendCallBack. An empty string, a failed parse or a negative status code becomes
 * onSendFailed with a BleException. Otherwise only the bean's data payload reaches onResponse.
 * Send failures pass straight through unchanged.
 */
package com.qualerix.mobile.binder.lib;

import android.text.TextUtils;

import com.qualerix.mobile.binder.lib.bean.BdfResponseBean;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTSendCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

import java.lang.reflect.Type;

/**
 * Bdf的回调
 */
final class BdfResponseCallback implements IBTSendCallBack {
    private RKBinderManager binderManager;
    private IBTSendCallBack callBack;
    private Type responseType;

    BdfResponseCallback(RKBinderManager binderManager, IBTSendCallBack sendCallBack, Type responseType) {
        this.binderManager = binderManager;
        this.callBack = sendCallBack;
        this.responseType = responseType;
    }

    @Override
    public void onResponse(BTDeviceBean btDeviceBean, Object data) {
        // data must be a String; any other type throws ClassCastException here.
        String dataStr = (String) data;
        Logger.d("--------onResponse btDeviceBean= " + btDeviceBean + " ;data=" + dataStr);
        if (TextUtils.isEmpty(dataStr)) {
            Logger.e("onResponse data str empty  ");
            callBack.onSendFailed(btDeviceBean, new BleException("-1", "data str is empty"));
            return;
        }
        // responseType from the constructor is passed with BdfResponseBean.class to
        // JSONHelper.fromJson, and a null result counts as a format error.
        BdfResponseBean bdfResponseBean = JSONHelper.fromJson(dataStr, BdfResponseBean.class, responseType);
        if (bdfResponseBean == null) {
            Logger.e("onResponse BdfResponseBean format error");
            callBack.onSendFailed(btDeviceBean, new BleException("-1", "bdfResponseBean is empty"));
        } else {
            // code defaults to 0, so a missing or non-numeric status counts as success. For
            // example, "abc" fails parseInt, code stays 0 and the data is forwarded, while "-2"
            // gives -2 and goes to onSendFailed with sCode and sMsg.
            Integer code = 0;
            if (!TextUtils.isEmpty(bdfResponseBean.getSCode())) {
                try {
                    // 小于0是请求失败
                    code = Integer.parseInt(bdfResponseBean.getSCode());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (code < 0) {
                Logger.e("onResponse BdfResponseBean format error");
                callBack.onSendFailed(btDeviceBean, new BleException(bdfResponseBean.getSCode(), bdfResponseBean.getSMsg()));
            } else {
                callBack.onResponse(btDeviceBean, bdfResponseBean.getData());
            }
        }
    }

    @Override
    public void onSendFailed(BTDeviceBean btDeviceBean, BleException bleException) {
        Logger.e("------onResponse failed  btDeviceBean=" + btDeviceBean
                + " bleException" + bleException);
        callBack.onSendFailed(btDeviceBean, bleException);
    }
}
