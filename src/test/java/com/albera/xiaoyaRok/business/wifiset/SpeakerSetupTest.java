/*
 * Walks NetSetActivity through speaker setup. setUp grants the Bluetooth permissions, turns on the
 * shadow adapter and gives WifiManager a connected "home" network. toWifiPage then feeds scan
 * results to the activity's LE scan callback, connects the chosen device and lets BleSpeaker
 * answer over GATT until the Wi-Fi page shows, and sendWifi types a password and waits for the
 * speaker to receive it. From there a test either binds the device in DeviceCloudDevices and waits
 * for the next activity, or lets simulated time run until the fail page appears. tearDown stops
 * the speaker and destroys the activity when one was built.
 */
package com.albera.xiaoyaRok.business.wifiset;

import static com.albera.xiaoyaRok.SignedIn.await;
import static com.albera.xiaoyaRok.SignedIn.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.business.recommendSub.RecommendSubActivity;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import stubs.BleSpeaker;
import stubs.DeviceCloudDevices;

/**
 * Mini speaker setup in NetSetActivity: find and connect the speaker over Bluetooth LE (BleSpeaker
 * on Robolectric's GATT), hand it the phone's Wi-Fi, then poll the device cloud until it appears.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSetupTest {
    /**
     * The scanned speaker's address; getRemoteDevice returns the same shadowed device for it, so
     * the name set in the test and the GATT list read later belong to the same object.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * The account from signIn; the success test binds the speaker to it so the activity's cloud
     * poll can find it.
     */
    private String account;
    private Activity activity;
    /**
     * Stays null until toWifiPage builds the activity, which is why tearDown checks it.
     */
    private ActivityController<NetSetActivity> controller;
    private BleSpeaker speaker;

    @Before
    public void setUp() throws Exception {
        account = SignedIn.signIn();
        // Granted before the activity is built, so that it can scan and connect without asking for
        // these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // An enabled adapter lets the activity start scanning at once.
        shadowOf(adapter).setEnabled(true);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("home");
        shadowOf(home).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(home).setFrequency(2437);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        speaker = new BleSpeaker("home", "office");
    }

    @After
    public void tearDown() {
        speaker.stop();
        if (controller != null) controller.destroy();
    }

    /** Instructions, then scan, connect, and on to the Wi-Fi page. */
    private void toWifiPage() throws Exception {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(NetSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), NetSetActivity.class)).setup();
        activity = controller.get();
        // The first tap leaves the instructions and starts the scan; the looper must idle so the
        // scan callback is registered before it is read below.
        view(activity, R.id.fl_set_network).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Takes the first registered callback; the test expects the activity to run exactly one
        // scan.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice found = adapter.getRemoteDevice(MAC);
        shadowOf(found).setName("Xiaoya-A1B2C");
        scan.onScanResult(0, new ScanResult(found, null, -50, 0));
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(other).setName("Headphones");
        // The headphones come second and have the stronger signal (-40 against -50), yet the list
        // must still hold only one entry, so the filter goes by name and not by strength.
        scan.onScanResult(0, new ScanResult(other, null, -40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = view(activity, R.id.lv_device_list);
        assertEquals(1, list.getAdapter().getCount());

        // Binding a fresh row for position 0 and clicking it makes the activity connect, which is
        // why the device's GATT list has an entry at index 0 afterwards.
        list.getAdapter().getView(0, null, list).performClick();
        BluetoothGatt gatt = shadowOf(found).getBluetoothGatts().get(0);
        // The speaker gets the GATT before the connected state is reported and starts serving
        // after it; the await then polls until fl_set_network is clickable again, which marks the
        // connection as done.
        speaker.offer(gatt);
        shadowOf(found).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        speaker.serve(gatt);
        await(() -> view(activity, R.id.fl_set_network).isClickable());
        view(activity, R.id.fl_set_network).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The name comes from the WifiInfo installed in setUp.
        assertEquals("home", ((TextView) view(activity, R.id.tv_wifi_name)).getText().toString());
    }

    private void sendWifi() throws Exception {
        ((EditText) view(activity, R.id.et_wifi_pwd)).setText("secret123");
        view(activity, R.id.tv_start_connect).performClick();
        // bound stays null until the speaker receives the network, whose name and password arrive
        // under the keys "s" and "p".
        await(() -> speaker.bound != null);
        assertEquals("home", speaker.bound.get("s").getAsString());
        assertEquals("secret123", speaker.bound.get("p").getAsString());
    }

    @Test
    public void speakerJoinsAndIsFoundInTheCloud() throws Exception {
        toWifiPage();
        sendWifi();
        // The speaker joins and binds itself; the next poll finds it by the tail of its name.
        DeviceCloudDevices.bind(account, "0102A1B2C", "mini", "Speaker", "1.0.0");
        Intent next = null;
        // Up to 50 rounds, each advancing the main looper by one simulated second and sleeping 20
        // ms of real time so that background work can land; a started intent without a component
        // is skipped and the loop goes on.
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) next = null;
        }
        assertNotNull(next);
        assertEquals(RecommendSubActivity.class.getName(), next.getComponent().getClassName());
        // The network is remembered with its password for the next setup.
        assertTrue(SharedPreferenceManager.getStringInFile("xiaoya_sp", "saved_wifi_key", "").contains("secret123"));
    }

    /** Sends the network, then lets the speaker never appear in the cloud until the fail page is up. */
    private void toFailPage() throws Exception {
        toWifiPage();
        sendWifi();
        // 110 simulated seconds with no device bound let the activity's delayed polls run their
        // course; the assert below confirms the fail page is up.
        for (int i = 0; i < 110; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the fail page is up", view(activity, R.id.btn_reconnect));
    }

    @Test
    public void failPageWhenTheSpeakerNeverAppears() throws Exception {
        toFailPage();
        // Its help page, then a retry goes back to the first step.
        view(activity, R.id.tv_more_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // tv20 only appears on the help page, so finding it proves the help page opened.
        assertNotNull(view(activity, R.id.tv20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(activity, R.id.btn_reconnect).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An empty fragment stack means the retry has gone back to the first step.
        assertTrue(((XYBaseActivity) activity).getManageFragment().mStacks.isEmpty());
    }

    @Test
    public void backIconOnTheFailPageLeavesSetup() throws Exception {
        toFailPage();
        view(activity, R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the back icon must finish the whole activity and not only return to the previous
        // page.
        assertTrue("the back icon leaves the setup", activity.isFinishing());
    }
}
