package com.albera.xiaoyaRok.business.skill;

import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.await;
import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.click;
import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport;
import com.albera.xiaoyaRok.business.skill.clock.ClockListFragment;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.DeviceCloudSkills;

/** The skills tab and a skill's page, against the device cloud's skill store. */
@RunWith(RobolectricTestRunner.class)
public class SkillJobsTest {
    static final String TIMING = "RD16EC79A5AB46FBBFBFB683D82E2FB9", ANION = "REDE188BECB74251AD6CE65ECE8A888C",
            ALARM = "R05A20771E99463ABEBCDFDDE34B07E2", SPEAKER0 = "R6B4FEE95A274B60B69F43BD92ABED1D",
            SPEAKER1 = "RCAD4BCEE3F5433DB895BDF8EE7AF7D4", OTHER = "R0THER0000000000000000000000000";
    private final SideMenuTestSupport app = new SideMenuTestSupport();

    static JsonObject skill(String id, String name) {
        JsonObject skill = new JsonObject();
        skill.addProperty("skillId", id);
        skill.addProperty("skillName", name);
        skill.addProperty("accountName", "dev");
        skill.addProperty("description", name + " skill");
        skill.addProperty("sampleWords", "几点了@!@现在几点");
        return skill;
    }

    /** The page of the class the main screen shows on top (or holds as a tab). */
    public static <T extends Fragment> T page(SideMenuTestSupport app, Class<T> type) {
        List<Fragment> all = new ArrayList<>(app.host.getSupportFragmentManager().getFragments());
        all.addAll(((Fragment) app.host.getTopFragment()).getChildFragmentManager().getFragments());
        T found = null;
        for (Fragment f : all) if (type.isInstance(f)) found = type.cast(f);
        return found;
    }

    private SkillFragment skills;

    @Before
    public void setUp() throws Exception {
        JsonArray t1 = new JsonArray();
        // in the server's order, not the app's
        for (String[] s : new String[][]{{OTHER, "other"}, {SPEAKER1, "speaker1"}, {ALARM, "alarm"},
                {SPEAKER0, "speaker0"}, {ANION, "anion"}, {TIMING, "timing"}}) {
            t1.add(skill(s[0], s[1]));
        }
        DeviceCloudSkills.reset();
        DeviceCloudSkills.catalogue.put("t1", t1);
        app.start(new String[]{"dev1", "Kitchen", "2.1.0"});
        DeviceCloudSkills.register();
        skills = page(app, SkillFragment.class);
        skills.loadData();
        await(() -> skills.mSkillListAdapter.getSkills() != null && skills.mSkillListAdapter.getSkills().size() == 6);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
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
        skills.onSkillClick(2);
        idle();
        SkillDetailFragment detail = page(app, SkillDetailFragment.class);
        assertEquals("alarm", ((TextView) detail.getView().findViewById(R.id.tv_skill_title)).getText().toString());
        RecyclerView samples = detail.getView().findViewById(R.id.my_recycler_view);
        assertEquals(2, samples.getAdapter().getItemCount());
        // the alarm skill's entry opens the alarm list
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.tv_function).getVisibility());

        TextView button = detail.getView().findViewById(R.id.tv_skill_switch);
        assertEquals("禁用", button.getText().toString());
        click(detail, R.id.tv_skill_switch);
        await(() -> "启用".equals(button.getText().toString()));
        assertTrue(DeviceCloudSkills.disabled.get(app.account).contains(ALARM));
        click(detail, R.id.tv_skill_switch);
        await(() -> "禁用".equals(button.getText().toString()));
        assertFalse(DeviceCloudSkills.disabled.get(app.account).contains(ALARM));

        click(detail, R.id.tv_function);
        assertTrue(page(app, ClockListFragment.class) != null);
    }

    @Test
    public void anionSkillShowsTheDeviceSwitchInsteadOfEnable() {
        skills.onSkillClick(1);
        idle();
        SkillDetailFragment detail = page(app, SkillDetailFragment.class);
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.switch_device).getVisibility());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.tv_skill_switch).getVisibility());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.tv_function).getVisibility());
    }

    @Test
    public void aSkillTheDeviceTypeLacksIsNotSwitched() throws Exception {
        // The store no longer has the skill: the page keeps its state.
        DeviceCloudSkills.catalogue.get("t1").remove(0);
        skills.onSkillClick(5);
        idle();
        SkillDetailFragment detail = page(app, SkillDetailFragment.class);
        assertEquals("other", ((TextView) detail.getView().findViewById(R.id.tv_skill_title)).getText().toString());
        click(detail, R.id.tv_skill_switch);
        Thread.sleep(300);
        idle();
        assertEquals("禁用", ((TextView) detail.getView().findViewById(R.id.tv_skill_switch)).getText().toString());
        assertTrue(DeviceCloudSkills.disabled.get(app.account).isEmpty());

        // and the list read again lacks it
        skills.loadData();
        await(() -> skills.mSkillListAdapter.getSkills().size() == 5);
    }
}
