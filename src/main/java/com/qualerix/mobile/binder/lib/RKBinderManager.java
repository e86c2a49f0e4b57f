/*
 * A process-wide singleton with one shared scanner and one shared connection (MIRROR). Bind and
 * Wi-Fi list requests are queued as tasks on a single worker thread, so they run one at a time in
 * call order. The tasks call back into the package-private methods below, which send through
 * MIRROR in either the version 1 or the version 2 form. The caller's callbacks are wrapped before
 * being handed to the tasks, so their results are posted to the main looper.
 */
package com.qualerix.mobile.binder.lib;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.binder.lib.bean.BdfRequestBean;
import com.qualerix.mobile.binder.lib.bluetooth.BTMirror;
import com.qualerix.mobile.binder.lib.bluetooth.BTScanner;
import com.qualerix.mobile.binder.lib.bluetooth.BTStateManager;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTConnectCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTSendCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTStateChangeListener;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBinderCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IGetWifiListCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network binding over Bluetooth LE: scan for devices, connect, read the Wi-Fi networks the device
 * sees and send it the Wi-Fi credentials and user. Results reach the callers on the main thread.
 */
public final class RKBinderManager {

    private static final RKBinderManager INSTANCE = new RKBinderManager();
    /**
     * Static and shared: every caller scans through this same BTScanner.
     */
    private static final BTScanner SCANNER = new BTScanner();
    /**
     * The single BTMirror holds the connected device; getDevice, send, connect and release all act
     * on this one instance.
     */
    private static final BTMirror MIRROR = new BTMirror();

