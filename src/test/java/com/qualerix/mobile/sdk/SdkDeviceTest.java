/*
 * Tests the device and voice facades of the SDK against the cloud stubs and a speaker on the
 * device channel. setUp starts the SDK through SdkAlarmTest.startSdk, fetches the device list and
 * makes dev1 current, so every test begins with one bound, current device. The channel test wires
 * Paho's MQTT service and the SDK's channel service by hand before pinging and publishing.
 * tearDown disconnects the speaker and destroys that service. Results come back through callbacks
 * and are polled with await, except the card list, which the test reads right after the call
 * returns.
 */
package com.qualerix.mobile.sdk;

import static com.qualerix.mobile.sdk.SdkAlarmTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualerix.mobile.home.lib.callback.IGetCardsCallback;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.xbase.channel.ChannelService;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IPingDeviceCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUnbindDeviceCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateLocationCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateNickNameCallback;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.qualerix.mobile.sdk.callback.SDKGetDeviceListCallback;
import com.qualerix.mobile.sdk.callback.SDKServiceInfoCallback;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.DeviceChannel;
import stubs.DeviceCloudDevices;

/**
 * The device and voice facades the app calls (QualerixMobileSDK.device and .vui), against the
 * device-cloud stand-ins and a speaker on the channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkDeviceTest {

    /**
     * User id returned by startSdk; lookups in the cloud stub are keyed by it.
     */
    private String account;
    /**
     * Set only by the channel test; tearDown disconnects it when present.
     */
    private DeviceChannel.Speaker speaker;
    /**
     * Controller for the channel service that the channel test creates; tearDown destroys it when
     * present.
     */
    private ServiceController<ChannelService> channelService;

    @Before
    public void setUp() throws Exception {
        account = SdkAlarmTest.startSdk();
        final Object[] done = new Object[1];
        QualerixMobileSDK.device.getDeviceList(new SDKGetDeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<SDKDevice> deviceList) {
                done[0] = deviceList;
            }

            @Override
            public void onGetDeviceListFailed(String errorCode, String errorMsg) {
                done[0] = errorMsg;
            }
        });
        // startSdk bound only dev1, so the first entry of the list is that device.
        await(() -> done[0] != null);
        QualerixMobileSDK.device.setCurrentDevice(((List<SDKDevice>) done[0]).get(0));
    }

    @After
    public void tearDown() throws Exception {
        if (speaker != null) speaker.disconnect();
        if (channelService != null) channelService.destroy();
        // Runs the main-looper work queued by the disconnect and destroy before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nickLocationServiceInfoAndUnbind() throws Exception {
        final Object[] result = new Object[1];
        QualerixMobileSDK.device.updateNick("dev1", "Study", new IUpdateNickNameCallback() {
            @Override
            public void onUpdateNickNameSucceed(String nick) {
                result[0] = nick;
            }

            @Override
            public void onUpdateNickNameFailed(String errorCode, String errorMsg) {
                result[0] = errorCode;
            }
        });
        await(() -> result[0] != null);
        // The new nick reached dev1's cloud record under "nick".
        assertEquals("Study", DeviceCloudDevices.device(account, "dev1").get("nick").getAsString());
        // The SDKDevice the app holds for the current device shows the new nick.
        assertEquals("Study", QualerixMobileSDK.device.getCurrentDevice().getDeviceNick());

        // Each step clears the shared slot, so its await waits for that step's own result.
        result[0] = null;
        RKDeviceLocation location = RKDeviceLocation.newBuilder().country("中国").province("浙江").city("杭州").district("西湖").build();
        QualerixMobileSDK.device.updateLocation("dev1", location, new IUpdateLocationCallback() {
            @Override
            public void onUpdateLocationSucceed(RKDeviceLocation newLocation) {
                result[0] = newLocation;
            }

            @Override
            public void onUpdateLocationFailed(String errorCode, String errorMsg) {
                result[0] = errorCode;
            }
        });
        await(() -> result[0] != null);
        // The current device's location was updated as well, not only the cloud record.
        assertEquals("杭州", QualerixMobileSDK.device.getCurrentDevice().getLocation().getCity());

        result[0] = null;
        // Stores a value under the custom_config namespace for dev1, which getServiceInfo then
        // reads back.
        DeviceCloudDevices.namespace("dev1", "custom_config").addProperty("custom_config_time_task", "{\"time\":\"0 0 8-20 * * ?\"}");
        QualerixMobileSDK.device.getServiceInfo("dev1", "custom_config", "custom_config_time_task", new SDKServiceInfoCallback() {
            @Override
            public void onSuccess(String value) {
                result[0] = value;
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                result[0] = "failed " + errorCode;
            }
        });
        await(() -> result[0] != null);
        // The value comes back as the stored string, unparsed.
        assertEquals("{\"time\":\"0 0 8-20 * * ?\"}", result[0]);

        result[0] = null;
        QualerixMobileSDK.device.unbindDevice("dev1", new IUnbindDeviceCallback() {
            @Override
            public void onUnbindDeviceSucceed() {
                result[0] = "unbound";
            }

            @Override
            public void onUnbindDeviceFailed(String errorCode, String errorMsg) {
                result[0] = errorCode;
            }
        });
        await(() -> result[0] != null);
        assertEquals("unbound", result[0]);
        // Unbinding removes dev1 from the account's devices in the cloud stub.
        assertNull(DeviceCloudDevices.device(account, "dev1"));
    }

    @Test
    public void pingAndMessagesOverTheChannel() throws Exception {
        // The channel broker stub must be running before the speaker and the client connect.
        DeviceChannel.start();
        Application app = RuntimeEnvironment.getApplication();
        // The system would run Paho's MQTT service; here the test hands its binder to the client.
        MqttService mqttService = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.onBind(new Intent()));
        // Connects a speaker for dev1 of type t1 under this account; it answers pings and records
        // what it receives.
        speaker = new DeviceChannel.Speaker(account, "t1", "dev1").connect();
        // The login started the channel service.
        Intent started = shadowOf(app).getNextStartedService();
        // The intent from the login creates the service and delivers one start command with flags
        // 0 and start id 1, as the system would.
        channelService = Robolectric.buildService(ChannelService.class, started).create().startCommand(0, 1);

        final Object[] result = new Object[1];
        QualerixMobileSDK.device.pingDevice(QualerixMobileSDK.device.getCurrentDevice(), new IPingDeviceCallback() {
            @Override
            public void onSuccess(String deviceId, boolean online) {
                result[0] = deviceId + " " + online;
            }

            @Override
            public void onFailed(String deviceId, String errorCode, String errorMsg) {
                result[0] = errorCode;
            }
        });
        await(() -> result[0] != null);
        // The ping reports the device id and that the device is online.
        assertEquals("dev1 true", result[0]);

        result[0] = null;
        QualerixMobileSDK.vui.sendMessage("dev1", "timing_sleep", "{\"minutes\":30}", new IChannelPublishCallback() {
            @Override
            public void onSucceed() {
                result[0] = "sent";
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        });
        await(() -> result[0] != null);
        assertEquals("sent", result[0]);
        // A successful publish does not mean the speaker has the message yet, so the test waits
        // until a message with this topic arrives.
        await(() -> speaker.received.stream().anyMatch(m -> "timing_sleep".equals(m.get("topic").getAsString())));
        JsonObject message = speaker.received.stream().filter(m -> "timing_sleep".equals(m.get("topic").getAsString())).findFirst().get();
        // The payload arrives unchanged as the message text.
        assertEquals("{\"minutes\":30}", message.get("text").getAsString());
    }

    @Test
    public void cardsPageFromTheNewest() throws Exception {
        // Three cards are stored with timestamps of 1000, 2000 and 3000 ms, and card i carries its
        // number.
        for (int i = 1; i <= 3; i++) {
            RKStorageCenter.getInstance().saveCard("{\"card\":" + i + "}", 1000L * i);
        }
        final Object[] result = new Object[2];
        IGetCardsCallback callback = new IGetCardsCallback() {
            @Override
            public void onGetCardsSucceed(List<CardMsgBean> cards, boolean hasMore) {
                result[0] = cards;
                result[1] = hasMore;
            }

            @Override
            public void onGetCardsFailed(String errorCode, String errorMsg) {
                result[0] = errorCode;
            }
        };
        // Start 0, page size 2: with three cards stored, a page of two leaves one behind, so
        // hasMore is true.
        QualerixMobileSDK.vui.getCardList(0, 2, callback);
        // Read right after the call with no await, which relies on the callback having fired
        // before getCardList returns.
        List<CardMsgBean> cards = (List<CardMsgBean>) result[0];
        assertEquals(2, cards.size());
        assertTrue((Boolean) result[1]);
        // The first card of that page is card 2.
        assertEquals("{\"card\":2}", cards.get(0).getMsgTxt());

        // Starts one past the second card's database id, with room for 20; the test asserts only
        // that nothing is left after this page.
        QualerixMobileSDK.vui.getCardList(cards.get(1).getDbId().intValue() + 1, 20, callback);
        // result is shared, so this reads the flag written by the second call.
        assertFalse((Boolean) result[1]);
    }
}
