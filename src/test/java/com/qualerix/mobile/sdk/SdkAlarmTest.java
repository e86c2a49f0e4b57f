/*
 * Holds the shared test harness plus the device-list and cloud-alarm tests. await polls a
 * condition while draining the main looper. startSdk resets the cloud stubs and the SDK
 * singletons, initialises the SDK, signs the company user in and binds device dev1 to that
 * account; the other test classes reuse both helpers. The alarm tests fetch the device list first,
 * because cloud-alarm support per device is only known after that fetch. They then wait for that
 * support before adding, listing, updating or deleting alarms, and small helpers turn each
 * callback API into a blocking call that returns the result or the error.
 */
package com.qualerix.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerix.mobile.lib.entity.event.skill.EventRemindBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.bean.SDKAlarm;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.qualerix.mobile.sdk.callback.SDKGetAlarmListCallback;
import com.qualerix.mobile.sdk.callback.SDKGetDeviceListCallback;
import com.qualerix.mobile.sdk.callback.SDKInitCompletedCallback;
import com.qualerix.mobile.skill.lib.RKSkillManager;
import com.qualerix.mobile.skill.lib.callback.IOperationRemindCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.DeviceCloud;
import stubs.DeviceCloudAlarms;
import stubs.DeviceCloudDevices;

