package com.albera.xiaoyaRok.business.car.wifiset;

import static com.albera.xiaoyaRok.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.business.car.UnKnownDeviceActivity;
import com.albera.xiaoyaRok.business.recommendSub.RecommendSubActivity;
import com.albera.xiaoyaRok.business.skill.SkillJobsTest;
import com.albera.xiaoyaRok.business.wifiset.NetSetActivity;
import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.WiFiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.CarHotspot;
import stubs.DeviceCloudDevices;

/**
 * Car setup in NetSetActivity: power step, the car's hotspot (WiFiHelper on Robolectric's Wi-Fi),
 * the FM frequency and the binding over TCP to the car (CarHotspot on loopback), then the wait for
 * the car in the device cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSetupTest {
    private String account;
    private WifiManager wifi;
    private Activity activity;
    private ActivityController<NetSetActivity> controller;

    @Before
    public void setUp() throws Exception {
        account = SignedIn.signIn();
        CarHotspot.start();
        CarHotspot.reset();
        // WiFiHelper keeps the Wi-Fi service of the first application it met.
        Field field = WiFiHelper.class.getDeclaredField("wifiManager");
        field.setAccessible(true);
        wifi = (WifiManager) field.get(WiFiHelper.getInstance());
        ScanResult car = new ScanResult();
        car.SSID = "Xiaoya-car-2345";
        ScanResult home = new ScanResult();
        home.SSID = "home";
        shadowOf(wifi).setScanResults(java.util.Arrays.asList(home, car));
        // Joined to the car's hotspot; its address is the "stub.car" setting.
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
    }

    @After
    public void tearDown() {
        // Pages left open would keep listening to DeviceManager in later tests.
        controller.destroy();
    }

    /** From the power step to the FM page, joining the car's hotspot on the way. */
    private void toFmPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetSetActivity.class)
                .putExtra("deviceTypeKey", 1).putExtra("EXTRA_CONNECT_TYPE", "init");
        controller = Robolectric.buildActivity(NetSetActivity.class, intent).setup();
        activity = controller.get();
        activity.findViewById(R.id.fl_set_network).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_wifi);
        assertEquals("only the car's hotspot is listed", 1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(wifi.getConfiguredNetworks().get(0).SSID.contains("Xiaoya-car-2345"));
        assertTrue(!activity.findViewById(R.id.tv_auth).isEnabled());

        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("Xiaoya-car-2345");
        shadowOf(wifi).setConnectionInfo(joined);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        1, 0, true, NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tv_auth).isEnabled());
        activity.findViewById(R.id.tv_auth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen of the app that was started (the system's permission request aside). */
    private static String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    private void sendFm(String frequency) {
        ((EditText) activity.findViewById(R.id.et_frequency)).setText(frequency);
        activity.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void carIsSetUpAndFoundInTheCloud() throws Exception {
        toFmPage();
        // A frequency outside the band stays on the phone.
        sendFm("80.0");
        assertTrue(ShadowToast.showedToast("请输入87.6-107.6之间的频率值"));
        Thread.sleep(300);
        assertTrue(!CarHotspot.received.contains("fm+8000"));

        sendFm("104.0");
        await(() -> CarHotspot.configured);
        assertEquals(10400, CarHotspot.fm);
        assertEquals(SignedIn.UID, CarHotspot.uid);
        // The power step kept the signed-in user's id.
        assertEquals(SignedIn.UID, AccountManager.getUserId());

        DeviceCloudDevices.bind(account, CarHotspot.serial, "car-1", "Car", "1.0.0");
        // the page polls the cloud every 500 ms once the car has confirmed; the clock runs on
        SkillJobsTest.await(() -> nextActivity() != null);
        String next = nextActivity();
        // The content backend has albums to recommend, so recommend-subscribe comes next.
        assertEquals(RecommendSubActivity.class.getName(), next);
    }

    @Test
    public void unknownDeviceAfterTenPolls() throws Exception {
        toFmPage();
        sendFm("104.0");
        await(() -> CarHotspot.configured);
        // The car never shows up in the cloud: ten polls three seconds apart, then the unknown-device page.
        for (int i = 0; i < 40 && nextActivity() == null; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(UnKnownDeviceActivity.class.getName(), nextActivity());

        // The unknown-device page offers its help and a new car setup.
        Activity unknown = Robolectric.buildActivity(UnKnownDeviceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        unknown.findViewById(R.id.btn_reconnect).performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NetSetActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("deviceTypeKey", 0));
        assertTrue(unknown.isFinishing());

    }
}
