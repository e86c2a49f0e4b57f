/*
 * Saves one custom_config entry for a cached device to the app server and, after the save
 * succeeds, pushes the same change to the device over the message channel. updateDeviceSwitch
 * checks its inputs, builds the request and enqueues a POST. Its SwitchSaveCallback reports the
 * result and then calls notifyDeviceUpdate with the patch prepared here. Replies are delivered on
 * the UI thread.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.util.HashMap;
import java.util.Map;

public final class CommonSwitchApi {

    final void updateDeviceSwitch(final String deviceId,
                                  final String params,
                                  String action,
                                  IUpdateCustomInfoCallback callback) {
        // All three arguments are required. Any empty one, or a device not in the cache, fails with
        // "miss_argument" and the same rokiId message, whichever argument it was.
        if (!TextUtils.isEmpty(deviceId)
                && !TextUtils.isEmpty(params)
                && !TextUtils.isEmpty(action)
                && RKDeviceCenter.getInstance().getDevice(deviceId) != null) {
            // For params "gsensor" and action "open", the map is {action=open}, and params becomes
            // the key of the kvMap.
            Map<String, String> mKvMap = new HashMap<>();
            mKvMap.put("action", action);
            // The server body gets the map already turned into a JSON string by JSONHelper.toJson,
            // while mKvMap2 adds the map object itself through addObjectParams. The two kvMaps are
            // therefore built separately.
            String param2 = KVMapParamsUtils.buildKvMap()
                    .addStringParams(params, JSONHelper.toJson(mKvMap))
                    .build();
            String mKvMap2 = KVMapParamsUtils.buildKvMap()
                    .addObjectParams(params, mKvMap)
                    .build();

            PostRequest request = HttpRequest.post()
                    .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                    .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                    .param("deviceId", deviceId)
                    .param("namespace", "custom_config")
                    .param("kvMap", param2)
                    .callbackOnUiThread();
            // mKvMap2 travels with the callback, so the channel patch is published only after a
            // successful save.
            request.build().enqueue(String.class, new SwitchSaveCallback(this, callback, deviceId, mKvMap2));
        } else {
            Logger.e("updateDeviceSwitch given deviceId is invalid");
            callback.onUpdateFailed("miss_argument",
                    String.format("miss argument： %1$1s", "rokiId"));
        }
    }

    /**
     * Publishes patchString to the device id on the custom_config topic. The publish callback is
     * null, so a failed publish is not reported to anyone.
     */
    static void notifyDeviceUpdate(@NonNull String qualerixId, String patchString) {
        Logger.d("notifyDeviceUpdate deviceId=" + qualerixId + " ; " + patchString);
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .target(qualerixId)
                .text(patchString)
                .topic("custom_config")
                .build();
        ChannelCenter.getInstance().publish(channelPublishBean, null);
    }
}
