/*
 * Reads and updates a device's custom configuration: night mode, voice wake words and on/off
 * switches. It combines the RKDeviceCenter device cache, the app server's device-info endpoints
 * and the message channel. Getters answer from the parsed CustomConfigBean on the cached RKDevice
 * when it is present. Otherwise they parse the raw custom_config JSON string and store the result
 * back on the device, so later calls skip the parse. Updates go out as HTTP POSTs or channel
 * publishes whose completion handlers receive this helper or its NightModeHelper and VtWordHelper.
 * The package-level methods at the end patch the cached device afterwards.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.GetRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomConfigBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomInfoBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomVtWordBean;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.device.callback.IGetCustomConfigCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceNightMode;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IVtWordCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IVtWordSpellCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.util.HashMap;
import java.util.List;

public class CustomHelper {

    /**
     * One NightModeHelper per CustomHelper, handed to the night-mode request callback.
     */
    private NightModeHelper nightModeApi = new NightModeHelper();
    /**
     * One VtWordHelper per CustomHelper, shared by the wake-word check and publish callbacks.
     */
    private VtWordHelper vtWordApi = new VtWordHelper();

    /**
     * 获取用户自定义信息
     *
     * @param deviceId 设备ID
     * @param callback 事件回调
     */
    public void getCustomConfig(String deviceId,
                                @NonNull IGetCustomConfigCallback callback) {
        // An empty id and an id missing from the cache fail with the same code and message, so the
        // caller cannot tell them apart.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("given deviceId is invalid");
            callback.onGetCustomInfoFailed("miss_argument", "given deviceId is invalid");
        } else {
            // Only devices already in the RKDeviceCenter cache can be queried, because the device
            // type id comes from the cached record.
            RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
            if (device == null) {
                callback.onGetCustomInfoFailed("miss_argument", "given deviceId is invalid");
            } else {
                GetRequest request = HttpRequest.get()
                        .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/device_all_info")
                        .param("deviceTypeId", device.getDevice_type_id())
                        .param("deviceId", deviceId)
                        .param("namespace", "custom_config")
                        .callbackOnUiThread();
                // GetCustomConfigCallback receives this helper and the device id along with the
                // caller's callback.
                request.build().enqueue(String.class, new GetCustomConfigCallback(this, deviceId, callback));
            }
        }
    }

    /**
     * 获取设备的免打扰信息
     */
    public void getNightMode(String deviceId, IGetDeviceNightMode callback) {
        // Makes no network call: the answer comes only from the cached device, and both failures
        // use code "-1".
        if (TextUtils.isEmpty(deviceId)) {
            Logger.d("getNightMode deviceId is empty");
            callback.onGetDeviceNightModeFailed("-1", "deviceId is empty");
        } else {
            RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
            if (device == null) {
                callback.onGetDeviceNightModeFailed("-1", "the device is null");
            } else {
                NightModeBean nightModeBean;
                // Lookup order: the parsed bean first, then the raw custom_config string. Night
                // mode missing from both is reported as success with null, not as failure.
                if (device.getCustomConfig() == null || device.getCustomConfig().getNightMode() == null) {
                    if (TextUtils.isEmpty(device.getCustom_config())) {
                        callback.onGetDeviceNightModeSucceed(null);
                    } else {
                        // For custom_config {"nightMode":{...}}, the inner object is parsed and
                        // cached, so the next call takes the direct branch at the bottom. If
                        // fromJson yields null, null is cached and reported, and the next call
                        // parses again.
                        String nightModeJson = JSONHelper.getString(device.getCustom_config(), "nightMode");
                        if (!TextUtils.isEmpty(nightModeJson)) {
                            nightModeBean = JSONHelper.fromJson(nightModeJson, NightModeBean.class);
                            // The existing CustomConfigBean is reused so that its other fields,
                            // such as vt_words and the switches, are kept. A new one is created
                            // only when none exists.
                            CustomConfigBean custom = device.getCustomConfig() == null
                                    ? new CustomConfigBean() : device.getCustomConfig();
                            custom.setNightMode(nightModeBean);
                            device.setCustomConfig(custom);
                            callback.onGetDeviceNightModeSucceed(nightModeBean);
                        } else {
                            callback.onGetDeviceNightModeSucceed(null);
                        }
                    }
                } else {
                    callback.onGetDeviceNightModeSucceed(device.getCustomConfig().getNightMode());
                }
            }
        }
    }

    /**
     * 更新设备的免打扰信息
     *
     * @param deviceId      设备ID
     * @param nightModeBean 免打扰配置
     * @param callback      回调事件
     */
    public void updateNightMode(String deviceId, NightModeBean nightModeBean,
                                IUpdateCustomInfoCallback callback) {
        // The device is looked up before the argument checks because UpdateNightModeCallback takes
        // it at construction, so it may be null there.
        RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
        NightModeHelper nightModeApi = this.nightModeApi;
        // All argument failures below are reported through cacheCallback, not the caller's
        // callback directly.
        IUpdateCustomInfoCallback cacheCallback = new UpdateNightModeCallback(this, device, nightModeBean, callback);
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("updateNightMode given rokiId is invalid");
            // %1$1s only sets a minimum width of 1, so the message reads "miss argument： rokiId"
            // in full.
            cacheCallback.onUpdateFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
        } else if (device == null) {
            Logger.e("updateNightMode the device is null");
            cacheCallback.onUpdateFailed("miss_argument", "given deviceId is invalid");
        } else if (nightModeBean == null) {
            Logger.e("updateNightMode nightModeBean is null");
            cacheCallback.onUpdateFailed("miss_argument", String.format("miss argument： %1$1s", "nightMode"));
        } else {
            // Only action, startTime and endTime are sent. They are serialized with Gson into one
            // string stored under the nightMode key.
            HashMap<String, Object> nightModeMap = new HashMap<>();
            nightModeMap.put("action", nightModeBean.getAction());
            nightModeMap.put("startTime", nightModeBean.getStartTime());
            nightModeMap.put("endTime", nightModeBean.getEndTime());
            KVMapParamsUtils.kvMapBuilder builder = KVMapParamsUtils.buildKvMap()
                    .addStringParams("nightMode", new Gson().toJson(nightModeMap));
            PostRequest request = HttpRequest.post()
                    .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                    .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                    .param("deviceId", deviceId)
                    .param("namespace", "custom_config")
                    .param("kvMap", builder.build())
                    .callbackOnUiThread();
            // The reply goes through cacheCallback, so UpdateNightModeCallback sees the outcome
            // before the caller does.
            request.build().enqueue(String.class,
                    new NightModeRequestCallback(nightModeApi, cacheCallback, deviceId, nightModeBean));
        }
    }

    /**
     * 获取用户自定义语音唤醒信息
     *
     * @param deviceId 设备id
     * @param callback 回调事件
     */
    public void getVtWord(String deviceId, IVtWordCallback callback) {
        // Answers from the cache only, with no network call. The current wake word is taken to be
        // the last entry of vt_words, and an empty string is reported when there is none.
        RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (device == null) {
            callback.onFailed("-1", "current device is null");
        } else {
            if (device.getCustomConfig() != null && CollectionUtils.isNotEmpty(device.getCustomConfig().getVt_words())) {
                // For vt_words [{txt:"a"}, {txt:"b"}], the result is "b".
                callback.onSucceed(
                        device.getCustomConfig().getVt_words().get(device.getCustomConfig().getVt_words().size() - 1)
                                .getTxt());
            } else {
                if (TextUtils.isEmpty(device.getCustom_config())) {
                    // A device with no custom_config at all still succeeds, with an empty word.
                    callback.onSucceed("");
                } else {
                    String vtwordsJson = JSONHelper.getString(device.getCustom_config(), "vt_words");
                    List<CustomVtWordBean> vtwords = JSONHelper.fromJsonList(vtwordsJson,
                            CustomVtWordBean.class);
                    if (CollectionUtils.isNotEmpty(vtwords)) {
                        // Same reuse rule as for night mode, so only vt_words is replaced on the
                        // cached config.
                        CustomConfigBean custom = device.getCustomConfig() == null
                                ? new CustomConfigBean() : device.getCustomConfig();
                        custom.setVt_words(vtwords);
                        device.setCustomConfig(custom);
                        callback.onSucceed(vtwords.get(vtwords.size() - 1).getTxt());
                    } else {
                        callback.onSucceed("");
                    }
                }
            }
        }
    }

    /**
     * 检查唤醒词并获取其拼音
     *
     * @param activeWord 唤醒词
     * @param callback   回调事件
     */
    public void getVtWordsSpelling(@NonNull String activeWord,
                                   @NonNull IVtWordSpellCallback callback) {
        VtWordHelper vtWordApi = this.vtWordApi;
        // Only activeWord is sent. The check result and spelling are handled by
        // ActiveWordCallback.
        Logger.d("Start to check the word: " + activeWord);
        PostRequest request = HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/check_active_word")
                .param("activeWord", activeWord)
                .callbackOnUiThread();
        // Results arrive on the UI thread through ActiveWordCallback with the shared VtWordHelper.
        request.build().enqueue(String.class, new ActiveWordCallback(vtWordApi, callback));
    }

    /**
     * 通过消息通道设置唤醒词
     *
     * @param deviceId 设备ID
     * @param txt      唤醒词文本
     * @param oldTxt   旧的唤醒词
     * @param py       唤醒词拼音
     * @param callback 事件回调
     */
    public void setVtWordByRC(@NonNull String deviceId, String txt, String oldTxt, String py,
                              IVtWordCallback callback) {
        VtWordHelper vtWordApi = this.vtWordApi;
        // A missing signed-in user fails with "-1". An empty deviceId, in the next check, leads to
        // neither a publish nor any callback.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            Logger.e("The parameter is empty, so do nothing.");
            callback.onFailed("-1", "The parameter is empty, so do nothing.");
        } else if (!TextUtils.isEmpty(deviceId)) {
            Logger.d("Start to set the vtWords for RC.");
            ChannelPublishBean.Builder builder = ChannelPublishBean.builder().target(deviceId).topic("custom_config");
            // An empty oldTxt sends action "add" with oldTxt "". Otherwise action "update" carries
            // oldTxt. For example, txt "X" with oldTxt "Y" gives
            // {"vt_words":[{"action":"update","txt":"X","py":...,"oldTxt":"Y"}]}.
            if (TextUtils.isEmpty(oldTxt)) {
                builder.text(String.format("{ \"vt_words\": [{ \"action\": \"%1$s\", \"txt\": \"%2$s\", \"py\": \"%3$s\", \"oldTxt\": \"%4$s\"}] }",
                        "add", txt, py, ""));
            } else {
                builder.text(String.format("{ \"vt_words\": [{ \"action\": \"%1$s\", \"txt\": \"%2$s\", \"py\": \"%3$s\", \"oldTxt\": \"%4$s\"}] }",
                        "update", txt, py, oldTxt));
            }
            // The success or failure of the publish is turned into the IVtWordCallback result by
            // VtWordPublishCallback, which also gets txt.
            ChannelCenter.getInstance().publish(builder.build(), new VtWordPublishCallback(vtWordApi, callback, txt));
        }
    }

    /**
     * 通过消息通道删除唤醒词
     *
     * @param deviceId 设备ID
     * @param txt      唤醒词
     * @param py       唤醒词拼音
     * @param callback 事件回调
     */
    public void deleteVtWords(@NonNull String deviceId, @NonNull String txt, @NonNull String py,
                              IChannelPublishCallback callback) {
        // Deletion uses the same payload shape with action "delete" and an empty oldTxt, and
        // requires both a signed-in user and a device id.
        if (!TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId()) && !TextUtils.isEmpty(deviceId)) {
            Logger.d("Start to cancel the vt word.");
            ChannelPublishBean publishBean = ChannelPublishBean.builder().target(deviceId).topic("custom_config")
                    .text(String.format("{ \"vt_words\": [{ \"action\": \"%1$s\", \"txt\": \"%2$s\", \"py\": \"%3$s\", \"oldTxt\": \"%4$s\"}] }",
                            "delete", txt, py, "")).build();
            ChannelCenter.getInstance().publish(publishBean, callback);
        } else {
            Logger.e("The parameter is empty, so do nothing.");
            // The callback may be null. It is checked only on this failure path and is passed
            // unchanged to publish on the success path.
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    /**
     * One CommonSwitchApi per helper, used by updateSwitch.
     */
    private final CommonSwitchApi mCommonSwitchApi = new CommonSwitchApi();

    public void updateSwitch(String deviceId, String key, String action,
                             IUpdateCustomInfoCallback callback) {
        // key becomes the params name inside CommonSwitchApi, for example "gsensor".
        // SwitchUpdateCallback receives key and action along with the caller's callback.
        mCommonSwitchApi.updateDeviceSwitch(deviceId, key, action, new SwitchUpdateCallback(this, deviceId, key, action, callback));
    }

    /**
     * Recognizes four switch names: continuousDialog, gsensor, standbyLight and
     * wakeupSoundEffects. Any other name, or an unknown device, changes no switch entry.
     */
    final void updateCacheSwitch(String deviceId, String switchName, String action) {
        RKDevice rkDevice = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (rkDevice != null) {
            if (!TextUtils.isEmpty(switchName)) {
                CustomInfoBean customInfoBean = null;
                // A CustomConfigBean is created even when switchName turns out to be unrecognized.
                if (rkDevice.getCustomConfig() == null) {
                    rkDevice.setCustomConfig(new CustomConfigBean());
                }
                switch (switchName) {
                    case "continuousDialog":
                        customInfoBean = rkDevice.getCustomConfig().getContinuousDialog();
                        if (customInfoBean == null) {
                            customInfoBean = new CustomInfoBean();
                        }
                        rkDevice.getCustomConfig().setContinuousDialog(customInfoBean);
                        break;
                    case "gsensor":
                        customInfoBean = rkDevice.getCustomConfig().getGsensor();
                        if (customInfoBean == null) {
                            customInfoBean = new CustomInfoBean();
                        }
                        rkDevice.getCustomConfig().setGsensor(customInfoBean);
                        break;
                    case "standbyLight":
                        customInfoBean = rkDevice.getCustomConfig().getStandbyLight();
                        if (customInfoBean == null) {
                            customInfoBean = new CustomInfoBean();
                        }
                        rkDevice.getCustomConfig().setStandbyLight(customInfoBean);
                        break;
                    case "wakeupSoundEffects":
                        customInfoBean = rkDevice.getCustomConfig().getWakeupSoundEffects();
                        if (customInfoBean == null) {
                            customInfoBean = new CustomInfoBean();
                        }
                        rkDevice.getCustomConfig().setWakeupSoundEffects(customInfoBean);
                        break;
                    default:
                        break;
                }
                // customInfoBean is null only for the default case, because every named case
                // creates an entry when it is missing.
                if (customInfoBean != null) {
                    // action and oldAction are both set to the new value, so the cached entry
                    // holds the same value in both fields.
                    customInfoBean.setAction(action);
                    customInfoBean.setOldAction(action);
                }
            }
        }
    }

    /**
     * Looks the device up with getCachedDevice rather than getDevice. It replaces the whole
     * CustomConfigBean, and an unknown id only logs a warning.
     */
    static void updateCustomConfigForCachedDevice(String deviceId, CustomConfigBean customConfig) {
        RKDevice device = RKDeviceCenter.getInstance().getCachedDevice(deviceId);
        if (device == null) {
            Logger.w("Can't find the device by the deviceId: " + deviceId);
            return;
        }
        Logger.d("The custom config has been updated for device: " + deviceId);
        device.setCustomConfig(customConfig);
    }

    /**
     * Always returns a new bean. For key "gsensor" with value {"action":"open"}, the action
     * becomes "open". The value is matched by substring and "open" is tested first, so a value
     * containing both words gives "open". If neither word appears, the action is left unset.
     */
    static CustomInfoBean getCustomInfoBean(String customConfigSting, String key, String oldKey) {
        CustomInfoBean customInfoBean = new CustomInfoBean();
        String continuousDialogString = JSONHelper.getString(customConfigSting, key);
        if (!TextUtils.isEmpty(continuousDialogString)) {
            if (continuousDialogString.contains("open")) {
                customInfoBean.setAction("open");
            } else if (continuousDialogString.contains("close")) {
                customInfoBean.setAction("close");
            }
        }
        if (!TextUtils.isEmpty(oldKey)) {
            // The old action is copied as the raw string under oldKey, without the open/close
            // matching.
            String oldAction = JSONHelper.getString(customConfigSting, oldKey);
            customInfoBean.setOldAction(oldAction);
        }
        return customInfoBean;
    }
}
