/*
 * Tracks the app's current device and its cached and cloud device lists, and sends named control
 * messages to that device. refreshDevices starts the device-type config load and the cloud query.
 * The cloud result updates the cache saved in devices.json, picks the current device, and calls
 * one Callback method on each registered listener. The shared `device` field is written by
 * setCurrentDevice, refreshCurrentDevice and observeCurrentDevice. The config, version, model and
 * SIM Observables read it and pick a source by its type: 0, 1 or 2.
 */
package com.albera.xiaoyaRok.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.business.car.model.BlueToothBean;
import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.model.DeviceConfig;
import com.albera.xiaoyaRok.model.DeviceTypeIdModel;
import com.albera.xiaoyaRok.model.DeviceWifiInfo;
import com.albera.xiaoyaRok.model.net.CommonResult;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.qualerix.mobile.sdk.callback.SDKGetWifiListCallBack;
import com.ximalaya.ting.android.net.rx.Composers;
import com.ximalaya.ting.android.xdeviceframework.util.FileUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DeviceManager {

    /**
     * Log tag taken from the class's simple name.
     */
    public static final String logTag = DeviceManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DeviceManager instance;

    /**
     * The argument must be non-null, because toString is called on it for the debug log.
     */
    public void setDeviceTypeIdModel(DeviceTypeIdModel deviceTypeIdModel) {
        this.deviceTypeIdModel = deviceTypeIdModel;

        LogUtil.debug(logTag, deviceTypeIdModel.toString());
    }

    public DeviceTypeIdModel getDeviceTypeIdModel() {
        return deviceTypeIdModel;
    }

    /**
     * Stays null until loadDeviceTypeConfig's request succeeds; getDeviceNamePrefix reads its id
     * lists and falls back when it is null.
     */
    private DeviceTypeIdModel deviceTypeIdModel;

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gives -1 when no current device is set; the version and model methods treat 0, 1 and 2 as
     * the known types.
     */
    public int getDeviceType() {
        if (device != null) {
            return device.getType();
        } else {
            return -1;
        }
    }

    /**
     * Maps type 0, 1 and 2 to fixed names; gives an empty string when no device is set or the type
     * is anything else.
     */
    public String getDeviceTypeName() {
        String name = "";
        if (device != null) {
            switch (device.getType()) {
                case 0:
                    name = "xiaoya_mini";
                    break;
                case 1:
                    name = "chezai";
                    break;
                case 2:
                    name = "haila";
                    break;
                default:
                    break;
            }
        }
        return name;
    }

    /**
     * A null or empty type id gives the mini prefix, and two fixed ids each have their own prefix.
     * Any other id is looked up in the configured car and halla lists, with a generic prefix as
     * the last fallback. For example, an unlisted id while the model is still null gives "晓雅-".
     */
    public String getDeviceNamePrefix(String deviceType) {
        String prefix = "";

        if (StringUtil.isEmpty(deviceType)) {
            prefix = "晓雅mini-";
        } else {
            switch (deviceType) {
                case "9423390F1DB74818988126252719C160"://晓雅车载
                    prefix = "晓雅车载版-";
                    break;
                case "0E10BE203C16428CBF23EC419043F1D6"://晓雅车载海拉版
                    prefix = "晓雅车载海拉版-";
                    break;
                default:
                    // The model may still be loading, because loadDeviceTypeConfig is
                    // asynchronous. So each list is null-checked before contains, and a missing
                    // list falls through to the next case.
                    if (DeviceManager.getInstance().getDeviceTypeIdModel() != null && DeviceManager.getInstance().getDeviceTypeIdModel().getXiaoya_car() != null && DeviceManager.getInstance().getDeviceTypeIdModel().getXiaoya_car().contains(deviceType)) {
                        prefix = "晓雅随车听-";
                    } else if (DeviceManager.getInstance().getDeviceTypeIdModel() != null && DeviceManager.getInstance().getDeviceTypeIdModel().getXiaoya_car_halla() != null && DeviceManager.getInstance().getDeviceTypeIdModel().getXiaoya_car_halla().contains(deviceType)) {
                        prefix = "晓雅车载海拉版-";
                    } else {
                        prefix = "晓雅-";
                    }
                    break;
            }
        }
        return prefix;
    }

    /**
     * 指定的目标设备
     */
    private Device targetDevice = null;

    /**
     * 获取指定的目标设备
     *
     * @return device
     */
    public Device getTargetDevice() {
        return targetDevice;
    }


    /**
     * 设置指定的目标设备
     */
    public void setTargetDevice(Device targetDevice) {
        // queryCloudDevices calls equals on this device's id, so a target set here must carry a
        // non-null id.
        this.targetDevice = targetDevice;
    }

    /**
     * Every branch of queryCloudDevices ends by calling exactly one of these methods on each
     * registered listener.
     */
    public interface Callback {
        //云端有设备，但未找到指定的目标设备时，回调
        void onDeviceNotFound();

        //云端没有设备时，回调缓存的设备，供使用者选择设备
        void onCachedDevices(List<Device> cachedDevices);

        //获取设备列表失败时，回调
        void onDeviceListFailed();

        //在云端获取到设备列表时，回调
        void onDevicesUpdated(List<Device> list);
    }

    /**
     * This plain list is iterated directly during notifications, so listeners must not add or
     * remove callbacks from inside a callback method.
     */
    private List<Callback> callbacks = new ArrayList<>();

    /**
     * Duplicates are rejected by equals, so registering the same listener twice still gives one
     * notification.
     */
    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeCallback(Callback callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Null until the first updateDeviceList; after that it holds the wrapped devices from the
     * latest cloud list.
     */
    private List<Device> deviceList;

    public List<Device> getDeviceList() {
        return deviceList;
    }

    /**
     * The type config load and the cloud query are not chained. The device list can arrive before
     * the type model, and then name prefixes use the fallback rules.
     */
    public void refreshDevices(boolean onlyTarget, Lifeful lifeful) {
        loadDeviceTypeConfig();

        //查询云端设备列表
        queryCloudDevices(onlyTarget, lifeful);
    }

    /**
     * Requests only while no model is loaded. A failure is only logged and leaves the field null,
     * so the next call tries again.
     */
    public void loadDeviceTypeConfig() {
        if (deviceTypeIdModel == null) {
            XmlySDKManager.getInstanceForDevice().getDeviceTypeId().subscribe(model -> DeviceManager.getInstance().setDeviceTypeIdModel(model), e -> {
                Log.e(logTag, "拉取type配置失败");
            });
        }
    }

    //当前设备
    private Device<SDKDevice> device;

    /**
     * One Gson instance serves both the devices.json cache and the JSON message payloads.
     */
    private Gson gson = new Gson();

    /**
     * Asks QualerixDeviceManager for the cloud list, then branches on whether the list is
     * non-empty, whether a target is set, and onlyTarget.
     */
    private void queryCloudDevices(boolean onlyTarget, Lifeful lifeful) {
        QualerixDeviceManager.getInstance().getDeviceList(new QualerixDeviceManager.OnDeviceInfoGotListener() {

            @Override
            public void onDeviceListGot(List<SDKDevice> devices) {
                //云端有设备列表
                if (devices != null && !devices.isEmpty()) {
                    Log.i("DeviceManager", "云端有设备列表");
                    //从缓存的设备中移除云端已有的设备
                    mergeCachedDevices(devices);
                    //存在指定的目标设备
                    if (targetDevice != null) {
                        boolean foundTarget = false;
                        for (SDKDevice sdkDevice : devices) {
                            if (targetDevice.getDeviceId().equals(sdkDevice.getDeviceId())) {
                                foundTarget = true;
                                Device<SDKDevice> device = wrapRemoteDevice(sdkDevice, null);
                                // A matching target becomes current at once. setCurrentDevice also
                                // sets it on the SDK, so the updateDeviceList call below finds it
                                // and keeps it rather than picking the first entry.
                                DeviceManager.getInstance().setCurrentDevice(device, lifeful);
                                break;
                            }
                        }
                        //云端找到指定的设备
                        if (foundTarget) {
                            Log.i("DeviceManager", "云端找到设备：" + targetDevice.getDeviceId());
                            updateDeviceList(devices, lifeful);
                        }
                        //云端未找到设备
                        else {
                            Log.i("DeviceManager", "云端未找到设备：" + targetDevice.getDeviceId());
                            // With onlyTarget set, a missing target only triggers
                            // onDeviceNotFound; deviceList and the current device stay as they
                            // were.
                            if (!onlyTarget) {
                                // 不限定目标设备, 就显示云端的设备列表
                                updateDeviceList(devices, lifeful);
                            } else {
                                // 指定目标设置, 未找到目标配网设备
                                for (Callback callback : callbacks) {
                                    callback.onDeviceNotFound();
                                }
                            }
                        }
                    }
                    //不存在指定的目标设备
                    else {
                        //根据实际情况决定是选择并不存在的设备还是选择其他设备
                        updateDeviceList(devices, lifeful);
                    }
                }
                //云端没有设备列表
                else {
                    Log.i("DeviceManager", "云端没有设备列表");
                    //结果放在本地里找
                    for (Callback callback : callbacks) {
                        // Hands over the cachedDevices field itself, so listeners see later
                        // changes made by mergeCachedDevices.
                        callback.onCachedDevices(cachedDevices);
                    }
                }
            }

            @Override
            public void onDeviceListEmpty() {
                // This listener path is reported to the app's callbacks as onDeviceListFailed.
                Log.i("DeviceManager", "获取设备列表失败");
                for (Callback callback : callbacks) {
                    callback.onDeviceListFailed();
                }
            }
        });
    }

    /**
     * 更新设备列表
     *
     * @param devices 设备列表
     */
    private void updateDeviceList(List<SDKDevice> devices, Lifeful lifeful) {
        // Wraps each cloud device, checks whether the current device is among them, and if not
        // makes the first entry current. For example, current "A" with list [B, C] makes B
        // current, while list [A, B] keeps A.
        List<Device> list = new ArrayList<>();
        // Syncs the `device` field with the SDK's current device before the comparison, without a
        // lifeful.
        Device<SDKDevice> currentDevice = refreshCurrentDevice(null);
        boolean containCurrentDevice = false;
        for (SDKDevice sdkDevice : devices) {
            Device<SDKDevice> device = wrapRemoteDevice(sdkDevice, lifeful);
            list.add(device);
            if (currentDevice != null) {
                // Compares against the wrapped SDK device's id, with null-tolerant Objects.equals.
                if (Objects.equals(currentDevice.getDeviceId(), device.getDevice().getDeviceId())) {
                    containCurrentDevice = true;
                }
            }
        }
        // The size check keeps an empty list from indexing list.get(0); in that case the current
        // device is left unchanged.
        if (!containCurrentDevice && devices.size() > 0) {
            setCurrentDevice(list.get(0), null);
        }
        // Stored before notifying, so a listener that calls getDeviceList inside onDevicesUpdated
        // sees the new list.
        deviceList = list;
        for (Callback callback : callbacks) {
            callback.onDevicesUpdated(list);
        }
    }

    /**
     * 从缓存的设备中移除云端已有的设备，并保存
     */
    private void mergeCachedDevices(List<SDKDevice> devices) {
        // Keyed by device id, so cached entries with the same id collapse to the last one.
        // Survivors come back in HashMap order, not their previous order.
        Map<String, Device> map = new HashMap<>();
        for (Device device : cachedDevices) {
            map.put(device.getDeviceId(), device);
        }
        for (SDKDevice sdkDevice : devices) {
            map.remove(sdkDevice.getDeviceId());
        }
        // Clears and refills the same list object, so references from getCachedDevices stay valid
        // and reflect the merge.
        cachedDevices.clear();
        cachedDevices.addAll(map.values());
        saveDevices(cachedDevices);
    }

    /**
     * Runs inside the first getInstance call, so the cache file is read before any other method
     * can use cachedDevices.
     */
    private DeviceManager() {
        cachedDevices = loadCachedDevices();
    }

    //缓存的设备
    private List<Device> cachedDevices;

    /**
     * Returns the live list, not a snapshot.
     */
    public List<Device> getCachedDevices() {
        return cachedDevices;
    }

    /**
     * Overwrites devices.json in the application context; loadCachedDevices reads the same file
     * name.
     */
    public void saveDevices(List<Device> devices) {
        //保存整个列表
        FileUtil.saveFile(XYApplication.getMyApplicationContext(), "devices.json", gson.toJson(devices));
    }

    /**
     * The anonymous TypeToken subclass keeps the List<Device> element type for Gson. A null
     * result, for example from null text, becomes an empty list, so cachedDevices is never null
     * after construction.
     */
    private List<Device> loadCachedDevices() {
        String json = FileUtil.loadFile(XYApplication.getMyApplicationContext(), "devices.json");
        List<Device> list = gson.fromJson(json, new TypeToken<List<Device>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }


    // ====================================== 设备配置 ======================================== //

    /**
     * 配置FM
     */
    public void sendFmConfig(String frequency, com.albera.xiaoyaRok.callback.Callback<String> completion, Lifeful lifeful) {
        // The frequency string is sent as the body of a "device_config_fm" message, and completion
        // is handed to sendMessage.
        QualerixDeviceManager.getInstance().sendMessage("device_config_fm", frequency, completion);
    }

    /**
     * 配置WIFI
     */
    public void sendWifiConfig(DeviceWifiInfo deviceWifiInfo, com.albera.xiaoyaRok.callback.Callback<String> completion, Lifeful lifeful) {
        // The WiFi info is serialized to JSON and sent as the message body.
        QualerixDeviceManager.getInstance().sendMessage("device_config_wifi", gson.toJson(deviceWifiInfo), completion);
    }

    /**
     * 蓝牙是否打开
     */
    public boolean isBluetoothOpened() {
        // Reads a local flag from the "xiaoya_sp" preference file, defaulting to false; it does
        // not ask the device.
        return SharedPreferenceManager.getBooleanInFile("xiaoya_sp", "bluetooth_isopen", false);
    }

    /**
     * 设置蓝牙的开启状态,用于视图的切换
     */
    public void setBluetoothOpened(boolean open) {
        SharedPreferenceManager.putBooleanInFile("xiaoya_sp", "bluetooth_isopen", open);
    }

    /**
     * 查询蓝牙开关状态
     */
    public void queryBluetoothState(com.albera.xiaoyaRok.callback.Callback<String> completion) {
        // Sends the fixed body "ok"; the state comes back through completion.
        QualerixDeviceManager.getInstance().sendMessage("bluetooth_state", "ok", completion);
    }

    /**
     * 蓝牙开关
     */
    public void switchBluetooth(boolean enable, com.albera.xiaoyaRok.callback.Callback<String> completion) {
        // Maps true to "open" and false to "close" as the message body.
        String action;
        if (enable) {
            action = "open";
        } else {
            action = "close";
        }
        QualerixDeviceManager.getInstance().sendMessage("bluetooth_switch", action, completion);
    }

    /**
     * 蓝牙搜索
     */
    public void scanBluetooth(com.albera.xiaoyaRok.callback.Callback<String> completion) {
        QualerixDeviceManager.getInstance().sendMessage("bluetooth_scan", "ok", completion);
    }

    /**
     * 获取蓝牙历史记录
     */
    public void getBluetoothRecord(com.albera.xiaoyaRok.callback.Callback<String> completion) {
        QualerixDeviceManager.getInstance().sendMessage("bluetooth_getrecord", "ok", completion);
    }

    /**
     * 蓝牙连接
     */
    public void connectBluetooth(BlueToothBean bluetooth, com.albera.xiaoyaRok.callback.Callback<String> completion) {
        // The bluetooth bean is sent as JSON; unbindBluetooth sends it the same way under its own
        // key.
        QualerixDeviceManager.getInstance().sendMessage("bluetooth_connect", gson.toJson(bluetooth), completion);
    }

    /**
     * 蓝牙去绑定
     */
    public void unbindBluetooth(BlueToothBean bluetooth, com.albera.xiaoyaRok.callback.Callback<String> completion) {
        QualerixDeviceManager.getInstance().sendMessage("bluetooth_unbind", gson.toJson(bluetooth), completion);
    }

    /**
     * 设置蓝牙的密码
     */
    public void setBluetoothPassword(String password, com.albera.xiaoyaRok.callback.Callback<String> completion) {
        QualerixDeviceManager.getInstance().sendMessage("bluetooth_pwd", password, completion);
    }

    /**
     * FM控制
     */
    public void controlFm(String params, com.albera.xiaoyaRok.callback.Callback<String> completion) {
        QualerixDeviceManager.getInstance().sendMessage("fm_control", params, completion);
    }

    /**
     * 查询负离子状态
     */
    public void queryFmAnionState(com.albera.xiaoyaRok.callback.Callback completion) {
        // Sends an empty body, and takes an untyped Callback, unlike the String-typed callbacks
        // above.
        QualerixDeviceManager.getInstance().sendMessage("fm_anion_state", "", completion);
    }

    /**
     * 设置负离子
     */
    public void switchAnion(String state, com.albera.xiaoyaRok.callback.Callback completion) {
        QualerixDeviceManager.getInstance().sendMessage("anion_switch", state, completion);
    }


    /**
     * 获取配置
     */
    public Observable<DeviceConfig> getDeviceConfig() {
        // Takes a local snapshot of the current device for the null checks and the fallback
        // config.
        Device<SDKDevice> device = this.device;
        if (device != null) {
            DeviceConfig config = device.getDeviceConfig();
            if (config != null) {
                // A config without a serial number gets the device id written into it. The cached
                // config is changed in place before being wrapped and emitted.
                if (StringUtil.isEmpty(config.getSn())) {
                    config.setSn(device.getDeviceId());
                }
                return Observable.just(new DeviceConfig(config));
            } else {
                // With no cached config, fetches it from the server and stores it on the current
                // device. Any error is replaced by a config built from the device, so subscribers
                // get a value rather than an error.
                return XmlySDKManager.getInstanceForDevice().getDeviceConfig(device.getDeviceId())
                        .doOnNext(deviceConfig -> this.device.setDeviceConfig(deviceConfig))
                        .map(deviceConfig -> new DeviceConfig(deviceConfig))
                        .onErrorResumeNext(Observable.just(new DeviceConfig(device)));

            }
        } else {
            return Observable.error(new IllegalStateException("设备信息为空"));
        }
    }

    /**
     * 保存配置
     */
    public Observable<CommonResult> saveDeviceConfig(DeviceConfig deviceConfig) {
        // Needs a current device and a config whose sn equals the current device id; getSn must be
        // non-null or equals throws. Any other case emits the same IllegalStateException.
        if (device != null && deviceConfig != null) {
            if (!deviceConfig.getSn().equals(device.getDeviceId())) {
                return Observable.error(new IllegalStateException("设备信息为空"));
            }
        } else {
            return Observable.error(new IllegalStateException("设备信息为空"));
        }
        // On success the saved config is stored on the device, so the next getDeviceConfig emits
        // it without a network request.
        return XmlySDKManager.getInstanceForDevice().saveDeviceConfig(deviceConfig.getSn(), deviceConfig)
                .doOnNext(commonResult -> device.setDeviceConfig(new DeviceConfig(deviceConfig)));
    }

    /**
     * 获取当前的设备
     */
    public Device<SDKDevice> refreshCurrentDevice(Lifeful lifeful) {
        // Syncs the field with the SDK's current device and re-wraps only when the id changed, so
        // an existing wrapper keeps its loaded config. No SDK device clears the field.
        SDKDevice sdkDevice = QualerixMobileSDK.device.getCurrentDevice();
        if (sdkDevice != null) {
            if (device != null) {
                if (!device.getDevice().getDeviceId().equals(sdkDevice.getDeviceId())) {
                    device = wrapRemoteDevice(sdkDevice, lifeful);
                }
            } else {
                device = wrapRemoteDevice(sdkDevice, lifeful);
            }
        } else {
            device = null;
        }
        return device;
    }

    /**
     * Each branch with an SDK device builds a fresh wrapper and emits only once its config fetch
     * finishes, then replaces the field. Without an SDK device it emits an error.
     */
    public Observable<Device> observeCurrentDevice() {
        SDKDevice sdkDevice = QualerixMobileSDK.device.getCurrentDevice();
        if (sdkDevice != null) {
            if (device != null) {
                if (!device.getDevice().getDeviceId().equals(sdkDevice.getDeviceId())) {
                    return toRemoteDeviceObservable(sdkDevice).doOnNext(device1 -> device = device1);
                } else {
                    return toRemoteDeviceObservable(sdkDevice).doOnNext(device1 -> device = device1);
                }
            } else {
                return toRemoteDeviceObservable(sdkDevice).doOnNext(device1 -> device = device1);
            }
        } else {
            return Observable.error(new IllegalStateException("设备信息为空"));

        }
    }

    /**
     * 获取当前设备的Device
     *
     * @return : QualerixDevice
     */
    public SDKDevice getCurrentSdkDevice() {
        // Falls back to the SDK's current device when no wrapper is held.
        if (this.device == null) {
            return QualerixMobileSDK.device.getCurrentDevice();
        } else {
            return this.device.getDevice();
        }
    }

    /** Id of the device whose system update the app started; null when none. */
    private String upgradingDeviceId;

    /**
     * Passing null clears it, and getDeviceStatus then gives 0 because equals(null) is false.
     */
    public void setUpgradingDevice(String deviceId) {
        upgradingDeviceId = deviceId;
    }

    /**
     * 1 while the current device runs a system update started from the app, 0 when it is ready.
     */
    public int getDeviceStatus() {
        String deviceId = getCurrentDeviceId();
        // For example, a current id of "X1" with upgradingDeviceId "X1" gives 1, and any other
        // current id gives 0.
        return deviceId != null && deviceId.equals(upgradingDeviceId) ? 1 : 0;
    }

    /**
     * 获取当前设备的id
     *
     * @return : 设备id
     */
    public String getCurrentDeviceId() {
        // Gives "" rather than null when neither a wrapper nor an SDK device exists, so
        // getSyncedPrefKey then yields "pref_synced_".
        if (this.device == null) {
            SDKDevice currentDevice = QualerixMobileSDK.device.getCurrentDevice();
            return currentDevice != null ? currentDevice.getDeviceId() : "";
        } else {
            return this.device.getDeviceId();
        }
    }

    /**
     * 获取当前设备固件版本信息
     */
    public Observable<String> getDeviceVersion() {
        // Type 0 asks the device itself; types 1 and 2 read the version from the server through
        // getCarDeviceVersion.
        Device<SDKDevice> device = this.device;

        if (device != null && device.getDevice() != null) {
            Device<SDKDevice> finalDevice = device;
            int type = device.getType();
            if (type == 0) {
                return Observable.create(emitter -> {
                    //设备已有ota版本信息时直接返回
                    String ota = finalDevice.getDevice().getOta();
                    // A known OTA string on the SDK device is emitted directly, without contacting
                    // the device.
                    if (!TextUtils.isEmpty(ota)) {
                        emitter.onNext(ota);
                    }
                    //否则先ping一下设备再获取版本信息
                    else {
                        // A failed ping emits an "offline" error; only a successful ping goes on
                        // to the version request.
                        QualerixDeviceManager.getInstance().pingDevice(finalDevice.getDevice(), new com.albera.xiaoyaRok.callback.Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                // The version arrives in onResult. onSucceed of the publish
                                // callback has nothing to emit, and only a publish failure becomes
                                // an error.
                                QualerixDeviceManager.getInstance().getVersionInfo(finalDevice.getDeviceId(), new QualerixEventHandler.QualerixEventCallBack<VersionInfo>() {
                                    @Override
                                    public void onResult(VersionInfo versionInfo) {
                                        emitter.onNext(versionInfo.getCurrentVersion());
                                    }
                                }, new IChannelPublishCallback() {
                                    @Override
                                    public void onSucceed() {
                                    }

                                    @Override
                                    public void onFailed() {
                                        emitter.onError(new IllegalStateException("获取版本信息失败，请检查设备状态！"));
                                    }
                                });
                            }

                            @Override
                            public void onError(String errorMsg) {
                                emitter.onError(new IllegalStateException("获取版本信息失败，设备已离线！"));
                            }
                        });
                    }
                });
            } else if (type == 1) {
                return XmlySDKManager.getInstanceForDevice().getCarDeviceVersion(device.getDeviceId())
                        .map(deviceVersion -> deviceVersion.getVersion());
            } else if (type == 2) {
                return XmlySDKManager.getInstanceForDevice().getCarDeviceVersion(device.getDeviceId())
                        .map(deviceVersion -> deviceVersion.getVersion());
            } else {
                return Observable.error(new IllegalStateException("DeviceType有误"));
            }
        }
        return Observable.error(new IllegalStateException("当前设备为空"));
    }

    /**
     * 获取当前设备的型号
     */
    public Observable<String> getDeviceModel() {
        Device<SDKDevice> device = this.device;
        if (device != null && device.getDevice() != null) {
            int type = device.getType();
            if (type == 0) {
                // Type 0 uses the SDK device's type id field as its model, with no network call.
                return Observable.just(device.getDevice().getDevice_type_id());
            } else if (type == 1) {
                return XmlySDKManager.getInstanceForDevice().getCarDeviceVersion(device.getDeviceId())
                        .map(deviceVersion -> deviceVersion.getDeviceType())
                        .map(deviceType -> {
                            // Type 1 adds "TX700C" in front of a bare model. For example, "ABC"
                            // becomes "TX700CABC", while "TX710C9" is kept as is.
                            if (deviceType.startsWith("TX700C") || deviceType.startsWith("TX710C")) {
                                return deviceType;
                            } else {
                                return "TX700C" + deviceType;
                            }
                        });
            } else if (type == 2) {
                return XmlySDKManager.getInstanceForDevice().getCarDeviceVersion(device.getDeviceId())
                        .map(deviceVersion -> deviceVersion.getDeviceType())
                        .map(deviceType -> {
                            if (deviceType.startsWith("TX700C") || deviceType.startsWith("TX710C")) {
                                return deviceType;
                            } else {
                                // Type 2 uses the same check but adds "TX710C" instead.
                                return "TX710C" + deviceType;
                            }
                        });
            } else {
                return Observable.error(new IllegalStateException("DeviceType有误"));
            }
        }
        return Observable.error(new IllegalStateException("当前设备为空"));
    }

    /**
     * sim卡iccid
     */
    public Observable<String> getSimIccid() {
        Device<SDKDevice> device = this.device;
        if (device != null && device.getDevice() != null) {
            int type = device.getType();
            if (type == 0) {
                // Type 0 emits an empty string in place of an ICCID.
                return Observable.just("");
            } else if (type == 1) {
                return XmlySDKManager.getInstanceForDevice().getCarDeviceVersion(device.getDeviceId())
                        .map(deviceVersion -> deviceVersion.getSimcardIccid());
            } else if (type == 2) {
                return XmlySDKManager.getInstanceForDevice().getCarDeviceVersion(device.getDeviceId())
                        .map(deviceVersion -> deviceVersion.getSimcardIccid());
            } else {
                return Observable.error(new IllegalStateException("DeviceType有误"));
            }
        }
        return Observable.error(new IllegalStateException("当前设备为空"));
    }

    /**
     * 主板型号
     *
     * @return : 主板型号
     */
    public Observable<String> getHardwareType() {
        Device<SDKDevice> device = this.device;
        if (device != null && device.getDevice() != null) {
            int type = device.getType();
            if (type == 0) {
                // Type 0 completes without emitting, so subscribers get no onNext at all.
                return Observable.empty();
            } else if (type == 1) {
                return XmlySDKManager.getInstanceForDevice().getCarDeviceVersion(device.getDeviceId())
                        .map(deviceVersion -> deviceVersion.getHardwareType());
            } else if (type == 2) {
                return XmlySDKManager.getInstanceForDevice().getCarDeviceVersion(device.getDeviceId())
                        .map(deviceVersion -> deviceVersion.getHardwareType());
            } else {
                return Observable.error(new IllegalStateException("DeviceType有误"));
            }
        }
        return Observable.error(new IllegalStateException("当前设备为空"));
    }

    /**
     * Stores the wrapper, and if the nickname equals the last three characters of the id, puts the
     * type prefix in front. For example, id "ABCDEF" with nick "DEF" becomes prefix + "DEF". Once
     * prefixed, the nick no longer matches, so a later call adds no second prefix.
     */
    public void setCurrentDevice(Device<SDKDevice> device, Lifeful lifeful) {
        this.device = device;
        if (device != null) {
            if (device.getDevice() != null) {
                String id = device.getDeviceId();
                if (id != null && id.length() >= 3) {
                    id = id.substring(id.length() - 3, id.length());
                    if (id.equals(device.getDevice().getDeviceNick())) {
                        StringBuilder builder = new StringBuilder(device.getDevice().getDeviceNick());
                        builder.insert(0, DeviceManager.getInstance().getDeviceNamePrefix(device.getDevice().getDevice_type_id()));
                        device.getDevice().setDeviceNick(builder.toString());
                    }
                }

                // Also sets the device on the SDK, so refreshCurrentDevice and getCurrentDeviceId
                // read the same device. A wrapper with no inner device leaves the SDK's current
                // device as it was.
                QualerixMobileSDK.device.setCurrentDevice(device.getDevice());
            }

        } else {
            // A null argument clears the current device on the SDK side as well.
            QualerixDeviceManager.getInstance().setCurrentDeviceWithNick((SDKDevice) null);
        }
    }

    /**
     * 包装device
     */
    private static Device<SDKDevice> wrapRemoteDevice(SDKDevice sdkDevice, Lifeful lifeful) {
        // Returns at once with state "remote". The config is filled in later, whenever the
        // subscription emits, so callers may see a null config at first.
        Device<SDKDevice> device = new Device<>(sdkDevice);
        device.setState("remote");
        //getDeviceConfig
        Observable<DeviceConfig> observable = XmlySDKManager.getInstanceForDevice()
                .getDeviceConfig(sdkDevice.getDeviceId());
        observable.subscribe(deviceConfig -> {
            device.setDeviceConfig(deviceConfig);
        });
        return device;
    }

    /**
     * 包装device 的Observable
     */
    private Observable<Device> toRemoteDeviceObservable(SDKDevice sdkDevice) {
        // Unlike wrapRemoteDevice, emits the wrapper only after its config is set. A failed fetch
        // falls back to a config built from the device.
        Device<SDKDevice> device = new Device<>(sdkDevice);
        device.setState("remote");
        //getDeviceConfig
        Observable<DeviceConfig> observable = XmlySDKManager.getInstanceForDevice()
                .getDeviceConfig(sdkDevice.getDeviceId())
                .onErrorResumeNext(Observable.just(new DeviceConfig(device)));
        return observable.doOnNext(deviceConfig -> device.setDeviceConfig(deviceConfig))
                .map(o -> device);

    }


    /**
     * 待同步的key，60秒后自动移除
     */
    private List<String> pendingSyncKeys = new ArrayList<>();

    /**
     * One preference key per current device id, for example "pref_synced_X1".
     */
    public String getSyncedPrefKey() {
        return "pref_synced_" + DeviceManager.getInstance().getCurrentDeviceId();
    }

    /**
     * Each new key is removed 60000 ms later. A duplicate key starts no new timer, so the first
     * window stands. new Handler() binds to the calling thread's Looper, so this must be called on
     * a thread that has one.
     */
    public synchronized void addPendingSync(String pendingSyncKey) {
        if (!pendingSyncKeys.contains(pendingSyncKey)) {
            pendingSyncKeys.add(pendingSyncKey);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removePendingSync(pendingSyncKey);
                }
            }, 60000);
        }
    }

    /**
     * Called by the timer and directly; removing an absent key does nothing.
     */
    public synchronized void removePendingSync(String pendingSyncKey) {
        if (pendingSyncKeys.contains(pendingSyncKey)) {
            pendingSyncKeys.remove(pendingSyncKey);
        }
    }

    /**
     * 获取设备发现的所有WiFi
     */
    public Observable<List<WifiBean>> getDeviceWifiList() {
        // Turns the binder's callback-based WiFi scan into an Observable. Each success emits the
        // list, and a failure emits the BleException as an error.
        return Observable
                .<List<WifiBean>>create(emitter -> {
                    QualerixMobileSDK.binder.getDeviceWifiList(new SDKGetWifiListCallBack() {
                        @Override
                        public void onGetSuccess(BTDeviceBean btDeviceBean, List<WifiBean> list) {
                            LogUtil.info(logTag, "getDeviceWifiList.onGetSuccess() -> " + list);
                            emitter.onNext(list);
                        }

                        @Override
                        public void onGetFailed(BTDeviceBean btDeviceBean, BleException e) {
                            LogUtil.info(logTag, "getDeviceWifiList.onGetFailed() -> " + e);
                            emitter.onError(e);
                        }
                    });
                })
                .compose(Composers.useDefault());
    }

}
