/*
 * Drives the car's device-manager pages through Robolectric: the hotspot, Bluetooth output, FM
 * output, the anion skill switch, auto-play, the OTA update, data traffic and the contacts sync
 * list. Each test gets a fresh CarDevice and a hotspot page from setUp, with the car's record
 * seeded in ContentServer, and opens any other page on top of that activity with openFragment. The
 * app does its work off the main thread and posts results to the main looper, so the tests sleep
 * in real time and then idle or advance the looper, or wait with await. Outcomes are checked in
 * three places: on the views, in ContentServer's stored config, and in the device.car fields that
 * hold what the car last received.
 */
package com.albera.xiaoyaRok.business.car.device;

import static com.albera.xiaoyaRok.SignedIn.await;
import static com.albera.xiaoyaRok.SignedIn.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.business.car.CarDevice;
import com.albera.xiaoyaRok.business.car.bluetooth.CarBluEmitFragment;
import com.albera.xiaoyaRok.business.car.flow.CarFlowBuyWebFragment;
import com.albera.xiaoyaRok.business.car.flow.CarNetFlowFragment;
import com.albera.xiaoyaRok.business.car.flow.CarNetFlowOrderFragment;
import com.albera.xiaoyaRok.business.car.model.BlueContractModel.Person;
import com.albera.xiaoyaRok.business.car.model.CarBlankFmByProvince;
import com.albera.xiaoyaRok.business.car.ota.CarDeviceUpdateFragmentV2;
import com.albera.xiaoyaRok.business.car.skill.BlueContractSyncFragment;
import com.albera.xiaoyaRok.business.skill.SkillDetailFragment;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.view.CommonItemView;
import com.albera.xiaoyaRok.view.IndexedListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.adapter.recyclerview.CommonRvAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ContentServer;

/** The car's pages in the device manager, against the content backend and the car on the channel. */
@RunWith(RobolectricTestRunner.class)
public class CarDevicePagesTest {
    /**
     * Made again for each test; tests set device.car fields to shape the car's answers and read
     * them back to see what reached the car.
     */
    private CarDevice device;
    /**
     * Replaced halfway through hotspotNameAndPassword, so type and view then act on the reopened
     * page.
     */
    private XYBaseActivity activity;

    @Before
    public void setUp() throws Exception {
        device = new CarDevice();
        // The version 1.0.0 is what the OTA test expects to move to 1.2.0, and the ICCID is the
        // card the traffic pages show and look up in ContentServer.simCards.
        ContentServer.cars.put(CarDevice.ID, JsonParser.parseString(
                "{\"version\":\"1.0.0\",\"device_type\":\"01\",\"simcard_iccid\":\"89860012345678901234\"}").getAsJsonObject());
        // The container activity shows the hotspot page first, which is why the hotspot tests need
        // no openFragment.
        activity = Robolectric.buildActivity(CarApFragment.ContainerMainActivity.class).setup().get();
        // Runs the tasks posted while the activity was being set up, before any test touches its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Guards against a CarDevice constructor that threw, which leaves the field null.
        if (device != null) device.close();
    }

