package com.albera.xiaoyaRok.business.car.device;

import static com.albera.xiaoyaRok.SignedIn.await;
import static com.albera.xiaoyaRok.SignedIn.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.business.car.CarDevice;
import com.albera.xiaoyaRok.business.car.bluetooth.CarBluEmitFragment;
import com.albera.xiaoyaRok.business.car.ota.CarDeviceUpdateFragmentV2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.ContentServer;

/** The car's pages in the device manager, against the content backend and the car on the channel. */
@RunWith(RobolectricTestRunner.class)
public class CarDevicePagesTest {
    private CarDevice device;
    private XYBaseActivity activity;

    @Before
    public void setUp() throws Exception {
        device = new CarDevice();
        ContentServer.cars.put(CarDevice.ID, JsonParser.parseString(
                "{\"version\":\"1.0.0\",\"device_type\":\"01\",\"simcard_iccid\":\"89860012345678901234\"}").getAsJsonObject());
        activity = Robolectric.buildActivity(CarApFragment.ContainerMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    private void type(int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    @Test
    public void hotspotNameAndPassword() throws Exception {
        type(R.id.et_ap_name, "MyCar");
        type(R.id.et_ap_password, "1234");
        assertFalse("a short password", view(activity, R.id.tv_upload).isEnabled());
        view(activity, R.id.fl_clear_ap_password).performClick();
        assertTrue("no password", view(activity, R.id.tv_upload).isEnabled());
        type(R.id.et_ap_password, "abcdefgh");
        view(activity, R.id.tv_upload).performClick();
        await(() -> ContentServer.deviceConfigOf(CarDevice.ID) != null);
        JsonObject wifi = ContentServer.deviceConfigOf(CarDevice.ID).getAsJsonObject("wifi");
        assertEquals("MyCar", wifi.get("name").getAsString());
        assertEquals("abcdefgh", wifi.get("password").getAsString());
        assertTrue(device.received("device_config_wifi").contains("abcdefgh"));

        // Opened again, the saved values are the originals: saving waits for a change of either.
        activity = Robolectric.buildActivity(CarApFragment.ContainerMainActivity.class).setup().get();
        await(() -> "MyCar".equals(((EditText) view(activity, R.id.et_ap_name)).getText().toString()));
        assertFalse(view(activity, R.id.tv_upload).isEnabled());
        type(R.id.et_ap_password, "abcdefgh2");
        assertTrue(view(activity, R.id.tv_upload).isEnabled());
        view(activity, R.id.fl_clear_ap_name).performClick();
        assertFalse("no name", view(activity, R.id.tv_upload).isEnabled());
    }

    @Test
    public void bluetoothOutputScansAndLists() throws Exception {
        activity.openFragment(CarBluEmitFragment.class, null, 0, 0, null);
        await(() -> view(activity, R.id.layout_blu_emit) != null && view(activity, R.id.layout_blu_emit).isEnabled());
        view(activity, R.id.layout_blu_emit).performClick();
        assertEquals("open", device.received("bluetooth_switch"));
        // Switching on starts a scan on the car, whose finds come back as a list.
        device.received("bluetooth_scan");
        device.car.send("bluetooth_list", "[{\"name\":\"Phone\",\"mac\":\"11:22:33:44:55:66\"}]");
        await(() -> ((RecyclerView) view(activity, R.id.rv_bluetooth_scan)).getAdapter().getItemCount() == 1);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void fmOutputWithTheProvinceList() throws Exception {
        activity.openFragment(CarFmFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.et_fm, "80.0");
        assertFalse("outside the band", view(activity, R.id.tv_function).isEnabled());
        type(R.id.et_fm, "104.5");
        view(activity, R.id.tv_function).performClick();
        assertEquals("10450", device.received("device_config_fm"));
        // Unconfirmed by the car, the setting times out after about 18 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(ShadowToast.showedToast("设备端设置fm超时"));
        assertTrue(ContentServer.deviceConfigOf(CarDevice.ID) == null);

        view(activity, R.id.tv_function).performClick();
        await(() -> device.car.received.size() > 1);
        device.car.send("device_config_fm_ok", "");
        await(() -> ContentServer.deviceConfigOf(CarDevice.ID) != null);
        assertEquals("10450", ContentServer.deviceConfigOf(CarDevice.ID).get("fm_frequency").getAsString());

        activity.openFragment(CarFmFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        view(activity, R.id.tv_show_fm_by_province).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> shows(view(activity, R.id.lv_indexed), "北京"));
    }

    @Test
    public void autoPlayChoiceIsSaved() throws Exception {
        activity.openFragment(CarAutoPlayFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = view(activity, R.id.rv_radio_auto_play);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(CarAutoPlayFragment.Item.NEWS.ordinal()).itemView.performClick();
        view(activity, R.id.tv_function).performClick();
        await(() -> ContentServer.deviceConfigOf(CarDevice.ID) != null);
        JsonObject autoPlay = ContentServer.deviceConfigOf(CarDevice.ID).getAsJsonObject("auto_play");
        assertTrue(autoPlay.get("is_open").getAsBoolean());
        assertEquals("我想听新闻", autoPlay.get("type").getAsString());
    }

    @Test
    public void otaUpdateStartsOnTheCar() throws Exception {
        activity.openFragment(CarDeviceUpdateFragmentV2.class, null, 0, 0, null);
        await(() -> view(activity, R.id.btn_update) != null && view(activity, R.id.tv_update_content).getVisibility() == View.VISIBLE);
        assertEquals("修复已知问题", ((TextView) view(activity, R.id.tv_update_content)).getText().toString());
        view(activity, R.id.btn_update).performClick();
        device.received("fota_start");
    }
}
