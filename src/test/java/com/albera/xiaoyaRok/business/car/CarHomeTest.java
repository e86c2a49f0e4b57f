/*
 * Opens the main activity with a car bound and checks that it lands on the car home. The home is a
 * pager of three pages, the navigation addresses get fetched into the device cloud, and tapping
 * the navigation skill on the skills page opens the map. setUp builds the CarDevice first, then
 * registers the car's navigation data and a two-skill catalogue for model car-1. tearDown destroys
 * the activity before closing the device.
 */
package com.albera.xiaoyaRok.business.car;

import static com.albera.xiaoyaRok.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.SkillListAdapter;
import com.albera.xiaoyaRok.business.car.skill.CarSkillFragment;
import com.albera.xiaoyaRok.business.car.skill.map.MapActivity;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.CarCloud;
import stubs.DeviceCloudSkills;

/** The car's home: content, cards and skills pages, with the navigation data fetched ahead. */
@RunWith(RobolectricTestRunner.class)
public class CarHomeTest {
    private CarDevice device;
    private ActivityController<XYMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        device = new CarDevice();
        CarCloud.register();
        JsonArray skills = new JsonArray();
        // Skill ids follow the length of the name. "导航" has two characters and gets "nav"; "蓝牙电话"
        // has four and gets "phone".
        for (String name : new String[]{"导航", "蓝牙电话"}) {
            JsonObject skill = new JsonObject();
            skill.addProperty("skillId", name.length() == 2 ? "nav" : "phone");
            skill.addProperty("skillName", name);
            skill.addProperty("description", name);
            skill.addProperty("accountName", "car");
            skill.addProperty("icon", "ic_skill_default");
            skill.addProperty("sampleWords", "打开" + name);
            skills.add(skill);
        }
        // Resetting first drops catalogues from earlier tests. The catalogue is keyed by the model
        // name the car was bound with in CarDevice.
        DeviceCloudSkills.reset();
        DeviceCloudSkills.catalogue.put("car-1", skills);
        DeviceCloudSkills.register();
    }

    @After
    public void tearDown() throws Exception {
        // The null checks cover a setUp or a test that failed before creating these.
        if (controller != null) controller.destroy();
        if (device != null) device.close();
    }

    @Test
    public void carHomeWithItsThreePagesAndNavigation() throws Exception {
        controller = Robolectric.buildActivity(XYMainActivity.class).setup();
        XYMainActivity activity = controller.get();
        assertTrue(activity.getTopFragment() instanceof CarMainFragment);
        ViewPager pages = activity.findViewById(R.id.vp);
        // The pager must hold content, cards and skills. The skills page is taken below at index
        // 2.
        assertEquals(3, pages.getAdapter().getCount());
        // The addresses (home and work to start with) and route preferences are fetched ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> CarCloud.addresses.containsKey(CarDevice.ID));

        CarSkillFragment skills = (CarSkillFragment) ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(2);
        // The adapter is a private field, so it is read by reflection. Its list fills
        // asynchronously, hence the await.
        SkillListAdapter list = ReflectionHelpers.getField(skills, "mSkillListAdapter");
        await(() -> list.getSkills() != null && !list.getSkills().isEmpty());
        // The test doesn't rely on catalogue order: the navigation row is found by its name.
        int nav = list.getSkills().get(0).getSkillName().equals("导航") ? 0 : 1;
        skills.onSkillClick(nav);
        // Tapping the navigation skill must start MapActivity. Robolectric records the started
        // intent instead of launching it.
        assertEquals(MapActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
