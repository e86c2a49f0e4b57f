/*
 * Brings the app up for a page test in the order a device would: sign-in, the device cloud's
 * services and channel, Paho's MQTT service wired in through its binder, the account's devices
 * bound, the first speaker connected and online, the channel service started, the device list
 * refreshed and the current device pinged. Only after all of that is the main activity created and
 * resumed. start fills account, speakers and host, which tests and open read afterwards, and stop
 * takes them down again. A test creates one instance, may set onBound, calls start in its setup
 * and stop in its teardown, and then drives pages with open, click and idle.
 */
package com.albera.xiaoyaRok.business.sideMenu;

import static com.albera.xiaoyaRok.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.qualerix.mobile.lib.xbase.channel.ChannelService;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.DeviceChannel;
import stubs.DeviceCloudDevices;
import stubs.DeviceCloudServices;

/**
 * The app signed in through its own managers against the stand-ins (device cloud, channel with
 * speakers, content server), its device picked by DeviceManager, and the main screen open; pages
 * are opened from the main screen as its drawer does.
 */
public class SideMenuTestSupport {
    /**
     * The same uid the sign-in uses, so the content token granted for it belongs to the signed-in
     * user.
     */
    public static final String CONTENT_USER = SignedIn.UID;
    /**
     * Set by start from the sign-in; every device binding and speaker is keyed by it.
     */
    public String account;
    /**
     * start connects a speaker only for the first device, while stop disconnects every speaker in
     * this list.
     */
    public final List<DeviceChannel.Speaker> speakers = new ArrayList<>();
    /**
     * Null until start reaches its end; stop checks for that, so a start that failed midway can
     * still be torn down.
     */
    public XYMainActivity host;
    /** runs once the devices are bound, before the app fetches them */
    public Runnable onBound = () -> { };
    /**
     * Kept so that stop can destroy the service that start created.
     */
    private ServiceController<ChannelService> channelService;

    /**
     * Runs only the main-looper tasks that are already due and does not move the looper clock, so
     * delayed posts stay pending.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Binds the speakers {id, nick, system version} to the account (the first online and current
     * unless told otherwise) and opens the main screen.
     */
    public SideMenuTestSupport start(String[]... devices) throws Exception {
        // Order matters: the account must exist before devices can be bound under it, and the
        // channel must be running before a speaker connects to it.
        account = SignedIn.signIn();
        DeviceCloudServices.register();
        DeviceChannel.start();
        // Guarded so a second start in the same JVM never registers the same handler instance with
        // EventBus twice.
        if (!EventBus.getDefault().isRegistered(QualerixEventHandler.getInstance())) {
            QualerixEventHandler.getInstance().register();
        }
        Application app = RuntimeEnvironment.getApplication();
        // The system would run Paho's MQTT service; here the test hands its binder to the client.
        MqttService mqttService = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.onBind(new Intent()));
        // Every device is bound under device type t1, which is also the key SkillJobsTest seeds
        // its skill catalogue under.
        for (String[] d : devices) {
            DeviceCloudDevices.bind(account, d[0], "t1", d[1], d[2]);
        }
        // Runs after binding and before refreshDevices, so anything it writes for a device is
        // present when the app first fetches it.
        onBound.run();
        // Only the first device gets a connected speaker and is marked online; any other devices
        // stay bound but offline.
        speakers.add(new DeviceChannel.Speaker(account, "t1", devices[0][0]).connect());
        DeviceCloudDevices.online.add(devices[0][0]);
        // The login started the channel service.
        channelService = Robolectric.buildService(ChannelService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        DeviceManager.getInstance().refreshDevices(false, null);
        await(() -> DeviceManager.getInstance().getDeviceList() != null);
        // The refresh must have made the first bound device current; later pings and pages act on
        // it.
        assertEquals(devices[0][0], QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId());
        // the channel is up once the speaker gets a ping
        final Object[] pong = new Object[1];
        QualerixDeviceManager.getInstance().pingDevice(QualerixDeviceManager.getInstance().getCurrentDevice(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean online) {
                pong[0] = online;
            }

            @Override
            public void onError(String msg) {
                pong[0] = msg;
            }
        });
        await(() -> pong[0] != null);
        assertEquals(true, pong[0]);
        // (the cloud's status may answer first; the ping itself goes out once connected)
        await(() -> speakers.get(0).received.stream().anyMatch(m -> "version".equals(m.get("topic").getAsString())));
        // Resumed but not laid out: the main screen's own pages stay out of the way.
        host = Robolectric.buildActivity(XYMainActivity.class).create().start().postCreate(null).resume().get();
        idle();
        return this;
    }

    /**
     * Order: speakers off, service destroyed, activity finished and its window removed, then one
     * idle so queued work drains.
     */
    public void stop() throws Exception {
        for (DeviceChannel.Speaker speaker : speakers) speaker.disconnect();
        if (channelService != null) channelService.destroy();
        if (host != null) {
            host.finish();
            // A window the test made visible comes off, so a late answer's relayout can't reach the
            // next test's start, which idles the looper before it has an application.
            View decor = host.getWindow().getDecorView();
            if (decor.isAttachedToWindow()) host.getWindowManager().removeViewImmediate(decor);
        }
        idle();
    }

    /** Opens the page from the main screen, as its drawer entry does. */
    public <T extends BaseActivityLikeFragment> T open(Class<T> page) throws Exception {
        T fragment = page.cast(((com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment) host.getTopFragment())
                .startFragmentWithAnim(page, 0, 0));
        idle();
        return fragment;
    }

    /**
     * performClick returns true only when a click listener ran, so a view with no handler fails
     * the test; a missing id fails with a NullPointerException.
     */
    public static void click(BaseActivityLikeFragment page, int id) {
        View view = page.getView().findViewById(id);
        assertTrue(view.performClick());
        idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
