/*
 * Forwards Bluetooth scanning, connection, binding data and Wi-Fi list requests to the
 * RKBinderManager singleton and its scanner and mirror parts. Scans, connects and sent binding
 * data are reported to SDKUTCenter after each call. Before binding, the signed-in user id from
 * RKAccountCenter is written into the caller's DeviceBinderData. Wi-Fi list callbacks are wrapped
 * in adapters that receive this manager, and an SDKBinderAlexaHelper is held for alexa().
 */
package com.qualerix.mobile.sdk;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.binder.lib.RKBinderManager;
import com.qualerix.mobile.binder.lib.bluetooth.BTAdapterHolder;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTConnectCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTScanCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTStateChangeListener;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBinderCallBack;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.sdk.callback.SDKGetWifiListCallBack;
import com.qualerix.mobile.sdk.ut.SDKUTCenter;

/**
 * Bluetooth network binding for a device. It is created by QualerixMobileSDK.init and reached through
 * QualerixMobileSDK.binder.
 */
public final class SDKBinderManager {

    /**
     * Built in the constructor; alexa() re-creates it if it has been set to null.
     */
    private SDKBinderAlexaHelper alexaHelper;

    SDKBinderManager() {
        alexaHelper = new SDKBinderAlexaHelper();
    }

    /**
     * 获取亚马逊相关接口
     *
     * @return com.qualerix.mobile.sdk.SDKBinderAlexaHelper 亚马逊操作辅助类
     */
    public final SDKBinderAlexaHelper alexa() {
        if (alexaHelper == null)
            alexaHelper = new SDKBinderAlexaHelper();

        return alexaHelper;
    }

    /**
     * 是否可扫描
     *
     * @return boolean
     */
    public final boolean getBTStatus() {
        // Reads the state from BTAdapterHolder, not from RKBinderManager.
        return BTAdapterHolder
                .getInstance()
                .getBTStatus();
    }

    /**
     * 注册蓝牙状态变更监听
     *
     * @param btStateChangeListener 蓝牙状态变更监听
     */
    public final void registerBTStateChangeListener(@NonNull IBTStateChangeListener btStateChangeListener) {
        RKBinderManager
                .getInstance()
                .registerBTStateChangeListener(btStateChangeListener);
    }

    /**
     * 扫描附近的可控制Rokid设备
     *
     * @param modelId       产品的modelId
     * @param scanCallBacks 扫描回调监听器
     */
    public final void startBTScan(@NonNull String modelId, @NonNull IBTScanCallBack scanCallBacks) {
        RKBinderManager
                .btScanner()
                .startBTScan(modelId, scanCallBacks);

        SDKUTCenter.binderBleScan(modelId);
    }

    /**
     * 扫描附近的可控制Rokid设备
     *
     * @param modelId       产品的modelId
     * @param scanCallBacks 扫描回调监听器
     */
    public final void startBTScan(@NonNull String[] modelId, @NonNull IBTScanCallBack scanCallBacks) {
        RKBinderManager
                .btScanner()
                .startBTScan(modelId, scanCallBacks);

        // The model ids are joined without a separator for the analytics event. {"A1","B2"} is
        // reported as "A1B2", and an empty array reports "".
        StringBuilder sb = new StringBuilder();
        for (String ss : modelId) {
            sb.append(ss);
        }
        SDKUTCenter.binderBleScan(sb.toString());
    }

    /**
     * 停止扫描
     */
    public final void stopBTScan() {
        // Only stops scanning and keeps the found list, unlike stopBTScanAndClearList.
        RKBinderManager
                .btScanner()
                .stopBTScan();
    }

    /**
     * 停止扫描并清空列表
     */
    public final void stopBTScanAndClearList() {
        RKBinderManager
                .btScanner()
                .stopBTScanAndClearList();
    }

    /**
     * 蓝牙开启连接
     *
     * @param macAddress 设备的mac地址
     * @param callBack   回调
     */
    public final void connectBT(@NonNull String macAddress, @NonNull IBTConnectCallBack callBack) {
        RKBinderManager
                .btMirror()
                .connect(macAddress, callBack);

        SDKUTCenter.binderBleConnect(macAddress);
    }

    /**
     * 蓝牙发送数据
     *
     * @param dataBody 数据实体类
     * @param callBack 回调
     */
    public final void sendBTBinderData(@NonNull DeviceBinderData dataBody, @NonNull IBinderCallBack callBack) {
        String userId = RKAccountCenter
                .getInstance()
                .getUserId();
        // The user id overwrites dataBody's u field only when it is non-empty; otherwise whatever
        // the caller set stays. The caller's object is changed in place.
        if (!android.text.TextUtils.isEmpty(userId))
            dataBody.setU(userId);

        // This overload passes no address to bind; the overload below adds the MAC.
        RKBinderManager
                .getInstance()
                .bind(dataBody, callBack);

        // Reports the s, p and b fields of the data just handed to bind.
        SDKUTCenter.binderBleSendData(dataBody.getS(), dataBody.getP(), dataBody.getB());
    }

    /**
     * 蓝牙发送数据
     *
     * @param macAddress 设备的mac地址
     * @param dataBody   数据实体类
     * @param callBack   回调
     */
    public final void sendBTBinderData(@NonNull String macAddress, @NonNull DeviceBinderData dataBody, @NonNull IBinderCallBack callBack) {
        String userId = RKAccountCenter
                .getInstance()
                .getUserId();

        // Follows the same user id rule as the overload above.
        if (!android.text.TextUtils.isEmpty(userId))
            dataBody.setU(userId);

        RKBinderManager
                .getInstance()
                .bind(macAddress, dataBody, callBack);

        SDKUTCenter.binderBleSendData(dataBody.getS(), dataBody.getP(), dataBody.getB());
    }

    /**
     * 获取通过蓝牙获取周围wifi信息
     *
     * @param callBack 回调
     */
    public final void getDeviceWifiList(@NonNull SDKGetWifiListCallBack callBack) {
        // The callback is wrapped in WifiListCallbackAdapter together with this manager rather
        // than passed through directly.
        RKBinderManager
                .getInstance()
                .getWifiList(new WifiListCallbackAdapter(this, callBack));
    }

    /**
     * 获取通过蓝牙获取周围wifi信息
     *
     * @param macAddress 设备的mac地址
     * @param callBack   回调
     */
    public final void getDeviceWifiList(String macAddress, @NonNull SDKGetWifiListCallBack callBack) {
        // macAddress is not marked @NonNull here, unlike in connectBT. It goes to getWifiList with
        // a WifiListWithIdCallbackAdapter.
        RKBinderManager
                .getInstance()
                .getWifiList(macAddress, new WifiListWithIdCallbackAdapter(this, callBack));
    }

    /**
     * 关闭蓝牙连接
     */
    public final void releaseBT() {
        // Closes the connection through RKBinderManager; it makes no call to the scanner.
        RKBinderManager
                .getInstance()
                .releaseBT();
    }
}