/**
 * QualerixMobileSDK.init, the device list and cloud alarms and reminders through the SDK, against
 * the device-cloud stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAlarmTest {

    /**
     * The condition is called first, so one that is already true returns without idling. Otherwise
     * each round checks a 10-second deadline, runs pending main-looper work so posted callbacks
     * fire, and sleeps 10 ms to let background threads progress.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails the test with "timed out" once the deadline passes while the condition is
            // still false.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Starts the SDK and signs a company user in through it; the account then holds device dev1
     * (type t1, whose cloud alarms start at system 2.0.0).
     */
    static String startSdk() throws Exception {
        // The three stubs are reset before the cloud starts, so state from an earlier test, such
        // as bound devices or stored alarms, is gone.
        DeviceCloud.reset();
        DeviceCloudDevices.reset();
        DeviceCloudAlarms.reset();
        DeviceCloud.start();
        DeviceCloudAlarms.register();
        // Registers the credentials that the thirdpartyLogin below uses.
        DeviceCloud.companyUsers.put("company-user", "company-token");
        // Singletons outlive a Robolectric application; each test starts from fresh ones.
        for (String[] f : new String[][]{{"com.qualerix.mobile.lib.xbase.storage.DatabaseHolder", "session"},
                {"com.qualerix.mobile.lib.xbase.storage.DeviceHelper", "instance"},
                {"com.qualerix.mobile.lib.xbase.storage.PreferenceHelper", "instance"},
                {"com.qualerix.mobile.lib.xbase.device.RKDeviceCenter", "instance"}}) {
            // Each pair names a class and one of its static fields; setting the field to null
            // makes the SDK build a new instance on next use.
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Also drops any session the account center still holds from an earlier test.
        RKAccountCenter.getInstance().release();
        JsonArray compat = new JsonArray();
        // Cloud alarms for type t1 need system version 2.0.0 or later. dev1 below runs 2.1.0, so
        // it qualifies, while a device on 1.9.0 does not.
        compat.add(JsonParser.parseString("{\"deviceTypeId\":\"t1\",\"miniVersion\":\"2.0.0\"}"));
        DeviceCloudDevices.compat.put("cloudAlarm", compat);

        final boolean[] ready = new boolean[1];
        QualerixMobileSDK.init(RuntimeEnvironment.getApplication(), DeviceCloud.appKey, DeviceCloud.appSecret,
                DeviceCloud.accessKey, new SDKInitCompletedCallback() {
            @Override
            public void onInitSuccess() {
                // Every manager exists by the time success is reported.
                assertNotNull(QualerixMobileSDK.account);
                assertNotNull(QualerixMobileSDK.device);
                assertNotNull(QualerixMobileSDK.binder);
                assertNotNull(QualerixMobileSDK.vui);
                assertNotNull(QualerixMobileSDK.skill);
                assertNotNull(QualerixMobileSDK.media);
                assertNotNull(QualerixMobileSDK.thirdAuth);
                ready[0] = true;
            }

            @Override
            public void onInitFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        // Checked with no await, so init must report success before it returns.
        assertTrue(ready[0]);

        final String[] login = new String[1];
        QualerixMobileSDK.account.thirdpartyLogin("company-user", "company-token", new ILoginResultCallback() {
            @Override
            public void onLoginSucceed() {
                login[0] = "ok";
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                // Keeps both the code and the message, so a failed login shows both in the
                // assertion message.
                login[0] = errorCode + " " + errorMsg;
            }
        });
        await(() -> login[0] != null);
        assertEquals("ok", login[0]);
        String account = QualerixMobileSDK.account.getUserId();
        // Bound only after login, because the binding is keyed by the user id that the login
        // produced.
        DeviceCloudDevices.bind(account, "dev1", "t1", "Kitchen", "2.1.0");
        return account;
    }

    /**
     * User id of the signed-in account, used by tests that bind more devices to it.
     */
    private String account;

    @Before
    public void setUp() throws Exception {
        account = startSdk();
    }

    private List<SDKDevice> deviceList() throws Exception {
        // Holds the device list, or the error message on failure; the cast below assumes success.
        final Object[] result = new Object[1];
        QualerixMobileSDK.device.getDeviceList(new SDKGetDeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<SDKDevice> deviceList) {
                result[0] = deviceList;
            }

            @Override
            public void onGetDeviceListFailed(String errorCode, String errorMsg) {
                result[0] = errorMsg;
            }
        });
        await(() -> result[0] != null);
        @SuppressWarnings("unchecked") List<SDKDevice> list = (List<SDKDevice>) result[0];
        return list;
    }

    /**
     * Records a publish outcome; ok stays null until a callback fires, and run waits on that.
     */
    private static final class Result implements IChannelPublishCallback {
        Boolean ok;

        @Override
        public void onSucceed() {
            ok = true;
        }

        @Override
        public void onFailed() {
            ok = false;
        }
    }

    /**
     * Passes a fresh Result as the callback to the given call and blocks until it is answered. It
     * returns true on success and false on failure.
     */
    private Boolean run(java.util.function.Consumer<IChannelPublishCallback> call) throws Exception {
        Result result = new Result();
        call.accept(result);
        await(() -> result.ok != null);
        return result.ok;
    }

    /**
     * Fetches dev1's alarm list; on failure the error code is stored instead, and the cast then
     * assumes success.
     */
    private List<SDKAlarm> alarms() throws Exception {
        final Object[] result = new Object[1];
        QualerixMobileSDK.skill.alarm().getList("dev1", new SDKGetAlarmListCallback() {
            @Override
            public void onSucceed(List<SDKAlarm> alarmList) {
                result[0] = alarmList;
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                result[0] = errorCode;
            }
        });
        await(() -> result[0] != null);
        @SuppressWarnings("unchecked") List<SDKAlarm> list = (List<SDKAlarm>) result[0];
        return list;
    }

    @Test
    public void deviceListAndCurrentDevice() throws Exception {
        List<SDKDevice> devices = deviceList();
        assertEquals(1, devices.size());
        assertEquals("Kitchen", devices.get(0).getDeviceNick());
        assertEquals("t1", devices.get(0).getDevice_type_id());
        // After setCurrentDevice the SDK returns that device as current, checked here by id.
        QualerixMobileSDK.device.setCurrentDevice(devices.get(0));
        assertEquals("dev1", QualerixMobileSDK.device.getCurrentDevice().getDeviceId());
    }

    @Test
    public void cloudAlarmsAddListUpdateDelete() throws Exception {
        // The list fetch is what makes the SDK evaluate cloud-alarm support for the bound devices.
        deviceList();
        // Waits until dev1 is known to support cloud alarms, because that flag is set
        // asynchronously after the fetch.
        await(() -> RKSkillManager.cloudAlarmConfig().isSupportCloudAlarm("dev1"));

        // Added before the device's list was ever fetched: still answered, and kept in the cloud.
        SDKAlarm alarm = new SDKAlarm();
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setRepeatType("WEEKDAY");
        // The ext map has to exist before an entry can be put into it.
        alarm.setExt(new HashMap<>());
        alarm.getExt().put("alarm_tag", "work");
        assertTrue(run(cb -> QualerixMobileSDK.skill.alarm().add("dev1", alarm, cb)));
        // The add reached the cloud: the stub now holds one alarm for dev1.
        assertEquals(1, DeviceCloudAlarms.alarms.get("dev1").size());

        List<SDKAlarm> list = alarms();
        assertEquals(1, list.size());
        SDKAlarm stored = list.get(0);
        assertNotNull(stored.getId());
        assertEquals(7, stored.getHour());
        assertEquals("WEEKDAY", stored.getRepeatType());
        // The repeat text is derived from the repeat type; "WEEKDAY" is shown as 工作日.
        assertEquals("工作日", stored.getRepeatText());

        SDKAlarm later = new SDKAlarm();
        later.setHour(8);
        later.setMinute(0);
        later.setRepeatType("DAY");
        // Updates the stored alarm with the new fields; the cloud keeps the same alarmId, with
        // hour now 8.
        assertTrue(run(cb -> QualerixMobileSDK.skill.alarm().update("dev1", stored, later, cb)));
        JsonObject updated = DeviceCloudAlarms.alarms.get("dev1").get(0).getAsJsonObject();
        assertEquals(8, updated.get("hour").getAsInt());
        assertEquals(stored.getId(), updated.get("alarmId").getAsString());

        assertTrue(run(cb -> QualerixMobileSDK.skill.alarm().delete("dev1", stored, cb)));
        assertTrue(alarms().isEmpty());
        // Deleting it again fails at the cloud.
        assertFalse(run(cb -> QualerixMobileSDK.skill.alarm().delete("dev1", stored, cb)));
    }

    @Test
    public void cloudReminderDelete() throws Exception {
        deviceList();
        // Places a reminder with id r1 directly into the cloud stub for dev1, creating that
        // device's list if it is absent.
        DeviceCloudAlarms.reminds.computeIfAbsent("dev1", d -> new JsonArray())
                .add(JsonParser.parseString("{\"alarmId\":\"r1\",\"content\":\"call mum\"}"));
        final Object[] result = new Object[1];
        RKSkillManager.remindCloud().deleteRemind("dev1", "r1", new IOperationRemindCallback() {
            @Override
            public void onOperationRemindSucceed(EventRemindBean bean) {
                result[0] = bean;
            }

            @Override
            public void onOperationRemindFailed(String errorCode, String errorMsg) {
                result[0] = errorCode;
            }
        });
        await(() -> result[0] != null);
        // If the delete failed, the assertion message shows the error code instead.
        assertTrue(String.valueOf(result[0]), result[0] instanceof EventRemindBean);
        // The reminder is gone from the cloud stub's list.
        assertEquals(0, DeviceCloudAlarms.reminds.get("dev1").size());
    }

    @Test
    public void oldFirmwareKeepsAlarmsOnTheDevice() throws Exception {
        // dev2 has the same type as dev1 but runs 1.9.0, below the 2.0.0 minimum set in startSdk.
        DeviceCloudDevices.bind(account, "dev2", "t1", "Old", "1.9.0");
        deviceList();
        // Waiting for dev1 first ensures the support check has run before dev2's false is read.
        await(() -> RKSkillManager.cloudAlarmConfig().isSupportCloudAlarm("dev1"));
        assertFalse(RKSkillManager.cloudAlarmConfig().isSupportCloudAlarm("dev2"));
        // No cloud alarm list was ever created for dev2.
        assertNull(DeviceCloudAlarms.alarms.get("dev2"));
    }
}
