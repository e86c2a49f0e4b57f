/*
 * Wraps the voice (accent) operations for a device: changing or selecting the current voice,
 * saving or deleting the custom voice list, and playing a sample greeting. Each write method
 * checks its arguments and looks up the device in RKDeviceCenter to get its device type id. It
 * then serialises the accent data into a kvMap and posts it to the app server's save_device_info
 * endpoint in the basic_info namespace. The matching HttpCallback class calls
 * updateCachedDeviceTts or updateCachedDeviceTtsList only on success, so the cached device changes
 * only after the server accepts the write. Argument failures go through the same callback method
 * as HTTP failures, with the code miss_argument.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.device.callback.IChangeTTSValueCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IDeleteCustomAccentCallback;
import com.qualerix.mobile.lib.xbase.device.callback.ISaveCustomAccentCallback;
import com.qualerix.mobile.lib.xbase.device.callback.ISelectAccentCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.util.List;

/**
 * 音色接口逻辑处理类
 */

final class AccentManager {

    /**
     * 更新(修改)音色
     */
    static void changeTtsValue(String deviceId, Accent accent,
                                      IChangeTTSValueCallback callback) {
        // 参数检查
        if (TextUtils.isEmpty(deviceId)) {
            // An empty or null deviceId is reported as a missing rokiId; the callback must be
            // non-null, since each failure path in this method calls it.
            Logger.e("given deviceId is invalid");
            callback.onChangeTTSValueFailed("miss_argument", String
                    .format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (accent == null) {
            Logger.e("changeTTSValue deviceId or accent is empty");
            callback.onChangeTTSValueFailed("miss_argument", String
                    .format("miss argument： %1$1s", "accent"));
            return;
        }

        // An unknown device is reported as a missing deviceTypeId, because the request below takes
        // the device type id from this lookup; the device is looked up a second time when the
        // request is built.
        if (RKDeviceCenter.getInstance().getDevice(deviceId) == null) {
            Logger.e("changeTTSValue device not found: " + deviceId);
            callback.onChangeTTSValueFailed("miss_argument", String
                    .format("miss argument： %1$1s", "deviceTypeId"));
            return;
        }

        // The whole Accent is serialised to JSON and stored under the tts key of the kvMap.
        String kvmap = KVMapParamsUtils.buildKvMap()
                .addStringParams("tts", JSONHelper.toJson(accent, Accent.class))
                .build();

        // The response is read as a plain String and not inspected; ChangeTtsValueHttpCallback
        // only tells success from failure and, on success, writes the same accent into the cache.
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId)
                        .getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", "basic_info")
                .param("kvMap", kvmap)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new ChangeTtsValueHttpCallback(deviceId, accent, callback));
    }

    /**
     * 播放示例音色
     *
     * @param deviceId 音箱deviceId
     */
    static void publishGreeting(String deviceId) {
        // Without a deviceId nothing is published and no error is reported, since this method has
        // no callback.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("tryListeningTTS deviceId is empty");
            return;
        }

