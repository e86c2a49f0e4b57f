/*
 * Exercises the device manager page for an account with two bound speakers, dev1 named Kitchen and
 * dev2 named Study, and checks each change against the stubbed device cloud records and the
 * messages the speakers receive. setUp opens the page through SideMenuTestSupport and waits until
 * the list holds both devices plus the add tile and the first device is shown, so every test
 * starts from that state. Pages pushed from it are read with top() and dialogs through
 * ShadowDialog. confirm, pick and row drive the shared confirm dialog and the location picker.
 */
package com.albera.xiaoyaRok.business.sideMenu;

import static com.albera.xiaoyaRok.SignedIn.await;
import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.click;
import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.business.productSelect.ProductActivity;
import com.albera.xiaoyaRok.business.sideMenu.deviceManager.DeviceInfoFragment;
import com.albera.xiaoyaRok.business.sideMenu.deviceManager.DeviceManagerFragment;
import com.albera.xiaoyaRok.business.sideMenu.deviceManager.DeviceNameFragment;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.view.CommonItemView;
import com.albera.xiaoyaRok.view.LocationSelectDialog;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.DeviceCloudDevices;

/** The device manager page and the pages it opens, against the device cloud and the speaker. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerJobsTest {
    private final SideMenuTestSupport app = new SideMenuTestSupport();
    private DeviceManagerFragment page;
    private LinearLayout list;
    private TextView name;

    @Before
    public void setUp() throws Exception {
        // Devices are listed in argument order, so dev1 is selected at start and dev2 is the
        // second entry in the list.
        app.start(new String[]{"dev1", "Kitchen", "2.1.0"}, new String[]{"dev2", "Study", "2.1.0"});
        page = app.open(DeviceManagerFragment.class);
        list = page.getView().findViewById(R.id.ll_device_list);
        name = page.getView().findViewById(R.id.tv_device_name);
        // two devices and the add tile
        await(() -> list.getChildCount() == 3 && "Kitchen".equals(name.getText().toString()));
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private Object top() {
        return SignedIn.top(app.host);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // performClick returns false when the ok button has no click listener, so asserting its
        // result fails the test instead of going on silently.
        assertTrue(dialog.findViewById(com.ximalaya.ting.android.xdeviceframework.R.id.ok_btn).performClick());
        idle();
    }

    /** Taps the picker's row with the name once it is shown. */
    private static void pick(Dialog picker, String name) throws Exception {
        // A one-slot array lets the lambda keep the row it found, since a lambda cannot assign to
        // a local variable.
        View[] row = new View[1];
        await(() -> (row[0] = row(picker.getWindow().getDecorView(), name)) != null);
        assertTrue(row[0].performClick());
        idle();
    }

    private static View row(View view, String name) {
        // A row matches by id and exact text; any view with the tv_content id is assumed to be a
        // TextView.
        if (view.getId() == R.id.tv_content && name.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void selectsAndRenamesADevice() throws Exception {
        // Index 1 is dev2, and selecting it must also change the SDK's current device, not just
        // the label.
        list.getChildAt(1).performClick();
        await(() -> "Study".equals(name.getText().toString()));
        assertEquals("dev2", QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId());

        click(page, R.id.rl_device_name);
        DeviceNameFragment rename = (DeviceNameFragment) top();
        ((EditText) rename.getView().findViewById(R.id.et_device_name)).setText("Bedroom");
        click(rename, R.id.tv_function);
        // the page reloads the list once the rename page reports the change
        await(() -> "Bedroom".equals(name.getText().toString()));
        // The new name must also reach the cloud record as its nick field.
        assertEquals("Bedroom", DeviceCloudDevices.device(app.account, "dev2").get("nick").getAsString());
    }

    @Test
    public void theAddTileOpensProductSelection() throws Exception {
        // Index 2 is the add tile, which follows the two devices.
        list.getChildAt(2).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), add.getComponent().getClassName());
        // getBoolean yields false when the extra is missing, so the flag must be both present and
        // true.
        assertTrue(add.getExtras().getBoolean("add_device_key"));
    }

    @Test
    public void deviceInfoShowsTheDeviceAndTakesItsVersionReplies() throws Exception {
        click(page, R.id.rl_device_info);
        DeviceInfoFragment info = (DeviceInfoFragment) top();
        CommonItemView version = info.getView().findViewById(R.id.civ_device_version);
        // The version comes in asynchronously and is awaited; once it has arrived, the name row
        // shows the device id and the type row shows t1.
        await(() -> "2.1.0".equals(version.getRightString()));
        assertEquals("dev1", ((CommonItemView) info.getView().findViewById(R.id.civ_device_name)).getRightString());
        assertEquals("t1", ((CommonItemView) info.getView().findViewById(R.id.civ_device_type)).getRightString());

        // A message from the first speaker on this topic must replace the shown version with the
        // one the message carries.
        app.speakers.get(0).send("sys_update_available", "{\"currentVersion\":\"2.2.0\"}");
        await(() -> "2.2.0".equals(version.getRightString()));
    }

    @Test
    public void setsTheLocationWithTheThreeLevelPicker() throws Exception {
        click(page, R.id.rl_device_location);
        LocationSelectDialog picker = (LocationSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // the rows of the shipped area list, level by level
        pick(picker, "浙江省");
        pick(picker, "杭州市");
        pick(picker, "西湖区");
        TextView location = page.getView().findViewById(R.id.tv_device_location);
        // The page joins the three picked levels with single spaces, while the cloud record keeps
        // the city level as its own field.
        await(() -> "浙江省 杭州市 西湖区".equals(location.getText().toString()));
        assertEquals("杭州市", DeviceCloudDevices.device(app.account, "dev1").getAsJsonObject("location").get("city").getAsString());
    }

    @Test
    public void unbindsTheDeviceAndSelectsTheNext() throws Exception {
        click(page, R.id.rl_device_unbind);
        confirm();
        // After the unbind is confirmed, the list shrinks to the remaining device plus the add
        // tile, and dev2 becomes current.
        await(() -> "Study".equals(name.getText().toString()) && list.getChildCount() == 2);
        assertNull(DeviceCloudDevices.device(app.account, "dev1"));
        assertEquals("dev2", QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId());
    }

    @Test
    public void factoryResetPingsTheSpeakerThenResetsIt() throws Exception {
        click(page, R.id.rl_device_recovery);
        confirm();
        // The test passes only once the first speaker has received a reset_settings message.
        await(() -> app.speakers.get(0).received.stream().anyMatch(m -> "reset_settings".equals(m.get("topic").getAsString())));
        // the reset device leaves the list and the other one is selected
        await(() -> "Study".equals(name.getText().toString()) && list.getChildCount() == 2);
    }

    @Test
    public void factoryResetOfAnOfflineSpeakerFails() throws Exception {
        // Selecting dev2 makes it the reset target, and the offline status below is posted for
        // that id.
        list.getChildAt(1).performClick();
        await(() -> "Study".equals(name.getText().toString()));
        click(page, R.id.rl_device_recovery);
        confirm();
        // the speaker does not answer; the SDK gives up pinging it (after a minute) and reports it offline
        EventBus.getDefault().post(new EventDeviceStatus("dev2", false));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "恢复出厂设置失败".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(
                com.ximalaya.ting.android.xdeviceframework.R.id.title_tv)).getText().toString()));
        // A failed reset leaves both devices and the add tile in place, and the first speaker
        // never gets a reset message.
        assertEquals(3, list.getChildCount());
        assertFalse(app.speakers.get(0).received.stream().anyMatch(m -> "reset_settings".equals(m.get("topic").getAsString())));
    }
}
