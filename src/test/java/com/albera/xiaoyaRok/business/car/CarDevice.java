/*
 * Builds the state the car pages expect, in a fixed order where each step needs the one before it.
 * An account is signed in, and the car is bound and marked online in the device cloud. MqttService
 * is bound for the channel, the car unit connects, and ChannelService is started from the intent
 * that connecting queued. Finally DeviceManager holds the car as its current device. got and
 * received read the messages the car unit has recorded, and close takes down the unit and then the
 * channel service.
 */
package com.albera.xiaoyaRok.business.car;

import static com.albera.xiaoyaRok.SignedIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.google.gson.JsonElement;
import com.qualerix.mobile.lib.xbase.channel.ChannelService;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.CarUnit;
import stubs.DeviceChannel;
import stubs.DeviceCloudDevices;

/**
 * A signed-in user with a car bound, online on the device channel and current in DeviceManager,
 * as the car device pages find it when the device manager opens them.
 */
public class CarDevice {
    /**
     * Device id that the stubs and the tests use to look up the car's records, config and
     * messages.
     */
    public static final String ID = "car0012345";
    public final String account;
    public final CarUnit car;
    /**
     * Kept so that close can destroy the channel service.
     */
    private final ServiceController<ChannelService> channel;

    public CarDevice() throws Exception {
        account = SignedIn.signIn();
        DeviceCloudDevices.bind(account, ID, "car-1", "Car", "1.0.0");
        DeviceCloudDevices.online.add(ID);
        DeviceChannel.start();
        Application app = RuntimeEnvironment.getApplication();
        MqttService mqttService = Robolectric.setupService(MqttService.class);
        // Robolectric resolves a bindService call for MqttService to this instance's binder, so
        // the channel's bind reaches a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), mqttService.onBind(new Intent()));
        car = new CarUnit(account, "car-1", ID);
        car.connect();
        // Connecting the car queued a start of ChannelService. Building the service from that
        // intent and running its start command brings the channel up.
        Intent started = shadowOf(app).getNextStartedService();
        channel = Robolectric.buildService(ChannelService.class, started).create().startCommand(0, 1);
        // The handler is a singleton, and EventBus throws on a second registration of the same
        // subscriber. The check keeps a single registration when several tests build this fixture.
        if (!EventBus.getDefault().isRegistered(QualerixEventHandler.getInstance())) QualerixEventHandler.getInstance().register();
        DeviceManager.getInstance().loadDeviceTypeConfig();
        // The device type table must be loaded before the refresh below can map the car to type 1.
        await(() -> DeviceManager.getInstance().getDeviceTypeIdModel() != null);
        // A device kept from an earlier test would bring its cached config along.
        DeviceManager.getInstance().setCurrentDevice(null, null);
        // Refreshing from the device cloud makes the bound car current. The wait for type 1 holds
        // until that has happened.
        DeviceManager.getInstance().refreshDevices(false, () -> true);
        await(() -> DeviceManager.getInstance().getDeviceType() == 1);
        // The channel is up once the car answers a ping.
        final Boolean[] online = new Boolean[1];
        // Pings up to three times. Each round resets the flag to null and waits for the callback.
        // A true answer ends the loop, while false or an error goes on to the next round.
        for (int i = 0; i < 3 && !Boolean.TRUE.equals(online[0]); i++) {
            online[0] = null;
            QualerixDeviceManager.getInstance().pingDevice(DeviceManager.getInstance().getCurrentSdkDevice(), new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    online[0] = data;
                }

                @Override
                public void onError(String msg) {
                    online[0] = false;
                }
            });
            await(() -> online[0] != null);
        }
    }

    /**
     * True once any message the car received carries this topic.
     */
    public boolean got(String topic) {
        return car.received.stream().anyMatch(m -> topic.equals(m.get("topic").getAsString()));
    }

    /** Waits until the car got a message on the topic and returns its text. */
    public String received(String topic) throws Exception {
        await(() -> got(topic));
        // When the topic arrived more than once, reduce keeps the last message. A missing or
        // JSON-null text comes back as an empty string.
        JsonElement text = car.received.stream().filter(m -> topic.equals(m.get("topic").getAsString())).reduce((a, b) -> b).get().get("text");
        return text == null || text.isJsonNull() ? "" : text.getAsString();
    }

    /**
     * Disconnects the car unit before destroying the channel service. Tests call this from their
     * tear-down.
     */
    public void close() throws Exception {
        car.disconnect();
        channel.destroy();
    }
}
