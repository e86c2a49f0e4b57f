/*
 * Tests the skills tab and the pages a skill opens. setUp seeds the device cloud's catalogue for
 * device type t1 in server order, resets the skill manager singleton, makes Retrofit deliver on
 * the main thread, starts the app and the content SDK, then loads the tab and waits for its six
 * skills. The static helpers are public and take the SideMenuTestSupport they act on: idle and
 * await move the main looper's clock, unlike SideMenuTestSupport.idle, layout attaches the main
 * window so pages get measured, and page searches the whole fragment tree. Each test picks a skill
 * by its index in the sorted list and checks both the page and what the skill store recorded.
 */
package com.albera.xiaoyaRok.business.skill;

import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport;
import com.albera.xiaoyaRok.business.skill.clock.ClockListFragment;
import com.albera.xiaoyaRok.business.skill.geely.GeelyCarListFragment;
import com.albera.xiaoyaRok.business.skill.geely.GeelyDetailSkillFragment;
import com.albera.xiaoyaRok.business.skill.timingBroadcast.TimingBroadcastSkillFragment;
import com.albera.xiaoyaRok.manager.SkillManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.ContentServer;
import stubs.DeviceCloudDevices;
import stubs.DeviceCloudSkills;
import sun.misc.Unsafe;

/** The skills tab and a skill's page, against the device cloud's skill store. */
@RunWith(RobolectricTestRunner.class)
public class SkillJobsTest {
    /**
     * Skill ids fed to the catalogue; whatever order the server sends them in, the list test
     * expects timing, anion, alarm, speaker0, speaker1, other. CAR is added only by the car test,
     * where it sorts last at index 6.
     */
    static final String TIMING = "RD16EC79A5AB46FBBFBFB683D82E2FB9", ANION = "REDE188BECB74251AD6CE65ECE8A888C",
            ALARM = "R05A20771E99463ABEBCDFDDE34B07E2", SPEAKER0 = "R6B4FEE95A274B60B69F43BD92ABED1D",
            SPEAKER1 = "RCAD4BCEE3F5433DB895BDF8EE7AF7D4", OTHER = "R0THER0000000000000000000000000",
            CAR = "RF88839D2669420BAF59EB504F89F207";
    private final SideMenuTestSupport app = new SideMenuTestSupport();

    /**
     * Every entry shares the account, icon and sampleWords, whose two phrases around the @!@
     * marker are what the detail test counts as two sample rows.
     */
    static JsonObject skill(String id, String name) {
        JsonObject skill = new JsonObject();
        skill.addProperty("skillId", id);
        skill.addProperty("skillName", name);
        skill.addProperty("accountName", "dev");
        skill.addProperty("description", name + " skill");
        skill.addProperty("icon", "ic_skill_default");
        skill.addProperty("sampleWords", "几点了@!@现在几点");
        return skill;
    }

    /**
     * Retrofit picks its platform by the VM's name: on this JVM it would answer on OkHttp's threads,
     * on a device it answers on the main thread, where the pages touch their views. As on a device.
     */
    public static void retrofitAsOnDevice() throws Exception {
        // The field is read and written at its static base and offset through Unsafe rather than
        // by Field.set; the Android platform's no-argument constructor is not public, hence
        // setAccessible.
        Field field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Object base = unsafe.staticFieldBase(field);
        long offset = unsafe.staticFieldOffset(field);
        // The JVM platform is captured before it is replaced, so afterTest can put exactly that
        // object back.
        Object jvm = unsafe.getObject(base, offset);
        unsafe.putObject(base, offset, android.newInstance());
        // and back for the tests that follow
        afterTest = () -> unsafe.putObject(base, offset, jvm);
    }

    /**
     * A no-op until retrofitAsOnDevice runs, so retrofitAsBefore does nothing harmful in a
     * teardown whose setup failed early; each retrofitAsOnDevice call replaces it.
     */
    private static Runnable afterTest = () -> { };

