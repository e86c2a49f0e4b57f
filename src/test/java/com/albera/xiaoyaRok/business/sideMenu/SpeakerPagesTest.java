/*
 * Drives the speaker-facing pages end to end. setUp seeds a night-mode config for dev1 through
 * onBound, starts the app with that one device and fixes the version the speaker reports. Each
 * test then opens a page, acts on its views and waits until the speaker, the device cloud or the
 * screen shows the result. got reads what the speaker has received, layOut makes an off-screen
 * list create its rows, and text reads a label. The last two tests call the device and child-mode
 * managers directly to check their failure paths.
 */
package com.albera.xiaoyaRok.business.sideMenu;

import static com.albera.xiaoyaRok.SignedIn.await;
import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.business.sideMenu.deviceManager.DeviceManagerFragment;
import com.albera.xiaoyaRok.business.sideMenu.deviceManager.DeviceUpdateFragment;
import com.albera.xiaoyaRok.business.sideMenu.timingCloseDevice.TimingCloseDeviceFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.ChildModeManager;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.module.sideMenu.fragment.ChildModeFragment;
import com.albera.xiaoyaRok.module.sideMenu.fragment.NightModeFragment;
import com.albera.xiaoyaRok.module.sideMenu.fragment.TimedSleepFragment;
import com.albera.xiaoyaRok.module.sideMenu.model.EventChildMode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.DeviceChannel;
import stubs.DeviceCloud;
import stubs.DeviceCloudDevices;
import stubs.DeviceCloudServices;