        // Publishes the fixed greeting text on the asr topic for this device through
        // ChannelCenter, passing no completion listener, so the caller learns nothing about
        // delivery.
        ChannelPublishBean bean = ChannelPublishBean.builder().deviceId(deviceId).topic("asr").text("你好").build();
        ChannelCenter.getInstance().publish(bean, null);
    }

    /**
     * 保存定制音色
     */
    static void saveCustomAccents(String deviceId,
                                         final List<Accent> accents,
                                         final ISaveCustomAccentCallback callback) {

        // 参数检查
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("given deviceId is invalid");
            callback.onSaveCustomAccentFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        // A null or empty list is rejected, so this method never sends an empty ttsList;
        // deleteCustomAccent is the path that shrinks the list.
        if (CollectionUtils.isEmpty(accents)) {
            Logger.w("changeTTSValue deviceId or accent is empty");
            callback.onSaveCustomAccentFailed("miss_argument", String
                    .format("miss argument： %1$1s", "accents"));
            return;
        }

        if (RKDeviceCenter.getInstance().getDevice(deviceId) == null) {
            Logger.e("saveCustomAccents device not found: " + deviceId);
            callback.onSaveCustomAccentFailed("miss_argument", String
                    .format("miss argument： %1$1s", "deviceTypeId"));
            return;
        }

        // The list is serialised with the generic type from AccentListTypeToken so each element is
        // written as an Accent, and stored under the ttsList key.
        String kvmap = KVMapParamsUtils.buildKvMap()
                .addStringParams("ttsList", JSONHelper.toJson(accents, new AccentListTypeToken().getType()))
                .build();

        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", "basic_info")
                .param("kvMap", kvmap)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new SaveCustomAccentsHttpCallback(deviceId, accents, callback));
    }

    /**
     * 选择音色
     */
    static void selectAccent(String deviceId,
                                    final Accent accent,
                                    final ISelectAccentCallback callback) {

        // 参数检查
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("given deviceId is invalid");
            callback.onSelectAccentFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (accent == null) {
            Logger.e("changeTTSValue accent is empty");
            callback.onSelectAccentFailed("miss_argument", String
                    .format("miss argument： %1$1s", "accent"));
            return;
        }

        // Here the kvMap is built before the device check, so serialisation runs even when the
        // lookup below then fails; the order does not change which callback method is called.
        String kvmap = KVMapParamsUtils.buildKvMap()
                .addStringParams("tts", JSONHelper.toJson(accent, Accent.class))
                .build();

        if (RKDeviceCenter.getInstance().getDevice(deviceId) == null) {
            Logger.e("selectAccent device not found: " + deviceId);
            callback.onSelectAccentFailed("miss_argument", String
                    .format("miss argument： %1$1s", "deviceTypeId"));
            return;
        }

        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", "basic_info")
                .param("kvMap", kvmap)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new SelectAccentHttpCallback(deviceId, accent, callback));
    }

    /**
     * 更新缓存中设备中的 TTS 列表信息
     *
     * @param deviceId 设备ID
     * @param accents  音色列表
     */
    static void updateCachedDeviceTtsList(String deviceId, List<Accent> accents) {
        // Only the cached copy is touched; an unknown deviceId is logged and ignored.
        RKDevice targetDevice = RKDeviceCenter.getInstance().getCachedDevice(deviceId);
        if (targetDevice == null) {
            Logger.w("updateAccentsForCacheDevice Can't find the device by the " +
                    "deviceId: " + deviceId);
            return;
        }
        Logger.d("basic info has been updated for device: " + deviceId + " nickName=" +
                targetDevice.getNick());
        // The list is stored in the JSON list form that deleteCustomAccent later reads back with
        // fromJsonList, so the two conversions must stay matched.
        targetDevice.setTtsList(JSONHelper.toJsonList(accents, Accent.class));
    }

    /**
     * 更新缓存中设备中的当前tts
     *
     * @param deviceId 设备ID
     * @param accent   当前音色信息
     */
    static void updateCachedDeviceTts(String deviceId, Accent accent) {

        // A null accent is ignored here; changeTtsValue and selectAccent already reject null
        // before sending, so this guards direct calls.
        if (accent == null) {
            Logger.e("updateAccentsForCacheDevice accent empty ");
            return;
        }

        RKDevice targetDevice = RKDeviceCenter.getInstance().getCachedDevice(deviceId);
        if (targetDevice == null) {
            Logger.w("updateAccentsForCacheDevice Can't find the device by the " +
                    "deviceId: " + deviceId);
            return;
        }

        Logger.d("basic info has been updated for device: " + deviceId + " nickName=" +
                targetDevice.getNick());
        // The current voice is stored as a JSON string on the cached device, replacing whatever
        // was set before.
        targetDevice.setTts(JSONHelper.toJson(accent));

    }

    /**
     * 删除自定义音色
     */
    static void deleteCustomAccent(String deviceId,
                                          final Accent accent,
                                          final IDeleteCustomAccentCallback callback) {

        // 参数检查
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("deleteCustomAccent given deviceId is invalid");
            callback.onDeleteCustomAccentFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (accent == null) {
            Logger.e("deleteCustomAccent accent is empty");
            callback.onDeleteCustomAccentFailed("miss_argument", String
                    .format("miss argument： %1$1s", "accent"));
            return;
        }

        RKDevice rkDevice = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (rkDevice == null) {
            Logger.e("deleteCustomAccent rkDevice is null");
            return;
        }

        if (TextUtils.isEmpty(rkDevice.getDevice_type_id())) {
            Logger.e("deleteCustomAccent deviceTypeId is null");
            return;
        }

        // The current list is rebuilt from the device's stored ttsList JSON; the cache itself is
        // updated only later, in DeleteCustomAccentHttpCallback.
        List<Accent> accents = JSONHelper.fromJsonList(RKDeviceCenter.getInstance().getDevice(deviceId).getTtsList(), Accent.class);
        if (CollectionUtils.isEmpty(accents)) {
            Logger.w("deleteCustomAccent accent list is empty");
            callback.onDeleteCustomAccentFailed("miss_argument", String
                    .format("miss argument： %1$1s", "accents"));
            return;
        }

        // List.remove matches by Accent.equals and drops only the first equal entry; if nothing
        // matches, the list is unchanged and is still posted.
        accents.remove(accent);

        // The remaining list is sent under ttsList, the same key saveCustomAccents uses, so a
        // delete is a full list write; for example three voices minus one sends a two-element
        // list.
        String kvmap = KVMapParamsUtils.buildKvMap()
                .addStringParams("ttsList", JSONHelper.toJson(accents, new DeleteAccentListTypeToken().getType()))
                .build();

        // The reduced list, not the removed accent, is handed to DeleteCustomAccentHttpCallback,
        // which stores it as the new cached list on success.
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", "basic_info")
                .param("kvMap", kvmap)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new DeleteCustomAccentHttpCallback(deviceId, accents, callback));
    }
}
