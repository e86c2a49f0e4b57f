/*
 * Builds a CustomConfigBean for one device from the custom-config response, stores it on the
 * cached device through CustomHelper.updateCustomConfigForCachedDevice, and then reports it to the
 * IGetCustomConfigCallback. The response string is read field by field: a vt_words list, four
 * switch settings read through CustomHelper.getCustomInfoBean, and an optional nightMode object.
 * On both success paths the cache is updated before the listener is called, so a listener that
 * reads the cached device sees the new config. A transport failure leaves the cache untouched and
 * goes straight to onGetCustomInfoFailed.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.CustomConfigBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomInfoBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomVtWordBean;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.xbase.device.callback.IGetCustomConfigCallback;

import java.util.List;

final class GetCustomConfigCallback implements HttpCallback {
    private CustomHelper helper;
    private String deviceId;
    private IGetCustomConfigCallback callback;

    GetCustomConfigCallback(CustomHelper helper, String deviceId, IGetCustomConfigCallback callback) {
        this.helper = helper;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object response) {
        String responseStr = (String) response;
        Logger.d("getCustomConfig success, response = " + responseStr);
        if (TextUtils.isEmpty(responseStr)) {
            // An empty body still counts as success. The cached device gets an empty config, and
            // the listener receives a separate empty instance.
            CustomHelper.updateCustomConfigForCachedDevice(deviceId, new CustomConfigBean());
            callback.onGetCustomInfoSucceed(new CustomConfigBean());
            return;
        }
        CustomConfigBean customConfig = new CustomConfigBean();
        // vt_words is taken out as its own JSON string first and then parsed as a list of
        // CustomVtWordBean.
        String vt_words = JSONHelper.getString(responseStr, "vt_words");
        List<CustomVtWordBean> vtWordsList = JSONHelper.fromJsonList(vt_words, CustomVtWordBean.class);
        // Each setting pairs its JSON key with a second name that is passed to getCustomInfoBean.
        // For example, standbyLight goes with lightswitch, and gsensor passes an empty second
        // name.
        CustomInfoBean standbyLight = CustomHelper.getCustomInfoBean(responseStr, "standbyLight", "lightswitch");
        CustomInfoBean wakeUpSoundEffects = CustomHelper.getCustomInfoBean(responseStr, "wakeupSoundEffects", "awakeswitch");
        CustomInfoBean continuousDialog = CustomHelper.getCustomInfoBean(responseStr, "continuousDialog", "pickupswitch");
        CustomInfoBean gsensor = CustomHelper.getCustomInfoBean(responseStr, "gsensor", "");

        String nightModeString = JSONHelper.getString(responseStr, "nightMode");
        // nightMode is parsed only when the key yields text, so a missing key leaves the config's
        // night mode unset rather than empty.
        if (!TextUtils.isEmpty(nightModeString)) {
            NightModeBean nightModeBean = JSONHelper.fromJson(nightModeString, NightModeBean.class);
            customConfig.setNightMode(nightModeBean);
        }

        customConfig.setVt_words(vtWordsList);
        customConfig.setStandbyLight(standbyLight);
        customConfig.setWakeupSoundEffects(wakeUpSoundEffects);
        customConfig.setContinuousDialog(continuousDialog);
        customConfig.setGsensor(gsensor);

        Logger.d("get custom config success for device: " + deviceId
                + ", customConfig: " + JSONHelper.toJson(customConfig));
        // The whole config replaces the cached one for this device id. Fields absent from the
        // response end up as whatever the parsers returned for them.
        CustomHelper.updateCustomConfigForCachedDevice(deviceId, customConfig);
        callback.onGetCustomInfoSucceed(customConfig);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("ErrorMag: " + errorMsg);
        callback.onGetCustomInfoFailed(errorCode, errorMsg);
    }
}
