/*
 * Runs the device channel end to end under Robolectric against DeviceCloud and the DeviceChannel
 * broker. setUp clears the storage singletons, logs in through thirdLogin and connects a speaker
 * for device d1 under the logged-in user. Callbacks and every EventBus post go into the shared
 * events list, and next takes them out by type while draining the main looper. connect must come
 * before any publish: it runs ChannelService from the intent ChannelCenter queued and waits for
 * EventChannelConnect. tearDown undoes this in reverse: it unregisters, disconnects the speaker,
 * destroys the service, then clears user info and releases the account.
 */
package com.qualerix.mobile.lib.xbase.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.entity.bean.account.ThirdLoginBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelMessageBean;
import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelConnect;
import com.qualerix.mobile.lib.entity.event.channel.EventDevicePong;
import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfo;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttMessage;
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

import java.util.Map;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.DeviceChannel;
import stubs.DeviceCloud;

/**
 * The MQTT device channel: registry, connect, publish to a speaker and its answers as events,
 * the account error topic, and a dropped connection with an expired token, against the
 * device-cloud stand-in, the broker and a speaker stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelJobsTest {
    /**
     * A copy-on-write list, because broker and callback threads add while next iterates and
     * removes; each loop in next walks a snapshot and cannot throw
     * ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private DeviceChannel.Speaker speaker;
    private ServiceController<ChannelService> channelService;

    /**
     * A subscriber on Object receives every event posted to the default bus once registered,
     * whatever its type.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        DeviceCloud.start();
        DeviceChannel.start();
        // The reset after start clears whatever an earlier test in the same JVM left in
        // DeviceCloud; the company user is put back afterwards so the thirdLogin below, which
        // signs with the same id and token, can succeed.
        DeviceCloud.reset();
        DeviceCloud.companyUsers.put("company-7", "company-token-7");
        // Singletons outlive a Robolectric application; each test starts from a fresh one.
        for (String[] f : new String[][]{{"com.qualerix.mobile.lib.xbase.storage.DatabaseHolder", "session"},
                {"com.qualerix.mobile.lib.xbase.storage.PreferenceHelper", "instance"}}) {
            // Clearing the static field makes the next access build a new instance for this test's
            // application instead of reusing one tied to an earlier application.
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        AppCenter.Companion.setInfo(new AppInfo.Builder().appKey(DeviceCloud.appKey)
                .appSecret(DeviceCloud.appSecret).build());
        Application app = RuntimeEnvironment.getApplication();
        BaseLibrary.initialize(app, true);
        // Releasing before login means no session from an earlier test decides what thirdLogin
        // sees.
        RKAccountCenter.getInstance().release();
        // The system would run Paho's MQTT service; here the test hands its binder to the client.
        MqttService mqttService = Robolectric.setupService(MqttService.class);
        // Robolectric only binds to a service it has been given; without this, the client's bind
        // to MqttService would never connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.onBind(new Intent()));
        // Registering before login captures every post from login onward; next(String.class) skips
        // those posts and takes only the callback's string.
        EventBus.getDefault().register(this);

        RKAccountCenter.getInstance().thirdLogin(ThirdLoginBean.newBuilder().accessKey(DeviceCloud.accessKey)
                .companyUserId("company-7").token("company-token-7")
                .sign(DeviceCloud.appKey, DeviceCloud.appSecret).build(), new ILoginResultCallback() {
            @Override
            public void onLoginSucceed() {
                events.add("logged in");
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                events.add("login failed");
            }
        });
        // Both callback outcomes are Strings, so a failed login shows up as "login failed" in this
        // assertion rather than as a 40-second timeout.
        assertEquals("logged in", next(String.class));
        // The speaker joins the broker under the logged-in user's id as d1 of type type-a, the
        // device the publish calls in the tests address.
        speaker = new DeviceChannel.Speaker(RKAccountCenter.getInstance().getUserId(), "type-a", "d1").connect();
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // The speaker goes before the service is destroyed, and the looper is idled afterwards so
        // queued main-thread work from the teardown runs before the account is released.
        speaker.disconnect();
        if (channelService != null) channelService.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        com.qualerix.mobile.lib.xbase.storage.RKStorageCenter.getInstance().clearUserInfo();
        RKAccountCenter.getInstance().release();
    }

    /** The first event of the type not taken yet; other events wait for their own call. */
    private <T> T next(Class<T> type) throws InterruptedException {
        // 2000 rounds of about 20 ms gives each call roughly 40 seconds before it fails.
        for (int i = 0; i < 2000; i++) {
            // Idling runs whatever is queued on the main looper, so results handed to the main
            // thread are in the list before it is scanned.
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : events) {
                // Only an event of the asked type is removed; for example, a pong that arrives
                // before "published" stays until next(EventDevicePong.class) asks for it.
                if (type.isInstance(event) && events.remove(event)) return type.cast(event);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Starts the channel as the app does, and runs the service the system would start. */
    private void connect() throws InterruptedException {
        // Robolectric records startService instead of running it, so the recorded intent is taken
        // and the service is built, created and started with it.
        ChannelCenter.getInstance().startService();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChannelService.class.getName(), started.getComponent().getClassName());
        channelService = Robolectric.buildService(ChannelService.class, started).create().startCommand(0, 1);
        next(EventChannelConnect.class);
        // "complete" is the status the center reports once EventChannelConnect has been posted.
        assertEquals("complete", ChannelCenter.getInstance().getMQTTStatus());
    }

    /**
     * Both outcomes are added as Strings to the same list, so next(String.class) returns them in
     * the order they were added.
     */
    private final IChannelPublishCallback publishCallback = new IChannelPublishCallback() {
        @Override
        public void onSucceed() {
            events.add("published");
        }

        @Override
        public void onFailed() {
            events.add("publish failed");
        }
    };

    @Test
    public void aPingIsPublishedToTheSpeakerAndItsPongPosted() throws Exception {
        connect();
        // The "version" topic with an empty payload is answered by the speaker with its version,
        // which arrives as EventDevicePong with that text.
        ChannelCenter.getInstance().publish("d1", "version", "", publishCallback);
        assertEquals("published", next(String.class));
        EventDevicePong pong = next(EventDevicePong.class);
        assertEquals("d1", pong.getFrom());
        assertEquals(speaker.version, pong.getText());
        // The first message the speaker received carries a "to" object, which is read as a map to
        // check that it names d1 as deviceId.
        Map<?, ?> to = new com.google.gson.Gson().fromJson(speaker.received.get(0).get("to"), Map.class);
        assertEquals("d1", to.get("deviceId"));

        // A map payload of music 9 comes back as EventVolumeChange, and the media volume is read
        // back as the string "9".
        ChannelCenter.getInstance().publish("d1", "set_volume", java.util.Collections.singletonMap("music", 9), publishCallback);
        EventVolumeChange volume = next(EventVolumeChange.class);
        assertEquals("d1", volume.getFrom());
        assertEquals("9", volume.getVolumeTemplate().getMediaCurrent());

        // A card is kept for the card list; other topics reach the app's own dispatcher as the
        // message itself. Two cards sent back to back are posted and stored in the order sent.
        speaker.send("card", "{\"title\":\"weather\"}");
        speaker.send("card", "{\"title\":\"news\"}");
        assertEquals("{\"title\":\"weather\"}", next(com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean.class).getMsgTxt());
        assertEquals("{\"title\":\"news\"}", next(com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean.class).getMsgTxt());
        // queryCardByLastId(Long.MAX_VALUE) lists the newest card first, so index 0 is "news", the
        // later of the two sent.
        assertEquals("{\"title\":\"news\"}", com.qualerix.mobile.lib.xbase.storage.RKStorageCenter.getInstance()
                .queryCardByLastId(Long.MAX_VALUE).get(0).getCardJson());
        speaker.send("timing_sleep", "{}");
        // A topic that is not "card" arrives as a ChannelMessageBean that keeps its topic.
        assertEquals("timing_sleep", next(ChannelMessageBean.class).getTopic());
    }

    @Test
    public void anAccountErrorEndsTheSession() throws Exception {
        connect();
        // The error topic is u/<user id>/<username from channel registration>/error, so it only
        // exists after connect has registered.
        String errorTopic = "u/" + RKAccountCenter.getInstance().getUserId() + "/"
                + ChannelCenter.getInstance().getChannelRegisterResult().getUsername() + "/error";
        // A second client with its own speaker credentials publishes on the error topic; the
        // broker URI comes from the stub.mqtt system property.
        org.eclipse.paho.client.mqttv3.MqttClient other = new org.eclipse.paho.client.mqttv3.MqttClient(
                System.getProperty("stub.mqtt"), "speaker_d2", new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        org.eclipse.paho.client.mqttv3.MqttConnectOptions options = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
        options.setUserName("speaker_d2");
        options.setPassword("speaker".toCharArray());
        other.connect(options);
        other.publish(errorTopic, new MqttMessage("{\"code\":10002}".getBytes()));
        other.disconnect();
        // The payload code 10002 is what makes the session end with EventUserLoginInvalid.
        next(EventUserLoginInvalid.class);
        // The session state is released: the channel service is stopped.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(ChannelService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aDroppedConnectionComesBackAfterATokenRefreshAndSendsWhatWaited() throws Exception {
        connect();
        String firstUser = ChannelCenter.getInstance().getChannelRegisterResult().getUsername();
        // The username and token are captured before expiry so the test can prove that both were
        // replaced after reconnecting.
        String oldToken = RKAccountCenter.getInstance().getUserToken();
        DeviceCloud.expireTokens();

        // The service's MQTT callback is called directly, as the client would call it on loss of
        // network; the publish right after is made while disconnected and has to wait.
        channelService.get().mqttCallback.connectionLost(new java.io.IOException("network gone"));
        ChannelCenter.getInstance().publish("d1", "version", "", publishCallback);

        // The registry refuses the expired token (403), the token is refreshed and the channel
        // connects again; the waiting ping goes out then.
        next(EventChannelConnect.class);
        assertTrue(!oldToken.equals(RKAccountCenter.getInstance().getUserToken()));
        assertTrue(!firstUser.equals(ChannelCenter.getInstance().getChannelRegisterResult().getUsername()));
        assertEquals("d1", next(EventDevicePong.class).getFrom());
        // DeviceCloud must know the refreshed token, not just the app.
        assertNotNull(DeviceCloud.accountOf(RKAccountCenter.getInstance().getUserToken()));
    }
}
