/*
 * Sends device management requests for the current account. Unbind, nickname and location changes
 * go as HTTP calls to the app service and report through per-operation callback objects on the UI
 * thread. Reset, volume, version, system upgrade and battery requests are published through
 * ChannelCenter. Each method checks its arguments first and, when one is missing, fails through
 * the given callback or only logs, sending nothing. The two static methods write a new location or
 * nickname into the RKDevice cached by RKDeviceCenter.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.channel.ForwardMessage;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.entity.bean.device.VolumeBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUnbindDeviceCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateLocationCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateNickNameCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

public class DeviceInfoHelper {

    /**
     * JSON content carried by the forward message that startSystemUpdate sends to the device.
     */
    private static final String INTENT_SYSTEM_UPGRADE = "{\"intent\":\"start_sys_upgrade\"}";

    /**
     * Publishes a "reset_settings" message. The callback may be null; when present, it gets
     * onFailed for an empty id, or it is handed to ChannelCenter with the publish.
     */
    public void resetDevice(String deviceId, IChannelPublishCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("resetDevice deviceId is null ");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .topic("reset_settings")
                .build();
        ChannelCenter.getInstance().publish(channelPublishBean, callback);
    }

    /**
     * 解绑设备
     *
     * @param deviceId - 设备id
     * @param callback - 回调接口
     */
    public void unbindDevice(String deviceId, @NonNull IUnbindDeviceCallback callback) {

        if (TextUtils.isEmpty(deviceId)) {

            Logger.e("given deviceId is invalid");

            // The "%1$1s" width of 1 leaves any non-empty name unpadded, so the message reads
            // "miss argument：" followed by the name given.
            callback.onUnbindDeviceFailed("miss_argument", String.format("miss argument\uff1a %1$1s", "rokiId"));
            return;
        }
        String url = RKEnvManager.app().getAPPServiceUrl() + "/v2/device/unbind";

        // The device must be known to RKDeviceCenter, because its type id is read straight from
        // the returned object.
        String typeId = RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id();
        // The unbind is a GET with deviceTypeId and deviceId as parameters. The String reply goes
        // to UnbindDeviceHttpCallback, which also receives this helper and the id.
        HttpRequest.get()
                .url(url)
                .param("deviceTypeId", typeId)
                .param("deviceId", deviceId)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new UnbindDeviceHttpCallback(this, deviceId, callback));
    }


    /**
     * The URL is built before the checks, but nothing is sent until both the id and the nickname
     * are non-empty. An empty value fails with "miss_argument" naming the missing one.
     */
    public void updateNick(@NonNull String deviceId, @NonNull String nick, @NonNull IUpdateNickNameCallback callback) {

        Logger.i("updateNick is called deviceId=" + deviceId + " nickName=" + nick);
        String url = RKEnvManager.app().getAPPServiceUrl() + "/v2/device/set_nick";
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("given deviceId is invalid");
            callback.onUpdateNickNameFailed("miss_argument", String.format("miss argument\uff1a %1$1s", "rokiId"));
            return;
        }

        if (TextUtils.isEmpty(nick)) {
            Logger.i("updateNick nickName is empty");

            callback.onUpdateNickNameFailed("miss_argument", String.format("miss argument\uff1a %1$1s", "nick"));
            return;
        }

        String typeId = RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id();
        // Sent as a POST with form parameters; UpdateNickNameHttpCallback gets the id and the new
        // nickname along with the caller's callback.
        HttpRequest.post()
                .url(url)
                .param("deviceTypeId", typeId)
                .param("deviceId", deviceId)
                .param("newNick", nick)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new UpdateNickNameHttpCallback(this, deviceId, nick, callback));

    }

    /**
     * 更新位置信息
     *
     * @param location - 位置信息
     * @param callback - 回调接口
     */
    public void updateLocation(@NonNull String deviceId, @NonNull RKDeviceLocation location, @NonNull IUpdateLocationCallback callback) {

        // The @NonNull annotations are not checked at runtime, so these explicit empty and null
        // checks fail through the callback before any request is made.
        if (TextUtils.isEmpty(deviceId)) {

            Logger.e("given deviceId is invalid");

            callback.onUpdateLocationFailed("miss_argument", String.format("miss argument\uff1a %1$1s", "rokiId"));

            return;
        }

        if (location == null) {
            Logger.i("updateLocationSync deviceId or location is empty");

            callback.onUpdateLocationFailed("miss_argument", String.format("miss argument\uff1a %1$1s", "locationJSON"));
            return;
        }

        // The seven address fields are always added, while longitude and latitude are added only
        // when non-empty. The built map becomes a string nested under "locationJson" in the outer
        // map, which is sent as the raw JSON body.
        final KVMapParamsUtils.kvMapBuilder locationJsonBuilder = KVMapParamsUtils.buildKvMap()
                .addStringParams("country", location.getCountry())
                .addStringParams("province", location.getProvince())
                .addStringParams("city", location.getCity())
                .addStringParams("route", location.getRoute())
                .addStringParams("street", location.getStreet())
                .addStringParams("postalCode", location.getPostalCode())
                .addStringParams("district", location.getDistrict());

        if (!TextUtils.isEmpty(location.getLongitude())) {
            locationJsonBuilder.addStringParams("longitude", location.getLongitude());
        }

        if (!TextUtils.isEmpty(location.getLatitude())) {
            locationJsonBuilder.addStringParams("latitude", location.getLatitude());
        }

        final String params = KVMapParamsUtils.buildKvMap()
                .addStringParams("deviceId", deviceId)
                .addStringParams("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                .addStringParams("locationJson", locationJsonBuilder.build())
                .build();


        String url = RKEnvManager.app().getAPPServiceUrl() + "/v2/location/update_location";
        final PostRequest postRequest = HttpRequest.post().url(url);
        postRequest.jsonStr(params)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new UpdateLocationHttpCallback(this, callback, location, deviceId));

    }

    /*============ The Http event end===============*/

    /*============ The Mqtt event start===============*/

    /**
     * 获取音量
     */
    public void getVolume() {

        // Works on the current device from RKDeviceCenter rather than a given id. The "get_volume"
        // request is published without a callback, so this method reports nothing back.
        if (TextUtils.isEmpty(RKDeviceCenter.getInstance().getCurrentDeviceId())) {
            Logger.e("getVolume deviceId is empty");
            return;
        }

        final ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .topic("get_volume")
                .build();

        ChannelCenter.getInstance().publish(channelPublishBean, null);
    }


    /**
     * 设置音量.
     *
     * @param music -
     */
    public void changeVolume(int music) {

        if (TextUtils.isEmpty(RKDeviceCenter.getInstance().getCurrentDeviceId())) {
            Logger.w("changeVolumn deviceId is empty");
            return;
        }

        // The level travels as the JSON form of a VolumeBean holding only the music value, in the
        // text of a "set_volume" message.
        final VolumeBean volumeBean = new VolumeBean();
        volumeBean.setMusic(music);

        final ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(RKDeviceCenter.getInstance().getCurrentDevice().getId())
                .topic("set_volume")
                .text(JSONHelper.toJson(volumeBean))
                .build();

        ChannelCenter.getInstance().publish(channelPublishBean, null);
    }


    /**
     * 获取系统版本信息
     *
     * @param callback - 回调
     */
    public void getVersionInfo(String deviceId, IChannelPublishCallback callback) {
        // Publishes "sys_update_available" for the given device; as in resetDevice, a null
        // callback is allowed.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.i("getVersionInfo deviceId is empty");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .topic("sys_update_available")
                .build();
        ChannelCenter.getInstance().publish(channelPublishBean, callback);

    }

    public void startSystemUpdate(String deviceId, IChannelPublishCallback callback) {

        if (TextUtils.isEmpty(deviceId)) {
            Logger.i("startSystemUpdate deviceId is empty");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // The cast brings the builder back to ForwardMessageBuilder after appId so content and
        // topic can be set. The message carries the user, the device and the system upgrade app id
        // and topic, and is published with "forward" through the publish overload that takes the
        // device id separately.
        final ForwardMessage forwardMessage = ((ForwardMessage.ForwardMessageBuilder) ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(deviceId)
                .appId("com.qualerix.system.upgrade"))
                .content(INTENT_SYSTEM_UPGRADE)
                .topic("com.qualerix.system.upgrade")
                .build();

        ChannelCenter.getInstance().publish(deviceId, "forward", forwardMessage, callback);

    }

    public void getBattery(String deviceId) {

        // Needs both a signed-in user id and a device id. Having no callback, it only logs a
        // failure, and the "get_battery" request is published without one.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            Logger.e("getBattery userId  is null");
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("getBattery deviceId is null ");
            return;
        }

        final ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .topic("get_battery")
                .build();

        ChannelCenter.getInstance().publish(channelPublishBean, null);
    }


    static void updateLocationForCacheDevice(String deviceId, RKDeviceLocation location) {

        if (TextUtils.isEmpty(deviceId) || location == null) {
            Logger.w("updateLocationForCacheDevice deviceId or location is empty do nothing");
            return;
        }

        // Changes the cached RKDevice in place, so later reads of that device see the new
        // location; nothing is sent to the server.
        final RKDevice cachedDevice = RKDeviceCenter.getInstance().getCachedDevice(deviceId);
        if (cachedDevice == null) {
            Logger.w("Can't find the device by the deviceId: " + deviceId);
            return;
        }

        Logger.d("location has been updated for device: " + deviceId);
        cachedDevice.setLocation(location);

    }

    static void updateNickNameForCacheDevice(String deviceId, String nick) {

        // Unlike updateLocationForCacheDevice, there is no empty check on the arguments. The log
        // runs before setNick, so it prints the previous nickname.
        final RKDevice cachedDevice = RKDeviceCenter.getInstance().getCachedDevice(deviceId);
        if (cachedDevice == null) {
            Logger.w("Can't find the device by the deviceId: " + deviceId);
            return;
        }

        Logger.d("basic info has been updated for device: " + deviceId + " nickName=" + cachedDevice.getNick());
        cachedDevice.setNick(nick);

    }
}
