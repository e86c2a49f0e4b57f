/*
 * Gives the app SDKDevice views of the devices held by RKDeviceCenter and passes device actions to
 * the library's info, channel and custom services. Selecting the current device goes through the
 * library. currentDevice caches the app-facing object, and the nick and location updates keep it
 * in step after they succeed. pingDevice and getServiceInfo add their own result handling through
 * PingDeviceAdapter and ServiceInfoCallbackAdapter.
 */
package com.qualerix.mobile.sdk;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceListCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceNightMode;
import com.qualerix.mobile.lib.xbase.device.callback.IPingDeviceCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUnbindDeviceCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateLocationCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateNickNameCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.qualerix.mobile.sdk.callback.SDKGetDeviceListCallback;
import com.qualerix.mobile.sdk.callback.SDKServiceInfoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理模块: the app's view of the library's RKDeviceCenter.
 */
public final class SDKDeviceManager {

    /**
     * The SDKDevice handed out for the current device, so changes the app makes to it (such as
     * its shown nick) stay until another device becomes current.
     */
    private SDKDevice currentDevice;

    SDKDeviceManager() {
    }

    /**
     * 获取当前设备, null when no device is selected.
     */
    public final SDKDevice getCurrentDevice() {
        // The library remains the source of truth: the current device is read again on every call.
        RKDevice device = RKDeviceCenter.getInstance().getCurrentDevice();
        if (device == null) {
            return null;
        }
        // A new wrapper is built only when the selected id differs from the cached one, so
        // repeated calls return the same object.
        if (currentDevice == null || !TextUtils.equals(currentDevice.getDeviceId(), device.getId())) {
            currentDevice = new SDKDevice(device);
        }
        // Only the state is refreshed from the library each time. Other fields of the cached
        // wrapper keep whatever values they last had.
        currentDevice.setState(device.getState());
        return currentDevice;
    }

    /**
     * 设置当前设备; the device must be one of the bound devices. null clears the selection.
     */
    public final void setCurrentDevice(SDKDevice device) {
        if (device == null) {
            // The library selection and the cache are cleared together, so the next
            // getCurrentDevice returns null.
            RKDeviceCenter.getInstance().clearCurrentDevice();
            currentDevice = null;
            return;
        }
        RKDevice rkDevice = RKDeviceCenter.getInstance().getDevice(device.getDeviceId());
        // An id the library does not know is ignored silently, leaving both the library selection
        // and the cache unchanged.
        if (rkDevice == null) {
            return;
        }
        RKDeviceCenter.getInstance().setCurrentDevice(rkDevice);
        // The caller's own object is cached rather than a new wrapper, so its later edits are what
        // getCurrentDevice returns.
        currentDevice = device;
    }

