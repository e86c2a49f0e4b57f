/*
 * Drives the alarm screens end to end under Robolectric: each test opens the clock list, adds an
 * alarm on the edit page, changes it and deletes it, then checks both the on-screen rows and where
 * the alarm ended up. setUp starts one signed-in speaker "dev1", resets the device-cloud alarm and
 * skill stubs, serves one bell file, and makes the SDK reload its cloud-alarm support list,
 * waiting until dev1 counts as cloud-backed. The second test removes that support entry and
 * reloads, so the same UI flow stores alarms on the speaker instead of in DeviceCloudAlarms.
 * tearDown stops the app and then calls retrofitAsBefore to undo retrofitAsOnDevice.
 */
package com.albera.xiaoyaRok.business.skill.clock;

import static com.albera.xiaoyaRok.business.skill.SkillJobsTest.await;
import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.click;
import static com.albera.xiaoyaRok.business.skill.SkillJobsTest.idle;
import static com.albera.xiaoyaRok.business.skill.SkillJobsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport;
import com.albera.xiaoyaRok.business.skill.SkillJobsTest;
import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.manager.MediaPlayerManager;
import com.albera.xiaoyaRok.manager.MusicDownLoadManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerix.mobile.skill.lib.RKSkillManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import stubs.DeviceCloudAlarms;
import stubs.DeviceCloudDevices;
import stubs.DeviceCloudSkills;