    /**
     * setText fires the field's TextWatchers just as typing would, so the upload button's enabled
     * state updates without focus or a keyboard.
     */
    private void type(int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    @Test
    public void hotspotNameAndPassword() throws Exception {
        // The car's config (no hotspot yet) loads first.
        Thread.sleep(500);
        // The half-second sleep lets the config request finish off the main thread; idling then
        // delivers its result to the page.
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.et_ap_name, "MyCar");
        type(R.id.et_ap_password, "1234");
        // Four characters keep upload disabled, while an empty password and the eight characters
        // below both enable it.
        assertFalse("a short password", view(activity, R.id.tv_upload).isEnabled());
        // The clear button empties the password field, which counts as no password.
        view(activity, R.id.fl_clear_ap_password).performClick();
        assertTrue("no password", view(activity, R.id.tv_upload).isEnabled());
        type(R.id.et_ap_password, "abcdefgh");
        // Saving waits for the car's config to be loaded.
        for (int i = 0; i < 50 && ContentServer.deviceConfigOf(CarDevice.ID) == null; i++) {
            // A click made before the config has arrived saves nothing, so the loop clicks again
            // up to 50 times, 100 ms apart, about five seconds in all. If no save lands,
            // deviceConfigOf stays null and the next line throws, failing the test.
            view(activity, R.id.tv_upload).performClick();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JsonObject wifi = ContentServer.deviceConfigOf(CarDevice.ID).getAsJsonObject("wifi");
        assertEquals("MyCar", wifi.get("name").getAsString());
        assertEquals("abcdefgh", wifi.get("password").getAsString());
        // The car receives the new settings after the server save, so the password is awaited;
        // once it has arrived, the name is expected to be there too.
        await(() -> "abcdefgh".equals(device.car.hotspotPassword));
        assertEquals("MyCar", device.car.hotspotName);

        // Opened again, the saved values are the originals: saving waits for a change of either.
        activity = Robolectric.buildActivity(CarApFragment.ContainerMainActivity.class).setup().get();
        // The reopened page fills its fields from the saved config, so the name showing means the
        // originals have loaded.
        await(() -> "MyCar".equals(((EditText) view(activity, R.id.et_ap_name)).getText().toString()));
        // The fields match the saved values, so nothing has changed and upload stays off.
        assertFalse(view(activity, R.id.tv_upload).isEnabled());
        type(R.id.et_ap_password, "abcdefgh2");
        assertTrue(view(activity, R.id.tv_upload).isEnabled());
        view(activity, R.id.fl_clear_ap_name).performClick();
        // A changed password does not make up for an empty name.
        assertFalse("no name", view(activity, R.id.tv_upload).isEnabled());
    }

    @Test
    public void hotspotPasswordStartsHiddenAndTheEyeShowsIt() throws Exception {
        type(R.id.et_ap_password, "abcdefgh");
        EditText password = view(activity, R.id.et_ap_password);
        // The transformation method is what masks the field, so checking its class tells whether
        // the text is hidden.
        assertTrue("hidden at first", password.getTransformationMethod() instanceof PasswordTransformationMethod);
        view(activity, R.id.fl_toggle).performClick();
        assertFalse("shown after 显示密码", password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void bluetoothOutputPairsAPhoneInReach() throws Exception {
        // The map is keyed by Bluetooth address with the device name as value; one entry means the
        // scan should list one phone.
        device.car.inReach.put("11:22:33:44:55:66", "Phone");
        activity.openFragment(CarBluEmitFragment.class, null, 0, 0, null);
        // The page is built after the fragment transaction, so the view may still be null; the row
        // is clicked only once it is enabled.
        await(() -> view(activity, R.id.layout_blu_emit) != null && view(activity, R.id.layout_blu_emit).isEnabled());
        view(activity, R.id.layout_blu_emit).performClick();
        // Switching on starts a scan on the car, whose finds come back as a list.
        RecyclerView scan = view(activity, R.id.rv_bluetooth_scan);
        // The car must be switched on and have sent back exactly one find before a row can be
        // tapped.
        await(() -> device.car.bluetoothOn && scan.getAdapter().getItemCount() == 1);
        // Robolectric gives the list no size, so no row is bound until laidOut measures and lays
        // it out; without it findViewHolderForAdapterPosition returns null.
        laidOut(scan).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A new phone: the car shows a pairing code, typed in on the phone.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog is the pairing dialog opened by the tap on the scanned phone.
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_pwd)).setText(device.car.pairingCode);
        // The OK button's id comes from the device framework library's resources, not from the
        // app's R, because that library supplies the dialog layout.
        code.findViewById(com.ximalaya.ting.android.xdeviceframework.R.id.ok_btn).performClick();
        // Paired and connected, the phone leaves the scan list for the car's record.
        RecyclerView record = view(activity, R.id.rv_bluetooth_history);
        // Both lists must change: the record gains the phone while the scan list drops it.
        await(() -> record.getAdapter().getItemCount() == 1 && scan.getAdapter().getItemCount() == 0);
        assertTrue(ShadowToast.showedToast("蓝牙连接成功"));
        // The record list is laid out again so that its first row is bound before its state text
        // is read.
        assertEquals("已连接", ((TextView) laidOut(record).getChildAt(0).findViewById(R.id.tv_scan_state)).getText().toString());
    }

    @Test
    public void fmOutputWithTheProvinceList() throws Exception {
        activity.openFragment(CarFmFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.et_fm, "80.0");
        // 80.0 lies below the band, so the sync button stays disabled.
        assertFalse("outside the band", view(activity, R.id.tv_function).isEnabled());
        type(R.id.et_fm, "104.5");
        // At first the car leaves the setting unconfirmed.
        device.car.unanswered.add("device_config_fm");
        // Sync waits for the car to be online and its config loaded.
        for (int i = 0; i < 50 && !device.got("device_config_fm"); i++) {
            // Sync does nothing until the car is online and the config has loaded, so it is
            // clicked up to 50 times, 100 ms apart, until the car has received the setting.
            view(activity, R.id.tv_function).performClick();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The frequency goes out as hundredths of a megahertz: 104.5 × 100 = 10450.
        assertEquals("10450", device.received("device_config_fm"));
        // Unconfirmed by the car, the setting times out about 18 s after the broker's
        // acknowledgement has reached the page.
        Thread.sleep(200);
        // Delivers the broker's acknowledgement to the page, which is when the timeout starts
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the looper clock 20 s ahead, past the roughly 18 s timeout, without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(ShadowToast.showedToast("设备端设置fm超时"));
        // A timed-out setting is not saved to the server config.
        assertTrue(ContentServer.deviceConfigOf(CarDevice.ID) == null);

        device.car.unanswered.clear();
        // The car is online and the config is loaded by now, so one click is enough.
        view(activity, R.id.tv_function).performClick();
        // Up to 200 rounds, each one 50 ms of real time and 100 ms of looper time, for the car to
        // confirm and the server to save.
        for (int i = 0; i < 200 && ContentServer.deviceConfigOf(CarDevice.ID) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The server and the car both hold the same hundredths value, 10450.
        assertEquals("10450", ContentServer.deviceConfigOf(CarDevice.ID).get("fm_frequency").getAsString());
        assertEquals("10450", device.car.fm);

        // A fresh FM page is opened, so the province list below is loaded from scratch.
        activity.openFragment(CarFmFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        view(activity, R.id.tv_show_fm_by_province).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is ready once it holds a province entry that includes 88.1 among its empty
        // frequencies.
        await(() -> ((IndexedListView) view(activity, R.id.lv_indexed)).<CarBlankFmByProvince.Province>getData().stream()
                .anyMatch(p -> "北京".equals(p.getContent()) && p.getEmptyFMs().contains("88.1")));
    }

    @Test
    public void anionSwitchOnItsSkillPage() throws Exception {
        // "1" makes the car report its anion generator as on, so the switch should start out
        // checked.
        device.car.anionState = "1";
        Bundle args = new Bundle();
        // The skill bean is built from JSON with Gson, as a server answer would be, and passed as
        // a serializable argument.
        args.putSerializable("ARG_SKILL_BEAN", new Gson().fromJson("{\"skillId\":\"REDE188BECB74251AD6CE65ECE8A888C\","
                + "\"skillName\":\"负离子\",\"sampleWords\":\"打开负离子\",\"status\":1}", DeviceSkillResponseBean.SkillsBean.class));
        // SkillDetailFragment reads the bean under the ARG_SKILL_BEAN key.
        activity.openFragment(SkillDetailFragment.class, args, 0, 0, null);
        // The switch shows the car's anion generator, and turns it off.
        await(() -> view(activity, R.id.switch_device) != null && ((Switch) view(activity, R.id.switch_device)).isChecked());
        view(activity, R.id.switch_device).performClick();
        // A click on the checked switch sends "0" to the car.
        await(() -> "0".equals(device.car.anionState));
    }

    @Test
    public void autoPlayChoiceIsSaved() throws Exception {
        activity.openFragment(CarAutoPlayFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The current choice (none yet) arrives from the config first.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = view(activity, R.id.rv_radio_auto_play);
        list.measure(0, 0);
        // The list is laid out 4000 high, taller than laidOut makes it, so that the NEWS row is
        // bound wherever the list puts it.
        list.layout(0, 0, 1000, 4000);
        // The row is found by the NEWS constant's ordinal, so the row order must follow the Item
        // order; the click goes to its layout_bg child, which is the view that holds the click
        // handler.
        list.findViewHolderForAdapterPosition(CarAutoPlayFragment.Item.NEWS.ordinal()).itemView.findViewById(R.id.layout_bg).performClick();
        view(activity, R.id.tv_function).performClick();
        await(() -> ContentServer.deviceConfigOf(CarDevice.ID) != null);
        JsonObject autoPlay = ContentServer.deviceConfigOf(CarDevice.ID).getAsJsonObject("auto_play");
        assertTrue(autoPlay.get("is_open").getAsBoolean());
        // Picking NEWS saves auto-play as on, with the request text that goes with that choice.
        assertEquals("我想听新闻", autoPlay.get("type").getAsString());
    }

    @Test
    public void otaUpdateStartsOnTheCar() throws Exception {
        // Sets the version the car offers as an update.
        device.car.newVersion = "1.2.0";
        activity.openFragment(CarDeviceUpdateFragmentV2.class, null, 0, 0, null);
        // The update notes are shown only once the car's offer has arrived.
        await(() -> view(activity, R.id.btn_update) != null && view(activity, R.id.tv_update_content).getVisibility() == View.VISIBLE);
        assertEquals("修复已知问题", ((TextView) view(activity, R.id.tv_update_content)).getText().toString());
        view(activity, R.id.btn_update).performClick();
        // The car installs the update and reports its new version.
        await(() -> "1.2.0".equals(device.car.version));
        // The server's record of the car moves to the new version as well as the car.
        assertEquals("1.2.0", ContentServer.cars.get(CarDevice.ID).get("version").getAsString());
    }

    @Test
    public void dataTrafficAndAnUnpaidPurchase() throws Exception {
        // Has to run before the page opens, because the page looks the card up when it loads.
        knownCard();
        activity.openFragment(CarNetFlowFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> view(activity, R.id.civ_operators_name).getVisibility() == View.VISIBLE);
        assertEquals("联通", ((CommonItemView) view(activity, R.id.civ_operators_name)).getRightString());
        // The ICCID shown comes from the car's record seeded in setUp.
        assertEquals("89860012345678901234", ((CommonItemView) view(activity, R.id.civ_operators_id)).getRightString());
        RecyclerView packages = view(activity, R.id.rv_flow_package);
        packages.measure(0, 0);
        // A 1000 by 1000 layout binds the single package row, which is product_item_id 7 in
        // knownCard.
        packages.layout(0, 0, 1000, 1000);
        packages.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The signed purchase page for this card and package; the pay stand-in leaves it unpaid,
        // so it never reaches the return address and the page stays open.
        String url = shadowOf((WebView) view(activity, R.id.web_webview)).getLastLoadedUrl();
        // The URL is checked for the order path, the card and the package id 7, which tie the
        // purchase to this card and package.
        assertTrue(url, url.contains("traffic_goto_prepare_order") && url.contains("89860012345678901234") && url.contains("product_item_id=7"));
        // The stack's second entry being the buy page means the web page is still open above the
        // traffic page.
        assertTrue(((XYBaseActivity) activity).getManageFragment().mStacks.get(1).get() instanceof CarFlowBuyWebFragment);
    }

    @Test
    public void dataTrafficOfAnUnknownCard() throws Exception {
        // knownCard is not called, so the card is not in ContentServer.simCards.
        activity.openFragment(CarNetFlowFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The ICCID still shows, since it comes from the car's record rather than the card lookup.
        await(() -> "89860012345678901234".equals(((CommonItemView) view(activity, R.id.civ_operators_id)).getRightString()));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Without card data the traffic detail stays hidden.
        assertEquals(View.GONE, view(activity, R.id.layout_flow_detail).getVisibility());
        // No purchases: the recharge records page says so.
        view(activity, R.id.civ_flow_order).performClick();
        // The records page is ready once it is on top, has a view, and its loading indicator is
        // gone.
        await(() -> SignedIn.top(activity) instanceof CarNetFlowOrderFragment && SignedIn.top(activity).getView() != null
                && view(activity, R.id.tv_loading_state) == null);
        ArrayList<View> none = new ArrayList<>();
        SignedIn.top(activity).getView().findViewsWithText(none, "暂无记录", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the empty-records text.
        assertEquals(1, none.size());
    }

    @Test
    public void dataTrafficRecordsOfAPaidPurchase() throws Exception {
        knownCard();
        // Marks package 7 as paid for this card, which gives the monthly and order records below.
        ContentServer.setTrafficPaid("89860012345678901234", 7);
        activity.openFragment(CarNetFlowFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> view(activity, R.id.civ_operators_name).getVisibility() == View.VISIBLE);
        view(activity, R.id.civ_flow_month_used).performClick();
        // list waits until the month list has items, then lays it out so its first row is bound.
        View month = list(R.id.rv_flow_used_per_month).getChildAt(0);
        assertEquals("联通", ((CommonItemView) month.findViewById(R.id.civ_month)).getRightString());
        // Built from knownCard's current_month_used 120 and current_month_total 1024, in its unit
        // MB.
        assertEquals("120MB / 1024MB", ((CommonItemView) month.findViewById(R.id.civ_flow_month_used)).getRightString());
        RecyclerView records = month.findViewById(R.id.rv_month);
        // The purchase adds traffic_size 1024, shown as a float with a plus sign.
        assertEquals("+1024.0MB", ((CommonItemView) laidOut(records).getChildAt(0).findViewById(R.id.civ_record)).getRightString());

        // Goes back to the traffic page so the orders row can be tapped.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        view(activity, R.id.civ_flow_order).performClick();
        // The order row shows product_price 10.0 with the currency suffix.
        assertEquals("10.0元", ((CommonItemView) list(R.id.rv_flow_order).getChildAt(0).findViewById(R.id.civ_order)).getRightString());
    }

    @Test
    public void contactsSyncRowShowingAnotherContactLeavesTheFirstOneUnedited() throws Exception {
        // The phone book here is empty, so the page's own sync lists nothing; the failed persons
        // of two syncs are handed to its list as a sync hands them.
        activity.openFragment(BlueContractSyncFragment.class, null, 0, 0, null);
        // The sync started on opening finds nothing, so the list stays empty until setDatas fills
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView failed = view(activity, R.id.rv_error);
        CommonRvAdapter<Person> rows = (CommonRvAdapter<Person>) failed.getAdapter();
        Person first = person(1, "★★");
        rows.setDatas(new ArrayList<>(Arrays.asList(first)));
        // The EditText of the row bound to the first person; RecyclerView reuses that view when it
        // binds the second list.
        EditText row = laidOut(failed).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_name);
        // The second sync has a new contact first: the row that showed the first one shows it.
        rows.setDatas(new ArrayList<>(Arrays.asList(person(2, "☆☆"), person(1, "★★"))));
        // Laying out again rebinds the visible rows with the new data.
        laidOut(failed);
        assertEquals("☆☆", row.getText().toString());
        // Nobody typed: the first contact has no edited name, so nothing renames it to the new one's.
        assertEquals("", first.getEdittedName());
    }

    @Test
    public void contactsSyncRowLeftForAnotherRowKeepsItsNewName() throws Exception {
        // The phone book has no contact by the new name and notes each rename: id, old and new name.
        List<String> renamed = new ArrayList<>();
        // Stands in for the contacts provider under its authority, so the app's rename reaches
        // this provider.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // An empty cursor with the asked-for columns means no contact by that name exists, so
            // the rename goes ahead.
            @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return new MatrixCursor(columns); }
            @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
                // Records the selection arguments and the new value from the data1 column.
                renamed.add(args[1] + ": " + args[0] + " -> " + values.getAsString("data1"));
                // Reports one row updated.
                return 1;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        });
        // Renames run at once; only their results wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Opened after the provider and executor are in place, so its sync and renames use them.
        activity.openFragment(BlueContractSyncFragment.class, null, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView failed = view(activity, R.id.rv_error);
        Person first = person(1, "★★");
        ((CommonRvAdapter<Person>) failed.getAdapter()).setDatas(new ArrayList<>(Arrays.asList(first, person(2, "☆☆"))));
        // One layout binds both rows, so the second holder is found without laying out again.
        EditText a = laidOut(failed).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_name);
        EditText b = failed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_name);
        // The user types a new name for the first contact, then taps into the second row's name
        // with the keyboard still open.
        a.requestFocus();
        a.setText("★☆");
        // Focus leaving the first row with edited text is what starts its rename.
        b.requestFocus();
        // Delivers the rename's result, posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one rename, for contact 1 from its old name to the typed one.
        assertEquals(Arrays.asList("1: ★★ -> ★☆"), renamed);
        // The person's nickname takes the new name once the rename has succeeded.
        assertEquals("★☆", first.getNickname());
    }

    /**
     * Builds a failed contact with an id, a name and a number ending in the id, such as
     * 13800000001 for id 1.
     */
    private static Person person(int id, String name) {
        Person person = new Person();
        person.setContractId(id);
        person.setNickname(name);
        person.setNumber("1380000000" + id);
        return person;
    }

    /**
     * Registers the card under the ICCID seeded in setUp; used 120 plus available 904 make the
     * total of 1024 MB, and the single package is id 7 at 10.0.
     */
    private static void knownCard() {
        ContentServer.simCards.put("89860012345678901234", JsonParser.parseString("{\"card_type\":\"0\",\"operator_name\":\"联通\","
                + "\"current_month_used\":\"120\",\"current_month_total\":\"1024\",\"current_month_available\":\"904\",\"unit_name\":\"MB\","
                + "\"product_list\":[{\"product_name\":\"1G\",\"traffic_size\":\"1024\",\"product_price\":10.0,\"product_item_id\":7}]}").getAsJsonObject());
    }

    private RecyclerView list(int id) throws Exception {
        // Waits until the list exists and has at least one item, since its data arrives after the
        // page opens.
        await(() -> view(activity, id) != null && ((RecyclerView) view(activity, id)).getAdapter().getItemCount() > 0);
        return laidOut(view(activity, id));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // measure(0, 0) passes zero as both measure specs, which is the unspecified mode, and
        // layout then gives the list a 1000 by 1000 box, so only rows that fit in it are bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }
}