/** The pages that talk to the speaker: system update, sleep timer, night mode, child mode. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerPagesTest {
    private final SideMenuTestSupport app = new SideMenuTestSupport();
    /**
     * The one speaker start connects, for dev1.
     */
    private DeviceChannel.Speaker speaker;

    @Before
    public void setUp() throws Exception {
        // Stored as a JSON string in dev1's custom_config; its unpadded times are what the
        // night-mode test later expects shown zero-padded and saved back unchanged.
        app.onBound = () -> DeviceCloudDevices.namespace("dev1", "custom_config")
                .addProperty("nightMode", "{\"action\":\"open\",\"startTime\":\"23:0\",\"endTime\":\"6:30\"}");
        app.start(new String[]{"dev1", "Kitchen", ""});
        speaker = app.speakers.get(0);
        // Set after start; the update-check test expects this exact string back as the current
        // version.
        speaker.version = "xiaoya-20181001";
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * True once any message the speaker received carries this topic.
     */
    private boolean got(String topic) {
        return speaker.received.stream().anyMatch(m -> topic.equals(m.get("topic").getAsString()));
    }

    /** The page is not on screen; its list lays out its rows when asked. */
    private static void layOut(View list) {
        // A RecyclerView creates and binds its child rows only during layout, so getChildCount
        // stays 0 until this measures it exactly at 1080 by 1920 and lays it out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * The id must name a TextView; anything else fails with a ClassCastException.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void systemUpdateChecksTheVersionAndStartsTheUpdate() throws Exception {
        // Makes the speaker offer this newer version when asked.
        speaker.newVersion = "xiaoya-20190101";
        DeviceManagerFragment manager = app.open(DeviceManagerFragment.class);
        // Waits for the manager page to show the device before clicking its update row.
        await(() -> manager.getView().findViewById(R.id.tv_device_name) != null);
        click(manager, R.id.rl_device_update);
        DeviceUpdateFragment page = (DeviceUpdateFragment) SignedIn.top(app.host);
        View view = page.getView();
        await(() -> "xiaoya-20190101".equals(text(view, R.id.tv_version_name)));
        // The update content is the offered version prefixed with "system ".
        assertEquals("system xiaoya-20190101", text(view, R.id.tv_update_content));
        Button update = view.findViewById(R.id.btn_update);
        assertEquals(page.getString(R.string.device_manager_device_update_now), update.getText().toString());

        // Pressing update must reach the speaker, whose version becomes the offered one, while the
        // page switches its title to updating and hides the button.
        assertTrue(update.performClick());
        await(() -> "xiaoya-20190101".equals(speaker.version));
        assertEquals(page.getString(R.string.device_manager_device_updating), text(view, R.id.tv_update_title));
        assertEquals(View.GONE, update.getVisibility());
    }

    @Test
    public void systemUpdateCheckTimesOutAfter15sAndChecksAgain() throws Exception {
        // The speaker never answers the update check, so only the page's own timer can end it.
        speaker.unanswered.add("sys_update_available");
        DeviceUpdateFragment page = app.open(DeviceUpdateFragment.class);
        View view = page.getView();
        await(() -> got("sys_update_available"));
        // At 14 s the page is still checking and one more second brings the timeout, so the
        // timeout falls after 14 s and no later than 15 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(page.getString(R.string.device_manager_device_checking_update), text(view, R.id.tv_status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(page.getString(R.string.device_manager_device_check_timeout), text(view, R.id.tv_status));

        // Once the speaker answers again, the recheck finds no newVersion and reports the version
        // set in setUp as already current.
        speaker.unanswered.clear();
        Button recheck = view.findViewById(R.id.btn_update);
        assertEquals(page.getString(R.string.device_manager_device_recheck), recheck.getText().toString());
        assertTrue(recheck.performClick());
        await(() -> page.getString(R.string.device_manager_device_already_updated).equals(text(view, R.id.tv_update_title)));
        assertEquals("xiaoya-20181001", text(view, R.id.tv_version_name));
    }

    @Test
    public void sleepTimerSetsAndCancelsTheSpeakersTimer() throws Exception {
        // opened from the main screen's sleep icon
        MainFragment main = (MainFragment) app.host.getTopFragment();
        // The sleep page is reached from the main screen's own icon, not from open.
        assertEquals(View.VISIBLE, main.getView().findViewById(R.id.img_timed_mode).getVisibility());
        click(main, R.id.img_timed_mode);
        TimingCloseDeviceFragment page = (TimingCloseDeviceFragment) SignedIn.top(app.host);
        RecyclerView rows = page.getView().findViewById(R.id.rv_setting);
        // the speaker's answer to the query arrives as a TimeCloseEvent
        await(() -> got("timing_sleep"));
        layOut(rows);
        // Seven options; row 0 cancels the timer and row 3 is the 1800 s option, 30 minutes.
        assertEquals(7, rows.getChildCount());

        rows.getChildAt(3).performClick();
        await(() -> speaker.sleepSec == 1800 && speaker.sleepAt > 0);
        // Laid out again on every poll, because a row shows its new state only after it is rebound
        // during layout.
        await(() -> {
            layOut(rows);
            return rows.getChildAt(3).findViewById(R.id.tv_close_time).getVisibility() == View.VISIBLE;
        });
        // The close time reads as a day word, a half-day word, two spaces and HH:mm.
        assertTrue(text(rows.getChildAt(3), R.id.tv_close_time).matches("(今日|次日)(上午|下午)  \\d\\d:\\d\\d"));

        // Cancelling clears sleepAt on the speaker, and the close time on row 3 is hidden again.
        rows.getChildAt(0).performClick();
        await(() -> speaker.sleepAt == 0);
        await(() -> {
            layOut(rows);
            return rows.getChildAt(3).findViewById(R.id.tv_close_time).getVisibility() == View.GONE;
        });
    }

    @Test
    public void timedSleepPageShowsItsTimesAndSwitches() throws Exception {
        // Both times are already shown when the page opens, without waiting on the speaker.
        TimedSleepFragment page = app.open(TimedSleepFragment.class);
        View view = page.getView();
        assertEquals("11:30", text(view, R.id.tv_start_time));
        assertEquals("08:30", text(view, R.id.tv_end_time));
        Switch timed = view.findViewById(R.id.switch_timed_sleep);
        // Checking the switch shows the time rows and unchecking hides them.
        timed.setChecked(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_start_time).getVisibility());
        timed.setChecked(false);
        assertEquals(View.GONE, view.findViewById(R.id.ll_end_time).getVisibility());
    }

    @Test
    public void nightModeReadsAndSavesThroughTheDeviceCloud() throws Exception {
        NightModeFragment page = app.open(NightModeFragment.class);
        View view = page.getView();
        // switch_off is the on switch here: checked means night mode is open.
        Switch on = view.findViewById(R.id.switch_off);
        // The seeded 23:0 and 6:30 are shown zero-padded as 23:00 and 06:30.
        await(() -> "23:00".equals(text(view, R.id.tv_start_time)));
        assertEquals("06:30", text(view, R.id.tv_end_time));
        assertTrue(on.isChecked());

        // Unchecking saves action close to the cloud but keeps the times in their stored unpadded
        // form, and it hides the time rows.
        on.setChecked(false);
        await(() -> DeviceCloudDevices.namespace("dev1", "custom_config").has("nightMode")
                && JsonParser.parseString(DeviceCloudDevices.namespace("dev1", "custom_config").get("nightMode").getAsString())
                .getAsJsonObject().get("action").getAsString().equals("close"));
        JsonObject saved = JsonParser.parseString(DeviceCloudDevices.namespace("dev1", "custom_config")
                .get("nightMode").getAsString()).getAsJsonObject();
        assertEquals("23:0", saved.get("startTime").getAsString());
        assertEquals("6:30", saved.get("endTime").getAsString());
        assertEquals(View.GONE, view.findViewById(R.id.ll_start_time).getVisibility());
    }

    @Test
    public void childModeReadsAndSwitches() throws Exception {
        // In the cloud, 0 is the on state: the switch shows checked for it, and unchecking writes
        // 1.
        DeviceCloudServices.childMode.put("dev1", 0);
        ChildModeFragment page = app.open(ChildModeFragment.class);
        View view = page.getView();
        Switch on = view.findViewById(R.id.switch_off);
        // shown once the firmware is new enough and the cloud answered the status query: on
        await(() -> view.findViewById(R.id.ll_device_online).getVisibility() == View.VISIBLE && on.isChecked());

        // Each toggle writes to the cloud before the next one: off gives 1, on gives 0.
        on.setChecked(false);
        await(() -> Integer.valueOf(1).equals(DeviceCloudServices.childMode.get("dev1")));
        on.setChecked(true);
        await(() -> Integer.valueOf(0).equals(DeviceCloudServices.childMode.get("dev1")));
        // the speaker says one of its tips
        await(() -> got("asr"));
        on.setChecked(false);
        await(() -> Integer.valueOf(1).equals(DeviceCloudServices.childMode.get("dev1")));

        // leaving by the title bar tells the main screen (which found it on at the start)
        click(page, R.id.iv_menu_btn);
        // The sticky event carries the final off state, and the page is removed.
        assertFalse(EventBus.getDefault().getStickyEvent(EventChildMode.class).getChildMode());
        assertFalse(page.isAdded());
    }

    @Test
    public void withTheDeviceClearedDeviceCallsFailAtOnce() throws Exception {
        // Clears the current device in both device managers at once.
        DeviceManager.getInstance().setCurrentDevice(null, null);
        assertNull(QualerixDeviceManager.getInstance().getCurrentDevice());
        assertEquals("", DeviceManager.getInstance().getCurrentDeviceId());
        // The callbacks override only their failure methods, so a success would leave these slots
        // null.
        final String[] failures = new String[2];
        QualerixDeviceManager.getInstance().pingDevice(null, new Callback<Boolean>() {
            @Override
            public void onError(String msg) {
                failures[0] = msg;
            }
        });
        QualerixDeviceManager.getInstance().sendMessage("timing_sleep", "{\"action\":\"query\"}", new Callback<String>() {
            @Override
            public void onFail(String msg) {
                failures[1] = msg;
            }
        });
        // Checked straight after the calls with no waiting, so both calls fail before they return.
        assertEquals("no current device", failures[0]);
        assertEquals("no current device", failures[1]);
    }

    @Test
    public void childModeRequestWithAStaleTokenIsRefused() throws Exception {
        // With tokens expired, openChildMode is refused; childMode was not seeded in this test, so
        // an empty map shows nothing was written.
        DeviceCloud.expireTokens();
        final String[] failure = new String[1];
        ChildModeManager.getInstance().openChildMode(new Callback() {
            @Override
            public void onFailure(String msg) {
                failure[0] = msg;
            }
        });
        await(() -> failure[0] != null);
        assertEquals("invalid token", failure[0]);
        assertTrue(DeviceCloudServices.childMode.isEmpty());
    }
}
