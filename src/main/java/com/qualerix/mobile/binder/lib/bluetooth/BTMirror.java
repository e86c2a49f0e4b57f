/*
 * Runs the phone side of a Bluetooth LE GATT link to one device. connect opens the link, and the
 * gatt callback then discovers services, detects protocol version 1 or 2 and publishes it to
 * BTStateManager. After that, send writes one message at a time to the write characteristic.
 * Connect results are posted to the main thread. Send results are called directly, on the GATT
 * callback's thread, or on the caller's thread for early failures. Each connect first calls
 * release, which resets the gatt, the version and both pending callbacks, and a fresh latch lets
 * awaitHandShaking block a worker thread until the version is known.
 */
package com.qualerix.mobile.binder.lib.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTConnectCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTSendCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The GATT link to one device during network binding. The device offers the binder service with a
 * write characteristic; a device that also offers the notify characteristic speaks protocol
 * version 2 and answers each request there, else version 1. The handshake is over once the
 * services are known (and, for version 2, notifications are on).
 */
@SuppressLint("MissingPermission")
public final class BTMirror {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * The standard client characteristic configuration descriptor. Writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device actually send notifications, which
     * setCharacteristicNotification alone does not do.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Bounds awaitHandShaking: after 15 seconds without a handshake it returns false.
     */
    private static final long HANDSHAKE_TIMEOUT_SECONDS = 15;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile BluetoothGatt gatt;
    private volatile BTDeviceBean device;
    /**
     * Counted down only by handShaked and replaced on every connect, so a new wait cannot pass on
     * the previous link's handshake. failConnect never counts it down, so after a failed connect
     * awaitHandShaking waits the full timeout and returns false.
     */
    private volatile CountDownLatch handShaking = new CountDownLatch(1);
    /**
     * Taken and cleared by handShaked or failConnect, so each connect reports at most one outcome.
     */
    private IBTConnectCallBack connectCallBack;
    /**
     * Waits for the answer to the request in flight (one at a time).
     */
    private volatile IBTSendCallBack pendingSend;
    /**
     * Set on each send: true waits for a notify answer, false completes on the write callback.
     */
    private volatile boolean expectResponse;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            Logger.d("BLE connection state=" + newState + " status=" + status);
            // When connected, it discovers services, and the handshake continues in
            // onServicesDiscovered. When disconnected, it resets the version to 0 and fails
            // whichever callbacks are still pending. After a successful handshake connectCallBack
            // is already null, so only a pending send fails.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                BTStateManager.getInstance().setCurrentVersion(0);
                failConnect(new BleException("ble_disconnected", "The device disconnected, status=" + status));
                failSend(new BleException("ble_disconnected", "The device disconnected."));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            // Fails the connect unless discovery succeeded and the binder service has the write
            // characteristic. No version is set, so it stays 0 from release.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null || service.getCharacteristic(WRITE_UUID) == null) {
                failConnect(new BleException("ble_service_not_found", "The binder service is missing."));
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            // With no notify characteristic the device is version 1, and the handshake ends here
            // at once.
            if (notify == null) {
                handShaked(1);
                return;
            }
            // Enables notifications locally, then writes the descriptor so the device sends them;
            // the handshake finishes in onDescriptorWrite. If the device has no descriptor, the
            // handshake finishes here as version 2.
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
            if (descriptor == null) {
                handShaked(2);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Completes the version 2 handshake whatever the status, so a descriptor write with a
            // non-success status still counts as version 2.
            handShaked(2);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // A failed write fails the pending send. When expectResponse is true, the success path
            // completes nothing here and waits for onCharacteristicChanged instead.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failSend(new BleException("ble_write_failed", "The write failed, status=" + status));
            } else if (!expectResponse) {
                answer(null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Only notify values count. The bytes are decoded as UTF-8 and passed as a String to
            // the pending send; if no send is pending, the value is dropped.
            if (NOTIFY_UUID.equals(characteristic.getUuid())) {
                answer(new String(characteristic.getValue(), StandardCharsets.UTF_8));
            }
        }
    };