    /**
     * A single worker thread: a second bind or list request waits until the earlier task's run has
     * returned.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread, whatever
     * thread produced the result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver stateReceiver;

    private RKBinderManager() {
    }

    public static RKBinderManager getInstance() {
        return INSTANCE;
    }

    public static BTScanner btScanner() {
        return SCANNER;
    }

    public static BTMirror btMirror() {
        return MIRROR;
    }

    /**
     * The listener hears each switch of the phone's Bluetooth; a later listener replaces it.
     */
    public void registerBTStateChangeListener(final IBTStateChangeListener listener) {
        Context context = BaseLibrary.getInstance().getContext();
        // Unregistering the previous receiver first keeps only one receiver, and so one listener,
        // active at a time.
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
        }
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Only the final states pass: STATE_TURNING_ON, STATE_TURNING_OFF and the ERROR
                // default used when the extra is missing are all ignored.
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        };
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Sends the binding data to the connected device.
     */
    public void bind(DeviceBinderData data, IBinderCallBack callBack) {
        // The task runs on the worker thread, and the wrapped callback posts success or failure to
        // the main thread.
        executor.execute(new BinderBindTask(this, data, new MainBinderCallBack(callBack)));
    }

    /**
     * Connects to macAddress unless it is the connected device, then sends the binding data.
     */
    public void bind(String macAddress, final DeviceBinderData data, final IBinderCallBack callBack) {
        // A failed connection is reported to the caller's onSendFailed directly from the connect
        // callback.
        connectThen(macAddress, () -> bind(data, callBack), (device, e) -> callBack.onSendFailed(device, e));
    }

    /**
     * Reads the Wi-Fi networks the connected device sees.
     */
    public void getWifiList(IGetWifiListCallBack callBack) {
        executor.execute(new WifiListRequestTask(this, new MainWifiListCallBack(callBack)));
    }

    public void getWifiList(String macAddress, final IGetWifiListCallBack callBack) {
        // Works like the address-taking bind: it connects if needed and then queues the list
        // request; a connection failure goes to onGetFailed.
        connectThen(macAddress, () -> getWifiList(callBack), (device, e) -> callBack.onGetFailed(device, e));
    }

    public void releaseBT() {
        // Releases the shared BTMirror, which every caller of this manager uses.
        MIRROR.release();
    }

    private interface ConnectFailure {
        void onFailed(BTDeviceBean device, BleException e);
    }

    private void connectThen(String macAddress, final Runnable then, final ConnectFailure failure) {
        BTDeviceBean current = MIRROR.getDevice();
        // Connecting is skipped only when the connected device has the same address and
        // BTStateManager reports a version above 0. Otherwise the manager connects again, even to
        // the same address.
        if (current != null && macAddress.equals(current.getAddress()) && BTStateManager.getInstance().getCurrentVersion() > 0) {
            then.run();
            return;
        }
        MIRROR.connect(macAddress, new IBTConnectCallBack() {
            @Override
            public void onConnectSucceed(BTDeviceBean btDeviceBean) {
                then.run();
            }

            @Override
            public void onConnectFailed(BTDeviceBean btDeviceBean, BleException exception) {
                failure.onFailed(btDeviceBean, exception);
            }
        });
    }

    // ======================== used by the binder tasks ========================

    void awaitHandShaking() {
        // A false result is only logged; the caller carries on as if the handshake had finished.
        if (!MIRROR.awaitHandShaking()) {
            Logger.w("The bluetooth handshake timed out.");
        }
    }

    BTDeviceBean generateCurrentBtDevice() {
        return MIRROR.getDevice();
    }

    /**
     * Version 1: the binding data goes as plain JSON; the write completing is the success.
     */
    void bindV1(String json, IBinderCallBack callBack) {
        Logger.d("bindV1 json=" + json);
        // Unlike bindV2 and requestWifiList, this send passes false and wraps no
        // BdfResponseCallback around the caller's callback.
        MIRROR.send(json, false, new BinderSendCallback(this, callBack));
    }

    /**
     * Version 2: a "bind" request the device answers.
     */
    void bindV2(DeviceBinderData data, IBinderCallBack callBack) {
        // The request builder puts the binding data under the topic "bind" and serialises the
        // whole request to JSON.
        String json = BdfRequestBean.newBuilder().topic("bind").data(data).toJson();
        // Object.class is passed as the reply type, and the result goes on to a BinderSendCallback
        // that carries the caller's callback.
        MIRROR.send(json, true, new BdfResponseCallback(this, new BinderSendCallback(this, callBack), Object.class));
    }

    void requestWifiList(String json, final IGetWifiListCallBack callBack) {
        // The anonymous callback adapts the send result to the Wi-Fi interface: a decoded reply
        // becomes onGetSuccess and a send failure becomes onGetFailed.
        MIRROR.send(json, true, new BdfResponseCallback(this, new IBTSendCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(BTDeviceBean btDeviceBean, Object data) {
                // The unchecked cast relies on the TypeToken below, which gives List<WifiBean> as
                // the type the reply is decoded into.
                callBack.onGetSuccess(btDeviceBean, (List<WifiBean>) data);
            }

            @Override
            public void onSendFailed(BTDeviceBean btDeviceBean, BleException bleException) {
                callBack.onGetFailed(btDeviceBean, bleException);
            }
        }, new TypeToken<List<WifiBean>>() {
        }.getType()));
    }

    /**
     * Posts each result to the main looper, so the caller's IBinderCallBack runs on the main
     * thread whatever thread the task reported from.
     */
    private final class MainBinderCallBack implements IBinderCallBack {
        private final IBinderCallBack callBack;

        MainBinderCallBack(IBinderCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSendSucceed(BTDeviceBean btDeviceBean) {
            mainHandler.post(() -> callBack.onSendSucceed(btDeviceBean));
        }

        @Override
        public void onSendFailed(BTDeviceBean btDeviceBean, BleException exception) {
            mainHandler.post(() -> callBack.onSendFailed(btDeviceBean, exception));
        }
    }

    /**
     * Does the same main-thread hand-off for Wi-Fi list results.
     */
    private final class MainWifiListCallBack implements IGetWifiListCallBack {
        private final IGetWifiListCallBack callBack;

        MainWifiListCallBack(IGetWifiListCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onGetSuccess(BTDeviceBean btDeviceBean, List<WifiBean> wifiList) {
            mainHandler.post(() -> callBack.onGetSuccess(btDeviceBean, wifiList));
        }

        @Override
        public void onGetFailed(BTDeviceBean btDeviceBean, BleException exception) {
            mainHandler.post(() -> callBack.onGetFailed(btDeviceBean, exception));
        }
    }
}