    /** Undoes retrofitAsOnDevice. */
    public static void retrofitAsBefore() {
        afterTest.run();
    }

    /** Runs the main looper 50 ms on, so the posted frames (layout) and short delays come due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lays the window out again at its size, as its next frame does. */
    public static void relayout(SideMenuTestSupport app) {
        // Uses the decor's current width and height as exact specs, so it re-runs layout at the
        // size layout gave the window; the car test calls it while polling because rows appear
        // only during layout.
        View root = app.host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Runs the main looper, its clock 10 ms on each round (delayed posts come due), until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall time. Each round moves the looper clock 10 ms and sleeps 5
        // ms of real time so answers from network threads can arrive, and a condition still false
        // past the deadline fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** The content SDK started and signed in as the app does after its login. */
    public static void contentSignedIn() {
        // The content token is granted for CONTENT_USER, turned into JSON text and parsed back
        // into the SDK's token type before it is saved.
        XmlySDKManager.getInstance(false).init(null);
        XmlyTokenUtil.saveToken(XmlyAuth2AccessToken.parseAccessToken(
                ContentServer.grantToken(SideMenuTestSupport.CONTENT_USER).toString()));
    }

    /** Shows the main screen's window (as the window manager does for a resumed activity), so it is laid out. */
    public static void layout(SideMenuTestSupport app) {
        View root = app.host.getWindow().getDecorView();
        // makeVisible adds the activity's mDecor to its window manager, so mDecor is first set to
        // the window's decor view; once the window is attached, later calls only idle.
        // SideMenuTestSupport.stop removes this window again.
        if (!root.isAttachedToWindow()) {
            ReflectionHelpers.setField(app.host, "mDecor", root);
            ReflectionHelpers.callInstanceMethod(app.host, "makeVisible");
        }
        idle();
    }

    /** The page of the class the main screen shows on top (or holds as a tab). */
    public static <T extends Fragment> T page(SideMenuTestSupport app, Class<T> type) {
        layout(app);
        // Breadth-first: the list grows as each fragment's children are appended and the index
        // loop reaches them too. found keeps the last match in that order, so a nested or later
        // page wins over an earlier one; null if none matches.
        List<Fragment> all = new ArrayList<>(app.host.getSupportFragmentManager().getFragments());
        T found = null;
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) found = type.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return found;
    }

    /**
     * The skills tab found in setUp; its adapter holds the sorted list that the indices in the
     * tests refer to.
     */
    private SkillFragment skills;

    @Before
    public void setUp() throws Exception {
        JsonArray t1 = new JsonArray();
        // in the server's order, not the app's
        for (String[] s : new String[][]{{OTHER, "other"}, {SPEAKER1, "speaker1"}, {ALARM, "alarm"},
                {SPEAKER0, "speaker0"}, {ANION, "anion"}, {TIMING, "timing"}}) {
            t1.add(skill(s[0], s[1]));
        }
        // Cleared first so nothing a previous test added is served again; t1 is the device type
        // start binds dev1 under.
        DeviceCloudSkills.reset();
        DeviceCloudSkills.catalogue.put("t1", t1);
        // The manager outlives a Robolectric application: its pages and a request left in flight go with it.
        ReflectionHelpers.setField(SkillManager.getInstance(), "requesting", false);
        ((java.util.Set<?>) ReflectionHelpers.getField(SkillManager.getInstance(), "skillCallbacks")).clear();
        // Switched before the app starts, so no request made during start or after answers off the
        // main thread.
        retrofitAsOnDevice();
        app.start(new String[]{"dev1", "Kitchen", "2.1.0"});
        // After start, since the content SDK is signed in as the app does after its login.
        contentSignedIn();
        DeviceCloudSkills.register();
        skills = page(app, SkillFragment.class);
        skills.loadData();
        // Waits for all six seeded skills, which also proves the tab's load went through.
        await(() -> skills.mSkillListAdapter.getSkills() != null && skills.mSkillListAdapter.getSkills().size() == 6);
    }