    /**
     * 获取设备列表
     */
    public final void getDeviceList(@NonNull final SDKGetDeviceListCallback callback) {
        RKDeviceCenter.getInstance().getDeviceList(new IGetDeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<RKDevice> list) {
                // A null list from the library reaches the caller as an empty list.
                List<SDKDevice> devices = new ArrayList<>();
                if (list != null) {
                    for (RKDevice device : list) {
                        // Each call builds fresh wrappers, separate from the cached currentDevice.
                        devices.add(new SDKDevice(device));
                    }
                }
                callback.onGetDeviceListSucceed(devices);
            }

            @Override
            public void onGetDeviceListFailed(String errorCode, String errorMsg) {
                callback.onGetDeviceListFailed(errorCode, errorMsg);
            }
        });
    }

    public final void updateLocation(@NonNull final String deviceId, @NonNull RKDeviceLocation location,
                                     @NonNull final IUpdateLocationCallback callback) {
        RKDeviceCenter.deviceInfo().updateLocation(deviceId, location, new IUpdateLocationCallback() {
            @Override
            public void onUpdateLocationSucceed(RKDeviceLocation newLocation) {
                // Only after the server accepts the change, and only when this is the current
                // device, is the cached wrapper updated to match.
                if (currentDevice != null && deviceId.equals(currentDevice.getDeviceId())) {
                    currentDevice.setLocation(newLocation);
                }
                callback.onUpdateLocationSucceed(newLocation);
            }

            @Override
            public void onUpdateLocationFailed(String errorCode, String errorMsg) {
                callback.onUpdateLocationFailed(errorCode, errorMsg);
            }
        });
    }

    public final void updateNick(@NonNull final String deviceId, @NonNull String nick,
                                 @NonNull final IUpdateNickNameCallback callback) {
        RKDeviceCenter.deviceInfo().updateNick(deviceId, nick, new IUpdateNickNameCallback() {
            @Override
            public void onUpdateNickNameSucceed(String newNick) {
                // Same rule as for location: the cached current device takes the nick the server
                // returned.
                if (currentDevice != null && deviceId.equals(currentDevice.getDeviceId())) {
                    currentDevice.setDeviceNick(newNick);
                }
                callback.onUpdateNickNameSucceed(newNick);
            }

            @Override
            public void onUpdateNickNameFailed(String errorCode, String errorMsg) {
                callback.onUpdateNickNameFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Asks the device for its system version; the answer arrives as an EventDeviceSysUpdate.
     */
    public final void getVersionInfo(@NonNull String deviceId, IChannelPublishCallback callback) {
        RKDeviceCenter.deviceInfo().getVersionInfo(deviceId, callback);
    }

    public final void startSystemUpdate(@NonNull String deviceId, IChannelPublishCallback callback) {
        RKDeviceCenter.deviceInfo().startSystemUpdate(deviceId, callback);
    }

    public final void unbindDevice(@NonNull String deviceId, @NonNull IUnbindDeviceCallback callback) {
        RKDeviceCenter.deviceInfo().unbindDevice(deviceId, callback);
    }

    public final void resetDevice(@NonNull String deviceId, IChannelPublishCallback callback) {
        RKDeviceCenter.deviceInfo().resetDevice(deviceId, callback);
    }

    /**
     * Pings the device over the channel; the callback hears its pong, or that it went offline.
     */
    public final void pingDevice(@NonNull SDKDevice device, @NonNull IPingDeviceCallback callback) {
        // The adapter is registered before the ping is sent, so a pong that arrives at once is
        // still delivered. The adapter unregisters itself after its first answer.
        new PingDeviceAdapter(device.getDeviceId(), callback).register();
        RKDeviceCenter.channel().pingDevice(device.getDeviceId());
    }

    public final void getNightMode(@NonNull String deviceId, @NonNull IGetDeviceNightMode callback) {
        RKDeviceCenter.custom().getNightMode(deviceId, callback);
    }

    public final void updateNightMode(@NonNull String deviceId, @NonNull NightModeBean nightModeBean,
                                      @NonNull IUpdateCustomInfoCallback callback) {
        RKDeviceCenter.custom().updateNightMode(deviceId, nightModeBean, callback);
    }

    /**
     * Reads one key of a device setting namespace, e.g. namespace "custom_config", key
     * "custom_config_time_task"; the callback gets that key's value as text.
     */
    public final void getServiceInfo(@NonNull String deviceId, @NonNull String serviceName, @NonNull String key,
                                     @NonNull SDKServiceInfoCallback callback) {
        // The request needs the device's type id, so the device must be in the library's bound
        // list; otherwise the call fails at once without a network request.
        RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (device == null) {
            callback.onFailed("miss_argument", "given deviceId is invalid");
            return;
        }
        // A GET on the app service, with the namespace as a query parameter. The response is read
        // as raw text on the UI thread, and the adapter picks out the key.
        HttpRequest.get()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/device_all_info")
                .param("deviceTypeId", device.getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", serviceName)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new ServiceInfoCallbackAdapter(key, callback));
    }
}
