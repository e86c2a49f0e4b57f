/*
 * Drives RKDeviceCenter's device jobs under Robolectric against DeviceCloud and
 * DeviceCloudDevices. setUp clears the storage and device singletons, logs in and binds d1 and d2
 * to the new account on the server. Callback results and, once the Events subscriber is
 * registered, device events go into one queue, and next hands them out in arrival order. Tests
 * that need the MQTT channel call speakerAndList, which starts the broker and a d2 speaker and
 * fetches the list; fetching the list is what queues ChannelService's start, and the test then
 * builds the service itself. Statics such as lastUpdateTimeAtom are not cleared by the singleton
 * reset, so setUp sets them explicitly.
 */
package com.qualerix.mobile.lib.xbase.device;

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
import com.google.gson.JsonParser;
import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.entity.bean.account.ThirdLoginBean;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfo;
import com.qualerix.mobile.lib.xbase.channel.ChannelService;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceListCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceNightMode;
import com.qualerix.mobile.lib.xbase.device.callback.ISelectAccentCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUnbindDeviceCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateLocationCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateNickNameCallback;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.DeviceChannel;
import stubs.DeviceCloud;
import stubs.DeviceCloudDevices;

/**
 * The device jobs of RKDeviceCenter against the device-cloud stand-in: list, current device,
 * online status, commands and night mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceJobsTest {
    /**
     * One FIFO queue for callback results and posted device events; tests rely on each job putting
     * exactly one item there before the next assertion.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private String account;
    /**
     * Events is registered only by tests that check posts, so in the other tests the queue holds
     * callback results alone.
     */
    private final Events events = new Events(results);
    private DeviceChannel.Speaker speaker;
    private ServiceController<ChannelService> channelService;

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        // The speaker and the service exist only after speakerAndList or a test built them, hence
        // the null checks.
        if (speaker != null) speaker.disconnect();
        if (channelService != null) channelService.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting again on the way out keeps the next test class from seeing this test's device
        // cache or current device.
        resetSingletons();
        RKAccountCenter.getInstance().release();
    }

    /** Singletons outlive a Robolectric application; each test starts from, and leaves, fresh ones. */
    private static void resetSingletons() throws Exception {
        // Besides the storage helpers, DeviceHelper and RKDeviceCenter are cleared so a cached
        // list or current device cannot carry over from an earlier test.
        for (String[] f : new String[][]{{"com.qualerix.mobile.lib.xbase.storage.DatabaseHolder", "session"},
                {"com.qualerix.mobile.lib.xbase.storage.DeviceHelper", "instance"},
                {"com.qualerix.mobile.lib.xbase.storage.PreferenceHelper", "instance"},
                {"com.qualerix.mobile.lib.xbase.device.RKDeviceCenter", "instance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        DeviceCloud.start();
        DeviceCloud.reset();
        DeviceCloudDevices.reset();
        DeviceCloud.companyUsers.put("company-7", "company-token-7");
        resetSingletons();
        // The stamp is static and survives resetSingletons; it starts at a known nonzero time so
        // the refused-list test can show that a failure set it back to 0.
        RKDeviceCenter.lastUpdateTimeAtom.set(System.currentTimeMillis());
        AppCenter.Companion.setInfo(new AppInfo.Builder().appKey(DeviceCloud.appKey)
                .appSecret(DeviceCloud.appSecret).build());
        BaseLibrary.initialize(RuntimeEnvironment.getApplication(), true);
        RKAccountCenter.getInstance().release();
        RKAccountCenter.getInstance().thirdLogin(ThirdLoginBean.newBuilder().accessKey(DeviceCloud.accessKey)
                .companyUserId("company-7").token("company-token-7")
                .sign(DeviceCloud.appKey, DeviceCloud.appSecret).build(), new ILoginResultCallback() {
            @Override
            public void onLoginSucceed() {
                results.add("logged in");
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                // A failure puts its error code in the queue, so the login assertion prints the
                // code rather than timing out.
                results.add(errorCode);
            }
        });
        assertEquals("logged in", next());
        account = RKAccountCenter.getInstance().getUserId();
        // Both devices are bound on the server to the account that just logged in: d1 as Kitchen,
        // d2 as Bedroom, both type-a at 1.2.0.
        DeviceCloudDevices.bind(account, "d1", "type-a", "Kitchen", "1.2.0");
        DeviceCloudDevices.bind(account, "d2", "type-a", "Bedroom", "1.2.0");
    }

    /** Collects the device events a job posts. */
    public static class Events {
        /**
         * Posts go into the test's own results queue, so next returns them in order with the
         * callback results.
         */
        private final BlockingQueue<Object> into;

        Events(BlockingQueue<Object> into) {
            this.into = into;
        }

        @Subscribe
        public void onChange(EventCurrentDeviceChange event) {
            into.add(event);
        }

        @Subscribe
        public void onStatus(EventDeviceStatus event) {
            into.add(event);
        }
    }

    /** Puts "saved" or the error code into results. */
    private final IUpdateCustomInfoCallback updated = new IUpdateCustomInfoCallback() {
        @Override
        public void onUpdateSucceed() {
            results.add("saved");
        }

        @Override
        public void onUpdateFailed(String errorCode, String errorMsg) {
            results.add(errorCode);
        }
    };

    /** Night mode on from 22:00 to 07:00. */
    private static NightModeBean nightMode() {
        NightModeBean nightMode = new NightModeBean();
        nightMode.setAction("open");
        nightMode.setStartTime("22:00");
        nightMode.setEndTime("07:00");
        return nightMode;
    }

    private Object next() throws InterruptedException {
        // Each round idles the main looper and then waits up to 20 ms, so 1500 rounds give roughly
        // 30 seconds.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object result = results.poll(20, TimeUnit.MILLISECONDS);
            if (result != null) return result;
        }
        throw new AssertionError("no result");
    }

    @SuppressWarnings("unchecked")
    private List<RKDevice> fetchDeviceList() throws InterruptedException {
        RKDeviceCenter.getInstance().getDeviceList(new IGetDeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<RKDevice> deviceList) {
                results.add(deviceList);
            }

            @Override
            public void onGetDeviceListFailed(String errorCode, String errorMsg) {
                results.add(errorCode + ":" + errorMsg);
            }
        });
        // A failure string fails the cast to List right here, so a refused fetch shows up as a
        // ClassCastException rather than as wrong assertions later.
        return (List<RKDevice>) next();
    }

    @Test
    public void deviceListIsFetchedCachedAndSelectsACurrentDevice() throws Exception {
        List<RKDevice> list = fetchDeviceList();
        assertEquals(2, list.size());
        assertEquals(2, RKStorageCenter.device().getCacheDeviceList().size());
        String current = RKDeviceCenter.getInstance().getCurrentDeviceId();
        // With no earlier choice stored, either device may become current; the test only requires
        // that the choice is also persisted as the selected id.
        assertTrue(current.equals("d1") || current.equals("d2"));
        assertEquals(current, RKStorageCenter.device().getSelectDeviceId());

        // A device gone on the server disappears locally on the next fetch; the others keep the
        // online state and battery they had.
        RKDeviceCenter.getInstance().getDevice("d2").setState("online");
        RKDeviceCenter.getInstance().getDevice("d2").setBattery("80");
        DeviceCloudDevices.reset();
        DeviceCloudDevices.bind(account, "d2", "type-a", "Bedroom", "1.2.0");
        list = fetchDeviceList();
        assertEquals(1, list.size());
        // d1 is gone, so the current device moves to d2, the only one left.
        assertEquals("d2", RKDeviceCenter.getInstance().getCurrentDeviceId());
        assertEquals("online", list.get(0).getState());
        assertEquals("80", list.get(0).getBattery());
    }

    @Test
    public void aRefusedListLeavesTheCacheAndAllowsAnImmediateRefresh() throws Exception {
        fetchDeviceList();
        // With the tokens expired the server refuses the list, and the failure arrives as "401"
        // from the plain errorCode callback below.
        DeviceCloud.expireTokens();
        RKDeviceCenter.getInstance().getDeviceList(new IGetDeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<RKDevice> deviceList) {
                results.add(deviceList);
            }

            @Override
            public void onGetDeviceListFailed(String errorCode, String errorMsg) {
                results.add(errorCode);
            }
        });
        assertEquals("401", next());
        // A refused fetch sets the stamp to 0, so a retry is not held back, and the cached list of
        // two stays as it was.
        assertEquals(0L, RKDeviceCenter.lastUpdateTimeAtom.get());
        assertEquals(2, RKDeviceCenter.getInstance().getCachedDeviceList().size());
    }

    @Test
    public void currentDeviceChangeIsPostedAndRestoredFromStorage() throws Exception {
        List<RKDevice> list = fetchDeviceList();
        // Picks whichever device is not current, so the change below really is a change.
        RKDevice other = list.get(0).getId().equals(RKDeviceCenter.getInstance().getCurrentDeviceId()) ? list.get(1) : list.get(0);
        // Registering only after the fetch keeps any event from the first current-device choice
        // out of results, so next returns this change.
        EventBus.getDefault().register(events);
        RKDeviceCenter.getInstance().setCurrentDevice(other);
        assertEquals(other.getId(), ((EventCurrentDeviceChange) next()).getDeviceId());
        // Nulling the instance forces a new RKDeviceCenter, which can only learn the current
        // device from storage.
        Field field = RKDeviceCenter.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        assertEquals(other.getId(), RKDeviceCenter.getInstance().getCurrentDeviceId());
        assertEquals(other.getId(), RKDeviceCenter.getInstance().getCurrentDevice().getId());
    }

    /** A speaker for d2 on the broker, and the device list fetched, which starts the channel. */
    private Intent speakerAndList() throws Exception {
        // Only these tests need the broker, so it is started here and not in setUp.
        DeviceChannel.start();
        Application app = RuntimeEnvironment.getApplication();
        // The system would run Paho's MQTT service; here the test hands its binder to the client.
        MqttService mqttService = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.onBind(new Intent()));
        speaker = new DeviceChannel.Speaker(account, "type-a", "d2").connect();
        fetchDeviceList();
        // Fetching the list queued ChannelService's start; the intent is returned so the test can
        // build the service itself.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void statusComesFromTheRegistryAndAPingToTheSpeaker() throws Exception {
        // DeviceCloudDevices will report d1 as online, while d2 has to be confirmed by a ping.
        DeviceCloudDevices.online.add("d1");
        Intent started = speakerAndList();
        // d2 is forced offline so that its status can only come from the speaker's answer.
        RKDeviceCenter.getInstance().getDevice("d2").setState("offline");
        EventBus.getDefault().register(events);

        // Once the channel is up, d1 is online by the registry's word; d2 is not, so it is pinged
        // and its speaker's answer brings it online.
        channelService = Robolectric.buildService(ChannelService.class, started).create().startCommand(0, 1);
        Map<String, Boolean> status = new HashMap<>();
        // Status events are collected until both devices have reported; a later event for the same
        // device overwrites the earlier one.
        while (status.size() < 2) {
            EventDeviceStatus event = (EventDeviceStatus) next();
            status.put(event.getDeviceId(), event.isOnline());
        }
        assertEquals(Boolean.TRUE, status.get("d1"));
        assertEquals(Boolean.TRUE, status.get("d2"));
        assertEquals("online", RKDeviceCenter.getInstance().getDevice("d2").getState());
        // The ping to d2 is the first message its speaker received, on the "version" topic.
        assertEquals("version", speaker.received.get(0).get("topic").getAsString());
    }

    @Test
    public void resetAndSystemUpdateReachTheSpeaker() throws Exception {
        channelService = Robolectric.buildService(ChannelService.class, speakerAndList()).create().startCommand(0, 1);
        IChannelPublishCallback published = new IChannelPublishCallback() {
            @Override
            public void onSucceed() {
                results.add("published");
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        };
        RKDeviceCenter.deviceInfo().resetDevice("d2", published);
        assertEquals("published", next());
        RKDeviceCenter.deviceInfo().startSystemUpdate("d2", published);
        assertEquals("published", next());
        // "published" is the broker's acknowledgement; the speaker gets the messages a moment later.
        List<String> topics = new ArrayList<>();
        // Polls for up to about 10 seconds, rebuilding the topic list each round, until both
        // "reset_settings" and "forward" have arrived.
        for (int i = 0; i < 500 && !(topics.contains("reset_settings") && topics.contains("forward")); i++) {
            Thread.sleep(20);
            topics.clear();
            for (JsonObject message : speaker.received) topics.add(message.get("topic").getAsString());
        }
        assertTrue(topics.contains("reset_settings"));
        JsonObject update = speaker.received.get(topics.indexOf("forward"));
        // The "forward" message's text is itself a JSON string, so it is parsed again to read
        // appId and content.
        JsonObject forward = JsonParser.parseString(update.get("text").getAsString()).getAsJsonObject();
        assertEquals("com.qualerix.system.upgrade", forward.get("appId").getAsString());
        assertTrue(forward.get("content").getAsString().contains("start_sys_upgrade"));

        // An empty device id fails through the callback instead of publishing anything.
        RKDeviceCenter.deviceInfo().resetDevice("", published);
        assertEquals("failed", next());
    }

    @Test
    public void renameRelocateAndUnbindReachServerAndCache() throws Exception {
        fetchDeviceList();
        RKDeviceCenter.deviceInfo().updateNick("d1", "Study", new IUpdateNickNameCallback() {
            @Override
            public void onUpdateNickNameSucceed(String nick) {
                results.add(nick);
            }

            @Override
            public void onUpdateNickNameFailed(String errorCode, String errorMsg) {
                results.add(errorCode);
            }
        });
        assertEquals("Study", next());
        // The new nick has to be on the server and in the cached device alike.
        assertEquals("Study", DeviceCloudDevices.device(account, "d1").get("nick").getAsString());
        assertEquals("Study", RKDeviceCenter.getInstance().getDevice("d1").getNick());

        RKDeviceLocation location = RKDeviceLocation.newBuilder().country("CN").city("Hangzhou").build();
        RKDeviceCenter.deviceInfo().updateLocation("d1", location, new IUpdateLocationCallback() {
            @Override
            public void onUpdateLocationSucceed(RKDeviceLocation newLocation) {
                results.add(newLocation);
            }

            @Override
            public void onUpdateLocationFailed(String errorCode, String errorMsg) {
                results.add(errorCode);
            }
        });
        // The callback's location must equal the one sent.
        assertEquals(location, next());
        assertEquals("Hangzhou", DeviceCloudDevices.device(account, "d1").getAsJsonObject("location").get("city").getAsString());

        IUnbindDeviceCallback unbind = new IUnbindDeviceCallback() {
            @Override
            public void onUnbindDeviceSucceed() {
                results.add("unbound");
            }

            @Override
            public void onUnbindDeviceFailed(String errorCode, String errorMsg) {
                results.add(errorCode);
            }
        };
        RKDeviceCenter.deviceInfo().unbindDevice("d1", unbind);
        assertEquals("unbound", next());
        assertNull(DeviceCloudDevices.device(account, "d1"));
        assertNull(RKDeviceCenter.getInstance().getDevice("d1"));
        // After d1 is unbound, d2 is current whichever device was current before.
        assertEquals("d2", RKDeviceCenter.getInstance().getCurrentDeviceId());

        RKDeviceCenter.deviceInfo().unbindDevice("", unbind);
        // An empty id is refused with "miss_argument" before any request is made.
        assertEquals("miss_argument", next());
    }

    @Test
    public void nightModeIsSavedThenReadFromCacheAndServer() throws Exception {
        fetchDeviceList();
        IGetDeviceNightMode read = new IGetDeviceNightMode() {
            @Override
            public void onGetDeviceNightModeSucceed(NightModeBean nightMode) {
                // LinkedBlockingQueue rejects null, so "no night mode" is recorded as "none".
                results.add(nightMode == null ? "none" : nightMode);
            }

            @Override
            public void onGetDeviceNightModeFailed(String errorCode, String errorMsg) {
                results.add(errorCode);
            }
        };
        RKDeviceCenter.custom().getNightMode("d1", read);
        assertEquals("none", next());

        NightModeBean nightMode = nightMode();
        RKDeviceCenter.custom().updateNightMode("d1", nightMode, updated);
        assertEquals("saved", next());
        // The server stores nightMode as a JSON string inside the device's custom_config
        // namespace, so it is parsed a second time here.
        JsonObject saved = JsonParser.parseString(DeviceCloudDevices.namespace("d1", "custom_config")
                .get("nightMode").getAsString()).getAsJsonObject();
        assertEquals("22:00", saved.get("startTime").getAsString());
        RKDeviceCenter.custom().getNightMode("d1", read);
        assertEquals("07:00", ((NightModeBean) next()).getEndTime());

        // A fresh list carries the raw custom_config, which the next read parses.
        fetchDeviceList();
        // Clearing customConfig on the fetched device means this read cannot answer from that
        // field, yet it must still return the saved mode.
        RKDeviceCenter.getInstance().getDevice("d1").setCustomConfig(null);
        RKDeviceCenter.custom().getNightMode("d1", read);
        assertEquals("open", ((NightModeBean) next()).getAction());

        RKDeviceCenter.custom().updateNightMode("", nightMode, updated);
        assertEquals("miss_argument", next());
        // The refused update must not have queued a "saved" behind the error code.
        assertFalse(results.contains("saved"));
    }

    @Test
    public void settingsForADeviceGoneFromTheListAreRefusedInsteadOfCrashing() throws Exception {
        fetchDeviceList();
        // d1 is unbound elsewhere; the next list drops it, while a screen still holds its id.
        DeviceCloudDevices.reset();
        DeviceCloudDevices.bind(account, "d2", "type-a", "Bedroom", "1.2.0");
        // After this fetch d1 is no longer in the device list, though the test still passes its id
        // as a screen would.
        fetchDeviceList();

        NightModeBean nightMode = nightMode();
        RKDeviceCenter.custom().updateNightMode("d1", nightMode, updated);
        // A setting for a device missing from the list fails with "miss_argument" instead of
        // crashing.
        assertEquals("miss_argument", next());

        Accent accent = new Accent();
        accent.setId("1");
        accent.setName("Gentle");
        RKDeviceCenter.getInstance().selectAccent("d1", accent, new ISelectAccentCallback() {
            @Override
            public void onCSelectAccentSucceed() {
                results.add("selected");
            }

            @Override
            public void onSelectAccentFailed(String errorCode, String errorMsg) {
                results.add(errorCode);
            }
        });
        // Selecting an accent for the missing device is refused the same way.
        assertEquals("miss_argument", next());
    }
}