/**
 * My alarms: the list, add and edit with a star-bell ring and its preview, delete; in the device cloud,
 * and on a speaker whose type has no cloud alarms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ClockJobsTest {
    /**
     * JUnit 4 builds a new test instance for every test method, so each test gets its own
     * SideMenuTestSupport and its own started app.
     */
    private final SideMenuTestSupport app = new SideMenuTestSupport();

    @Before
    public void setUp() throws Exception {
        SkillJobsTest.retrofitAsOnDevice();
        // The speaker reports version 2.1.0, which is above the 2.0.0 minimum in the cloudAlarm
        // entry below; the await at the end of setUp depends on dev1 matching that entry.
        app.start(new String[]{"dev1", "Kitchen", "2.1.0"});
        SkillJobsTest.contentSignedIn();
        // Reset comes before register so alarms saved by an earlier test are gone; the second test
        // relies on this when it asserts that no dev1 list exists at all.
        DeviceCloudAlarms.reset();
        DeviceCloudAlarms.register();
        DeviceCloudSkills.reset();
        DeviceCloudSkills.register("audio.content.example");
        // The first test later checks that the stored alarm names this "bell/1.mp3" path.
        DeviceCloudSkills.files.put("audio.content.example/bell/1.mp3", "ID3 morning");
        // The speaker type keeps its alarms in the cloud from 2.0.0 on; the SDK reads that at login.
        DeviceCloudDevices.compat.put("cloudAlarm", JsonParser.parseString("[{\"deviceTypeId\":\"t1\",\"miniVersion\":\"2.0.0\"}]").getAsJsonArray());
        RKSkillManager.cloudAlarmConfig().getAlarmCloudSupport();
        // The support list is fetched asynchronously, so the test must wait here; if the list were
        // opened before the flag turned true, the screens would take the speaker path.
        await(() -> RKSkillManager.cloudAlarmConfig().isSupportCloudAlarm("dev1"));
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
        SkillJobsTest.retrofitAsBefore();
    }

    /**
     * Reads the manager's private mediaPlayer field by reflection, so renaming that field breaks
     * this helper; it returns false when no player has been created yet, that is, before any
     * preview.
     */
    private static boolean playing() throws Exception {
        MediaPlayerManager player = MusicDownLoadManager.getInstance().getPlayer();
        if (player == null) return false;
        Field field = MediaPlayerManager.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer mediaPlayer = (MediaPlayer) field.get(player);
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Test
    public void emptyListThenAddWithRingEditAndDelete() throws Exception {
        ClockListFragment list = app.open(ClockListFragment.class);
        // The empty-state layout shows only once the list has loaded, and it is empty because
        // DeviceCloudAlarms was reset.
        await(() -> list.getView().findViewById(R.id.layout_no_clock_content).getVisibility() == View.VISIBLE);

        // add: 07:30 on weekdays with the first star bell, previewed
        click(list, R.id.edit_clock);
        ClockEditFragment edit = page(app, ClockEditFragment.class);
        TimePicker time = edit.getView().findViewById(R.id.tp_clock_time);
        time.setCurrentHour(7);
        time.setCurrentMinute(30);
        RecyclerView repeat = edit.getView().findViewById(R.id.rv_clock_frequency);
        // The frequency option at adapter position 2 must be the weekday option, because the
        // stored alarm is later expected to have repeatType WEEKDAY.
        repeat.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(edit, R.id.rl_clock_ring);
        ClockStarBellFragment bells = page(app, ClockStarBellFragment.class);
        RecyclerView bellList = bells.getView().findViewById(R.id.my_recycler_view);
        // The bell list fills asynchronously, so the first row's view holder may not exist yet.
        await(() -> bellList.getAdapter() != null && bellList.findViewHolderForAdapterPosition(0) != null);
        // ShadowMediaPlayer can only play a source it has media info for (here a 3000 ms clip), so
        // the preview reads the bell from appDir and this must be registered before the click.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BaseConstant.appDir + "ring/1.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Clicking the row's bell icon starts a preview, while clicking the row itself (below)
        // selects the bell.
        bellList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_star_bell).performClick();
        await(ClockJobsTest::playing);
        bellList.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // leaving the picker stops the preview and hands the bell back
        app.host.onBackPressed();
        idle();
        // Leaving the bell page must stop the preview; otherwise the player found by playing()
        // would still report isPlaying.
        assertTrue(!playing());
        assertEquals("早安", ((TextView) edit.getView().findViewById(R.id.tv_clock_ring)).getText().toString());
        // Saving returns to the list, so the rows are read from the list fragment and not from the
        // edit page.
        click(edit, R.id.tv_function);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 1);
        JsonObject stored = DeviceCloudAlarms.alarms.get("dev1").get(0).getAsJsonObject();
        assertEquals(7, stored.get("hour").getAsInt());
        assertEquals(30, stored.get("minute").getAsInt());
        assertEquals("WEEKDAY", stored.get("repeatType").getAsString());
        assertTrue(stored.toString(), stored.toString().contains("bell/1.mp3"));
        // Lets the adapter finish binding before the row's time text is read.
        idle();
        assertEquals("07:30", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)).getText().toString());

        // edit: to 08:00
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_content).performClick();
        idle();
        ClockEditFragment change = page(app, ClockEditFragment.class);
        ((TimePicker) change.getView().findViewById(R.id.tp_clock_time)).setCurrentHour(8);
        ((TimePicker) change.getView().findViewById(R.id.tp_clock_time)).setCurrentMinute(0);
        click(change, R.id.tv_function);
        await(() -> DeviceCloudAlarms.alarms.get("dev1").get(0).getAsJsonObject().get("hour").getAsInt() == 8);
        JsonArray alarms = DeviceCloudAlarms.alarms.get("dev1");
        assertEquals(1, alarms.size());
        // An unchanged alarmId and a list size of one show that the edit updated the alarm in
        // place instead of adding a second one.
        assertEquals(stored.get("alarmId"), alarms.get(0).getAsJsonObject().get("alarmId"));

        // delete
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        await(() -> DeviceCloudAlarms.alarms.get("dev1").size() == 0);
        await(() -> list.getView().findViewById(R.id.layout_no_clock_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSpeakerWithoutCloudAlarmsKeepsThemItself() throws Exception {
        // The cloud names no type with cloud alarms: the SDK asks the speaker over the channel.
        DeviceCloudDevices.compat.remove("cloudAlarm");
        RKSkillManager.cloudAlarmConfig().getAlarmCloudSupport();
        await(() -> !RKSkillManager.cloudAlarmConfig().isSupportCloudAlarm("dev1"));
        ClockListFragment list = app.open(ClockListFragment.class);
        await(() -> list.getView().findViewById(R.id.layout_no_clock_content).getVisibility() == View.VISIBLE);

        click(list, R.id.edit_clock);
        ClockEditFragment edit = page(app, ClockEditFragment.class);
        ((TimePicker) edit.getView().findViewById(R.id.tp_clock_time)).setCurrentHour(6);
        ((TimePicker) edit.getView().findViewById(R.id.tp_clock_time)).setCurrentMinute(45);
        click(edit, R.id.tv_function);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("06:45", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)).getText().toString());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_content).performClick();
        idle();
        ClockEditFragment change = page(app, ClockEditFragment.class);
        ((TimePicker) change.getView().findViewById(R.id.tp_clock_time)).setCurrentHour(9);
        click(change, R.id.tv_function);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null && "09:45".equals(
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)).getText().toString()));
        assertEquals(1, rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        await(() -> list.getView().findViewById(R.id.layout_no_clock_content).getVisibility() == View.VISIBLE);
        // The alarm lived only in the speaker's own list, and the cloud stub never received an
        // entry for dev1, not even an empty list.
        assertTrue(app.speakers.get(0).alarms.isEmpty());
        assertTrue(DeviceCloudAlarms.alarms.get("dev1") == null);
    }
}
