/*
 * Drives the SDK's Bluetooth binder from start to finish under Robolectric. It covers a scan that
 * filters advertisers by name prefix and reports each one once, a GATT connection, a Wi-Fi list
 * read, and two network-data sends, one accepted and one refused. setUp enables the shadow adapter
 * and tearDown releases the binder. The connect helper must run before any request that talks to
 * the speaker, because the speaker only answers on the GATT handle that the connection created.
 * Asynchronous results go into arrays or lists and are polled with SdkAlarmTest.await, which also
 * drains the main looper.
 */
package com.qualerix.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import com.qualerix.mobile.binder.lib.RKBinderManager;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTConnectCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBinderCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.sdk.callback.SDKGetWifiListCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import stubs.BleSpeaker;

/**
 * Wi-Fi setup over Bluetooth LE through QualerixMobileSDK.binder: scan, connect, read the device's
 * Wi-Fi list, send the network data. The speaker end is played by the test on Robolectric's GATT.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BinderBluetoothTest {

    /**
     * Every device in these tests uses this address, so the duplicate scan result and the connect
     * helper's remote device refer to the same peer.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * A fresh manager per test instance; tearDown releases its Bluetooth state so no scan or GATT
     * link carries into the next test.
     */
    private final SDKBinderManager binder = new SDKBinderManager();
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both runtime permissions are granted before any scan or connect, because the shadow
        // application would otherwise report them as denied.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BaseLibrary.initialize(app, true);
        // The adapter comes from the shadow BluetoothManager; enabling it lets the scanner and
        // getRemoteDevice work in the tests.
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void tearDown() {
        binder.releaseBT();
    }

    /**
     * Builds a shadow device with its advertised name set, because the scan filter matches on
     * names.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void scanReportsEachMatchingDeviceOnce() {
        List<BTDeviceBean> found = new ArrayList<>();
        // Two name prefixes are passed as the filter; found::add records every device the binder
        // reports.
        binder.startBTScan(new String[]{"Xiaoya-", "小雅mini-"}, found::add);
        // The binder registered exactly one LE scan callback; the test feeds results into it
        // directly instead of scanning.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(0, new ScanResult(device(MAC, "Xiaoya-4455"), null, -50, 0));
        // Same address and name as the first result but a different RSSI and timestamp, so it must
        // not produce a second report.
        scan.onScanResult(0, new ScanResult(device(MAC, "Xiaoya-4455"), null, -48, 1));
        // This name starts with neither prefix, so it is dropped: three results go in and one
        // device comes out.
        scan.onScanResult(0, new ScanResult(device("00:11:22:33:44:66", "Headphones"), null, -40, 2));
        assertEquals(1, found.size());
        assertEquals(MAC, found.get(0).getAddress());

        binder.stopBTScanAndClearList();
        // Stopping must both unregister the scan callback and empty the scanner's found-device
        // list, so a later scan starts from nothing.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertTrue(RKBinderManager.btScanner().getFoundDevices().isEmpty());
    }

    /** Connects to the speaker stand-in, which then answers the phone's requests. */
    private void connect(BleSpeaker speaker) {
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("Xiaoya-4455");
        // A one-element array lets the anonymous callback hand the bean back to the enclosing
        // method.
        final BTDeviceBean[] connected = new BTDeviceBean[1];
        binder.connectBT(MAC, new IBTConnectCallBack() {
            @Override
            public void onConnectSucceed(BTDeviceBean bean) {
                connected[0] = bean;
            }

            @Override
            public void onConnectFailed(BTDeviceBean bean, BleException e) {
                // Any connection failure fails the calling test at once, with the underlying
                // exception as cause.
                throw new AssertionError(e);
            }
        });
        // connectBT opened exactly one GATT client on the device; the speaker is attached to that
        // handle.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The speaker gets the handle before the connection change is simulated, and serve is
        // called only after the success callback has been seen.
        speaker.offer(gatt);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Draining the main looper delivers the connection callback, so connected[0] is set by the
        // time it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("connected", connected[0]);
        speaker.serve(gatt);
    }

    @Test
    public void readsWifiListThenSendsNetworkData() throws Exception {
        // The speaker offers these two SSIDs in this order, which is why the list check expects
        // size 2 with "home" first.
        BleSpeaker speaker = new BleSpeaker("home", "office");
        connect(speaker);
        try {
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
            // Polls until the list arrives instead of checking at once, because the read completes
            // on later looper turns.
            SdkAlarmTest.await(() -> !networks.isEmpty());
            assertEquals("home", networks.get(0).getSsid());
            assertEquals(2, networks.size());

            final String[] result = new String[1];
            IBinderCallBack callBack = new IBinderCallBack() {
                @Override
                public void onSendSucceed(BTDeviceBean bean) {
                    result[0] = "sent";
                }

                @Override
                public void onSendFailed(BTDeviceBean bean, BleException e) {
                    // The failure path stores the exception's code, so one callback serves both
                    // the success case and the refusal case.
                    result[0] = e.getCode();
                }
            };
            binder.sendBTBinderData(DeviceBinderData.newBuilder().userId("u1").wifiSsid("home").wifiPwd("pw")
                    .wifiBssid("b").build(), callBack);
            SdkAlarmTest.await(() -> result[0] != null);
            assertEquals("sent", result[0]);
            // The speaker's record of the bound data keys the password as "p" and the user id as
            // "u".
            assertEquals("pw", speaker.bound.get("p").getAsString());
            assertEquals("u1", speaker.bound.get("u").getAsString());

            // A refusal from the speaker (sCode below 0) reaches the caller as its code.
            result[0] = null;
            binder.sendBTBinderData(DeviceBinderData.newBuilder().userId("u1").wifiSsid("cafe").wifiPwd("pw")
                    .wifiBssid("c").build(), callBack);
            SdkAlarmTest.await(() -> result[0] != null);
            assertEquals("-2", result[0]);
        } finally {
            // Stopped in finally so the speaker shuts down even when an assertion above fails.
            speaker.stop();
        }
    }
}
