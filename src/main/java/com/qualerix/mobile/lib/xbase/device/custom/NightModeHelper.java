/*
 * Saves a device's night-mode schedule on the app server and then pushes it to the device over the
 * channel. updateNightMode validates the device id, the cached device and the bean, then posts
 * them to save_device_info under the custom_config namespace. NightModeRequestCallback reports the
 * result and, on success, calls sendNightModeToRc, which publishes the same start time, end time
 * and action as a JSON message. The server save therefore always happens before the channel push,
 * and a failed save sends nothing to the device.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.util.HashMap;
import java.util.Map;

public final class NightModeHelper {
    /**
     * Positional slots 1 to 3 take start time, end time and action, inserted as is inside quoted
     * JSON strings.
     */
    private final static String NIGHT_MODE_TEMPLATE = "{ \"nightMode\": { \"startTime\": \"%1$s\"," +
            " \"endTime\": \"%2$s\", \"action\": \"%3$s\"} }";

    static void sendNightModeToRc(@NonNull String qualerixId, @NonNull NightModeBean nightModeBean) {
        // Publishing needs a logged-in user and a device id. Without either, the method logs and
        // returns silently.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())
                || TextUtils.isEmpty(qualerixId)) {
            Logger.e("sendNightModeToRc userId is empty so do nothing.");
            return;
        }

        Logger.d("Start to send nightMode data to RC.");
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(qualerixId)
                .namespace("custom_config")
                .content(String.format(NIGHT_MODE_TEMPLATE, nightModeBean.getStartTime(), nightModeBean.getEndTime(), nightModeBean.getAction()))
                .build();
        // The message is published with no callback, so nobody learns whether the channel delivery
        // worked.
        ChannelCenter.getInstance().publish(channelPublishBean, null);
    }

    // UpdateNightMode
    final void updateNightMode(String rokiId, NightModeBean nightModeBean, final IUpdateCustomInfoCallback callback) {
        // Each missing input reports "miss_argument" to the callback and returns before any
        // request is made.
        if (TextUtils.isEmpty(rokiId)) {
            Logger.e("updateNightMode given rokiId is invalid");
            callback.onUpdateFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }
        // The device must be in RKDeviceCenter's cache, because its device type id is read from
        // there again when the request is built.
        if (RKDeviceCenter.getInstance().getDevice(rokiId) == null) {
            Logger.e("updateNightMode the device is null");
            callback.onUpdateFailed("miss_argument", "given deviceId is invalid");
            return;
        }
        if (null == nightModeBean) {
            Logger.e("updateNightMode nightModeBean is null");
            callback.onUpdateFailed("miss_argument", String.format("miss argument： %1$1s", "nightMode"));
            return;
        }
        // The three fields are serialised together by Gson into one JSON string, which is stored
        // under the key nightMode in the kvMap.
        Map<String, String> nightMode = new HashMap<>();
        nightMode.put("action", nightModeBean.getAction());
        nightMode.put("startTime", nightModeBean.getStartTime());
        nightMode.put("endTime", nightModeBean.getEndTime());
        KVMapParamsUtils.kvMapBuilder kvMapBuilder = KVMapParamsUtils.buildKvMap().addStringParams("nightMode",  new Gson().toJson(nightMode));

        // The HTTP layer delivers the outcome on the UI thread. NightModeRequestCallback is given
        // the id and the bean so it can push them to the device after the save succeeds.
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(rokiId).getDevice_type_id())
                .param("deviceId", rokiId)
                .param("namespace", "custom_config")
                .param("kvMap", kvMapBuilder.build())
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new NightModeRequestCallback(this, callback, rokiId, nightModeBean));
    }
}
