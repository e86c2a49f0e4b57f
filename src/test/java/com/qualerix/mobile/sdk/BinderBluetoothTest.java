package com.qualerix.mobile.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import com.qualerix.mobile.binder.lib.RKBinderManager;
import com.qualerix.mobile.binder.lib.bluetooth.BTMirror;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTConnectCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBinderCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.sdk.callback.SDKGetWifiListCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi setup over Bluetooth LE through QualerixMobileSDK.binder: scan, connect, read the device's
 * Wi-Fi list, send the network data. The speaker end is played by the test on Robolectric's GATT.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BinderBluetoothTest {

    private static final String MAC = "00:11:22:33:44:55";
    private final SDKBinderManager binder = new SDKBinderManager();
    private BluetoothAdapter adapter;
    private byte[] lastRequest;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BaseLibrary.initialize(app, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void tearDown() {
        binder.releaseBT();
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void scanReportsEachMatchingDeviceOnce() {
        List<BTDeviceBean> found = new ArrayList<>();
        binder.startBTScan(new String[]{"Xiaoya-", "小雅mini-"}, found::add);
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(0, new ScanResult(device(MAC, "Xiaoya-4455"), null, -50, 0));
        scan.onScanResult(0, new ScanResult(device(MAC, "Xiaoya-4455"), null, -48, 1));
        scan.onScanResult(0, new ScanResult(device("00:11:22:33:44:66", "Headphones"), null, -40, 2));
        assertEquals(1, found.size());
        assertEquals(MAC, found.get(0).getAddress());

        binder.stopBTScanAndClearList();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertTrue(RKBinderManager.btScanner().getFoundDevices().isEmpty());
    }

    /** Connects to a version 2 speaker: the binder service with write and notify characteristics. */
    private BluetoothGatt connectV2() {
        BluetoothDevice speaker = adapter.getRemoteDevice(MAC);
        shadowOf(speaker).setName("Xiaoya-4455");
        final BTDeviceBean[] connected = new BTDeviceBean[1];
        binder.connectBT(MAC, new IBTConnectCallBack() {
            @Override
            public void onConnectSucceed(BTDeviceBean bean) {
                connected[0] = bean;
            }

            @Override
            public void onConnectFailed(BTDeviceBean bean, BleException e) {
                throw new AssertionError(e);
            }
        });
        BluetoothGatt gatt = shadowOf(speaker).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BTMirror.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BTMirror.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BTMirror.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(speaker).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("connected", connected[0]);
        // The notification switch-on was the last write so far.
        lastRequest = shadowOf(gatt).getLatestWrittenBytes();
        return gatt;
    }

    /** The speaker end: waits for the phone's request, checks its topic and answers on the notify characteristic. */
    private JSONObject answer(BluetoothGatt gatt, String expectedTopic, String response) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (shadowOf(gatt).getLatestWrittenBytes() == lastRequest && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        lastRequest = shadowOf(gatt).getLatestWrittenBytes();
        JSONObject request = new JSONObject(new String(lastRequest, StandardCharsets.UTF_8));
        assertEquals(expectedTopic, request.getString("topic"));
        BluetoothGattCharacteristic notify = gatt.getService(BTMirror.SERVICE_UUID).getCharacteristic(BTMirror.NOTIFY_UUID);
        notify.setValue(response.getBytes(StandardCharsets.UTF_8));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void readsWifiListThenSendsNetworkData() throws Exception {
        BluetoothGatt gatt = connectV2();

        final List<WifiBean> networks = new ArrayList<>();
        binder.getDeviceWifiList(new SDKGetWifiListCallBack() {
            @Override
            public void onGetSuccess(BTDeviceBean bean, List<WifiBean> list) {
                networks.addAll(list);
            }

            @Override
            public void onGetFailed(BTDeviceBean bean, BleException e) {
                throw new AssertionError(e);
            }
        });
        answer(gatt, "getWifiList", "{\"sCode\":\"0\",\"data\":[{\"ssid\":\"home\"},{\"ssid\":\"office\"}]}");
        assertEquals(2, networks.size());
        assertEquals("home", networks.get(0).getSsid());

        final String[] result = new String[1];
        DeviceBinderData data = DeviceBinderData.newBuilder().userId("u1").wifiSsid("home").wifiPwd("pw").wifiBssid("b").build();
        IBinderCallBack callBack = new IBinderCallBack() {
            @Override
            public void onSendSucceed(BTDeviceBean bean) {
                result[0] = "sent";
            }

            @Override
            public void onSendFailed(BTDeviceBean bean, BleException e) {
                result[0] = e.getCode();
            }
        };
        binder.sendBTBinderData(data, callBack);
        JSONObject request = answer(gatt, "bind", "{\"sCode\":\"0\"}");
        assertEquals("home", request.getJSONObject("data").getString("s"));
        assertEquals("u1", request.getJSONObject("data").getString("u"));
        assertEquals("sent", result[0]);

        // A refusal from the speaker (sCode below 0) reaches the caller as its code.
        binder.sendBTBinderData(data, callBack);
        answer(gatt, "bind", "{\"sCode\":\"-2\",\"sMsg\":\"wrong password\"}");
        assertEquals("-2", result[0]);
    }
}
