/*
 * Lazily created singleton over the Qualerix SDK binder's Bluetooth functions, used to find and
 * provision a device. It covers state listening, scanning filtered by device keys, connecting by
 * id, sending user and Wi-Fi data, and releasing. Each SDK result goes to the caller's Callback or
 * BTCallback. Failures reach the caller only as the exception's toString text. The class also
 * holds a connectedDevice slot that callers set and read; nothing in this class writes to it
 * except the setter.
 */
package com.albera.xiaoyaRok.manager.qualerixSdk;

import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.util.LogUtil;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTConnectCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBinderCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;
import com.qualerix.mobile.sdk.QualerixMobileSDK;

/***
 *  蓝牙设备控制接口
 */
public class QualerixBTManager implements IQualerixSDKBT {
    private static final String TAG = QualerixBTManager.class.getSimpleName();
    private static XmlySDKManager sdkManager = null;

    private QualerixBTManager() {
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call and is kept single
         * by the JVM's class initialisation.
         */
        private final static QualerixBTManager INSTANCE = new QualerixBTManager();
    }

    public static QualerixBTManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /***
     * 注册监听蓝牙连接状态
     */
    public void registerStateListener(final BTCallback callback) {
        QualerixMobileSDK.binder.registerBTStateChangeListener(ble -> {
            // Each state change is logged and then passed to the callback unchanged as a boolean.
            LogUtil.info(TAG, "onBluetoothStateChanged ble state=" + ble);
            callback.onStateChanged(ble);
        });
    }

    /***
     * 扫描蓝牙设备
     */
    public void startScan(String[] deviceKeys, Callback callback) {
        QualerixMobileSDK.binder.startBTScan(deviceKeys, device -> {
            // The callback is invoked before the null check, so it receives every scan result,
            // including a null device, and must handle null itself.
            callback.onSuccess(device);
            if (device == null) {
                LogUtil.debug("BTScanCallBack", "newDevicesFound btDeviceBean is null");
            } else {
                LogUtil.debug("BTScanCallBack", "newDevicesFound device Name=" + device.getName());
                LogUtil.debug("BTScanCallBack", "newDevicesFound device Address=" + device.getAddress());
            }
        });
    }

    /***
     * 停止蓝牙扫描
     */
    public void stopScan() {
        QualerixMobileSDK.binder.stopBTScanAndClearList();
    }

    /**
     * The id is passed to the SDK unchanged; on success the callback receives the SDK's device
     * bean.
     */
    public void connect(String id, Callback callback) {
        QualerixMobileSDK.binder.connectBT(id, new IBTConnectCallBack() {
            @Override
            public void onConnectSucceed(BTDeviceBean deviceBean) {
                LogUtil.debug("BTConnectCallBack", "connectBT Success name=" + deviceBean.getName());
                LogUtil.debug("BTConnectCallBack", "connectBT Success address=" + deviceBean.getAddress());
                String address = deviceBean.getAddress();
                // The connected bean goes only to the callback and is not stored in
                // connectedDevice; callers who need it later must call setConnectedDevice.
                callback.onSuccess(deviceBean);
            }

            @Override
            public void onConnectFailed(BTDeviceBean deviceBean, BleException exception) {
                LogUtil.error("BTConnectCallBack", "connectBT Failed name=" + deviceBean.getName());
                LogUtil.error("BTConnectCallBack", "connectBT Failed address=" + deviceBean.getAddress());
                LogUtil.error("BTConnectCallBack", "connectBT Failed Exception=" + exception.toString());
                // Only the exception's text reaches the caller; the failed device bean is dropped.
                callback.onError(exception.toString());
            }
        });
    }

    public void sendBinderData(String userId, String wifiPwd, String wifiSsid, String wifiBssid, Callback callback) {
        // The builder packs the user id and Wi-Fi details into the payload exactly as given, with
        // no checks made here.
        DeviceBinderData deviceBinderData = DeviceBinderData.newBuilder().userId(userId)
                .wifiPwd(wifiPwd)
                .wifiSsid(wifiSsid)
                .wifiBssid(wifiBssid)
                .build();
        QualerixMobileSDK.binder.sendBTBinderData(deviceBinderData, new IBinderCallBack() {
            @Override
            public void onSendSucceed(BTDeviceBean deviceBean) {
                // Success hands the callback the SDK's bean for the device that received the data.
                callback.onSuccess(deviceBean);
            }

            @Override
            public void onSendFailed(BTDeviceBean deviceBean, BleException exception) {
                // As with connect, a failure is reduced to the exception's toString text.
                callback.onError(exception.toString());
            }
        });
    }

    public interface BTCallback {
        /**
         * Receives the SDK's Bluetooth state flag exactly as registerStateListener forwards it.
         */
        void onStateChanged(boolean present);
    }

    public void release() {
        QualerixMobileSDK.binder.releaseBT();
    }

    /**
     * Null until a caller sets it; only setConnectedDevice changes it.
     */
    private BTDeviceBean connectedDevice;

    public BTDeviceBean getConnectedDevice() {
        return connectedDevice;
    }

    public void setConnectedDevice(BTDeviceBean connectedDevice) {
        this.connectedDevice = connectedDevice;
    }
}