    /**
     * Connects to the device with this MAC address; the callback runs on the main thread.
     */
    public void connect(String macAddress, IBTConnectCallBack callBack) {
        BluetoothAdapter adapter = BTAdapterHolder.getInstance().getAdapter();
        // Closes any previous link first. release also clears connectCallBack, so it must run
        // before the new callback is stored.
        release();
        handShaking = new CountDownLatch(1);
        connectCallBack = callBack;
        // On an early failure a device bean with a null name is still built, so the callback sees
        // the address.
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            device = new BTDeviceBean(null, macAddress);
            failConnect(new BleException("ble_connect_failed", "Bluetooth is off or the address is invalid."));
            return;
        }
        BluetoothDevice remote = adapter.getRemoteDevice(macAddress);
        device = new BTDeviceBean(remote.getName(), macAddress);
        // autoConnect false makes a direct connection attempt over LE transport, and every result
        // arrives in gattCallback.
        gatt = remote.connectGatt(BaseLibrary.getInstance().getContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Waits until the connected device's protocol version is known; false on timeout.
     */
    public boolean awaitHandShaking() {
        try {
            // Returns true as soon as handShaked counts down. On interrupt it restores the
            // interrupt flag and returns false.
            return handShaking.await(HANDSHAKE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Writes one message to the device. With expectResponse the callback gets the device's answer
     * text, else null once the write is done.
     */
    public void send(String message, boolean expectResponse, IBTSendCallBack callBack) {
        // Reads gatt once into a local so a concurrent release cannot null it between the checks
        // and the write.
        BluetoothGatt g = gatt;
        BluetoothGattService service = g == null ? null : g.getService(SERVICE_UUID);
        // If nothing is connected or services are not discovered yet, it fails at once on the
        // caller's thread without touching pendingSend.
        if (service == null) {
            callBack.onSendFailed(getDevice(), new BleException("ble_not_connected", "No device is connected."));
            return;
        }
        // Only one request may be in flight. A second send overwrites pendingSend and
        // expectResponse, and the first callback is then never called.
        this.expectResponse = expectResponse;
        pendingSend = callBack;
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE_UUID);
        characteristic.setValue(message.getBytes(StandardCharsets.UTF_8));
        // A false return means the write was not queued and no onCharacteristicWrite will follow,
        // so the send fails here.
        if (!g.writeCharacteristic(characteristic)) {
            failSend(new BleException("ble_write_failed", "The write was refused."));
        }
    }

    public BTDeviceBean getDevice() {
        return device;
    }

    public void release() {
        // Sets gatt to null first so send sees no connection, then disconnects and closes the GATT
        // client.
        BluetoothGatt g = gatt;
        gatt = null;
        if (g != null) {
            g.disconnect();
            g.close();
        }
        BTStateManager.getInstance().setCurrentVersion(0);
        // Drops both pending callbacks without calling them, so release reports nothing.
        connectCallBack = null;
        pendingSend = null;
    }

    private void handShaked(int version) {
        // Writes the version before counting down, so a thread woken in awaitHandShaking reads the
        // new version.
        BTStateManager.getInstance().setCurrentVersion(version);
        handShaking.countDown();
        // Takes and clears the callback, so a later disconnect cannot also report a failure for
        // this connect.
        final IBTConnectCallBack callBack = connectCallBack;
        connectCallBack = null;
        if (callBack != null) {
            // Captures device now, because a later connect would replace it before the posted task
            // runs.
            final BTDeviceBean bean = device;
            mainHandler.post(() -> callBack.onConnectSucceed(bean));
        }
    }

    private void failConnect(final BleException e) {
        final IBTConnectCallBack callBack = connectCallBack;
        connectCallBack = null;
        if (callBack != null) {
            final BTDeviceBean bean = device;
            mainHandler.post(() -> callBack.onConnectFailed(bean, e));
        }
    }

    private void answer(Object data) {
        // Clears pendingSend before calling, so the callback may start the next send. It runs on
        // the calling thread, not the main thread.
        IBTSendCallBack callBack = pendingSend;
        pendingSend = null;
        if (callBack != null) {
            callBack.onResponse(device, data);
        }
    }

    private void failSend(BleException e) {
        IBTSendCallBack callBack = pendingSend;
        pendingSend = null;
        if (callBack != null) {
            callBack.onSendFailed(device, e);
        }
    }
}