    @After
    public void tearDown() throws Exception {
        // The app is stopped before Retrofit's platform is put back.
        app.stop();
        retrofitAsBefore();
    }

    @Test
    public void listIsGroupedAndOrderedBySkillManagerTables() {
        List<String> names = new ArrayList<>();
        for (DeviceSkillResponseBean.SkillsBean s : skills.mSkillListAdapter.getSkills()) names.add(s.getSkillName());
        // device-type group, then skill ids by rank, then speaker types by rank, then the rest
        assertEquals("[timing, anion, alarm, speaker0, speaker1, other]", names.toString());
    }

    @Test
    public void detailDisablesAndEnablesWithSampleWords() throws Exception {
        // In the sorted list, index 2 is alarm; the 50 ms idle lets the detail page come up.
        skills.onSkillClick(2);
        idle();
        SkillDetailFragment detail = page(app, SkillDetailFragment.class);
        assertEquals("alarm", ((TextView) detail.getView().findViewById(R.id.tv_skill_title)).getText().toString());
        RecyclerView samples = detail.getView().findViewById(R.id.my_recycler_view);
        // Two rows, from the two phrases in sampleWords.
        assertEquals(2, samples.getAdapter().getItemCount());
        // the alarm skill's entry opens the alarm list
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.tv_function).getVisibility());
        assertEquals("我的闹钟", ((TextView) detail.getView().findViewById(R.id.tv_function)).getText().toString());

        TextView button = detail.getView().findViewById(R.id.tv_skill_switch);
        // The label flips between 禁用 and 启用, and the store's disabled set for the account gains
        // ALARM and then loses it again.
        assertEquals("禁用", button.getText().toString());
        click(detail, R.id.tv_skill_switch);
        await(() -> "启用".equals(button.getText().toString()));
        assertTrue(DeviceCloudSkills.disabled.get(app.account).contains(ALARM));
        click(detail, R.id.tv_skill_switch);
        await(() -> "禁用".equals(button.getText().toString()));
        assertFalse(DeviceCloudSkills.disabled.get(app.account).contains(ALARM));

        click(detail, R.id.tv_function);
        await(() -> page(app, ClockListFragment.class) != null);
    }

    @Test
    public void hourlyAnnouncementIsSavedAsACron() throws Exception {
        app.speakers.get(0).version = "2.1.0-20190101";
        // Index 0 is the timing skill.
        skills.onSkillClick(0);
        TimingBroadcastSkillFragment timing = page(app, TimingBroadcastSkillFragment.class);
        Switch on = timing.getView().findViewById(R.id.switch_off);
        TextView start = timing.getView().findViewById(R.id.tv_start_time);
        // none saved yet: off, with the default hours
        await(() -> "10:00".equals(start.getText().toString()));
        assertFalse(on.isChecked());
        JsonObject config = DeviceCloudDevices.namespace("dev1", "custom_config");
        // Turning it on writes custom_config_time_task as a JSON string; in the cron "0 0 10-20 *
        // * ?" the leading fields are second, minute and hour, so it fires on the hour from 10 to
        // 20, starting at the 10:00 shown.
        on.performClick();
        await(() -> config.has("custom_config_time_task"));
        JsonObject task = JsonParser.parseString(config.get("custom_config_time_task").getAsString()).getAsJsonObject();
        assertEquals("0 0 10-20 * * ?", task.get("time").getAsString());
        assertEquals("open", task.get("switch").getAsString());

        // Saving 8 from the start-hour picker changes the cron's hour range to 8-20 and the label
        // to 08:00.
        click(timing, R.id.tv_start_time);
        Dialog hours = ShadowDialog.getLatestDialog();
        ((NumberPicker) hours.findViewById(R.id.np_hour)).setValue(8);
        hours.findViewById(R.id.tv_time_save).performClick();
        await(() -> config.get("custom_config_time_task").getAsString().contains("0 0 8-20 * * ?"));
        assertEquals("08:00", start.getText().toString());

        // Switching off removes the key from the config rather than saving a closed state.
        on.performClick();
        await(() -> !config.has("custom_config_time_task"));
    }

    @Test
    public void carAccountSkillBindsACarOfTheAccount() throws Exception {
        // Appended after load, so loadData runs again and the list grows to seven with the car
        // skill last at index 6.
        DeviceCloudSkills.catalogue.get("t1").add(skill(CAR, "car"));
        // dev1's vehicle record has token car-token and active 0, and two cars are listed under
        // that token, so the page starts with the unbound label.
        DeviceCloudSkills.vehicles.put("dev1", JsonParser.parseString("{\"token\":\"car-token\",\"active\":0}").getAsJsonObject());
        DeviceCloudSkills.cars.put("car-token", JsonParser.parseString(
                "[{\"vin\":\"VIN1\",\"open_car_id\":\"c1\"},{\"vin\":\"VIN2\",\"open_car_id\":\"c2\"}]").getAsJsonArray());
        skills.loadData();
        await(() -> skills.mSkillListAdapter.getSkills().size() == 7);
        skills.onSkillClick(6);
        GeelyDetailSkillFragment detail = page(app, GeelyDetailSkillFragment.class);
        TextView car = detail.getView().findViewById(R.id.tv_geely_car);
        await(() -> "未绑定车辆".equals(car.getText().toString()));

        click(detail, R.id.tv_geely_manage);
        await(() -> page(app, GeelyCarListFragment.class) != null);
        GeelyCarListFragment cars = page(app, GeelyCarListFragment.class);
        RecyclerView rows = cars.getView().findViewById(R.id.my_recycler_view);
        // The list is laid out again on every poll, because the second row only gets a view holder
        // once the window is laid out.
        await(() -> {
            relayout(app);
            return rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null;
        });
        // Row 1 selects the second car; leaving by the menu button asks for confirmation, and its
        // ok button commits the choice.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(cars, R.id.iv_menu_btn);
        ShadowDialog.getLatestDialog().findViewById(com.ximalaya.ting.android.xdeviceframework.R.id.ok_btn).performClick();
        await(() -> "已绑定车辆：VIN2".equals(car.getText().toString()));
        // The store marks the vehicle active and records the chosen car's open_car_id.
        assertEquals(1, DeviceCloudSkills.vehicles.get("dev1").get("active").getAsInt());
        assertEquals("c2", DeviceCloudSkills.vehicles.get("dev1").get("open_car_id").getAsString());
    }

    @Test
    public void anionSkillShowsTheDeviceSwitchInsteadOfEnable() {
        // Index 1 is anion: its detail page shows the device switch instead of the enable toggle
        // and has no function entry.
        skills.onSkillClick(1);
        idle();
        SkillDetailFragment detail = page(app, SkillDetailFragment.class);
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.switch_device).getVisibility());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.tv_skill_switch).getVisibility());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.tv_function).getVisibility());
    }

    @Test
    public void aSkillTheDeviceTypeLacksIsNotSwitched() throws Exception {
        // The store no longer has the skill: the page says so and keeps its state.
        DeviceCloudSkills.catalogue.get("t1").remove(0);
        // remove(0) drops OTHER, the first in server order, while the loaded list still shows it
        // last at index 5.
        skills.onSkillClick(5);
        idle();
        SkillDetailFragment detail = page(app, SkillDetailFragment.class);
        assertEquals("other", ((TextView) detail.getView().findViewById(R.id.tv_skill_title)).getText().toString());
        click(detail, R.id.tv_skill_switch);
        // The switch fails with the "close failed" toast; the label stays 禁用 and the account's
        // disabled set stays empty.
        await(() -> "close failed".equals(SideMenuTestSupport.lastToast()));
        assertEquals("禁用", ((TextView) detail.getView().findViewById(R.id.tv_skill_switch)).getText().toString());
        assertTrue(DeviceCloudSkills.disabled.get(app.account).isEmpty());
    }
}
