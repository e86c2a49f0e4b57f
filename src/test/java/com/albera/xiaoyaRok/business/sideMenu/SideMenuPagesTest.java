/*
 * Opens each drawer page on a main screen started with one speaker named Kitchen, and checks what
 * the page sends to or reads from the stubbed content server and device cloud. start() runs the
 * harness, app.open pushes a page, and top() returns whichever page a tap pushed. text and
 * dialogTitle read labels from a view or from the latest dialog. Some checks wait on work the main
 * screen does after start, such as the VIP status query, so each test starts the harness itself
 * and may set app.onBound first. findWebView and tagIds read back a loaded URL and the saved tag
 * ids.
 */
package com.albera.xiaoyaRok.business.sideMenu;

import static com.albera.xiaoyaRok.SignedIn.await;
import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.click;
import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.pref.PrefLikeTagMainActivity;
import com.albera.xiaoyaRok.business.pref.PrefLikeTagSettingsFragment;
import com.albera.xiaoyaRok.business.pref.PrefUserInfoFragment;
import com.albera.xiaoyaRok.business.sideMenu.avatar.MemberHelpFragment;
import com.albera.xiaoyaRok.business.sideMenu.contactUs.ContactUsFragment;
import com.albera.xiaoyaRok.business.sideMenu.feedBack.FeedBackFragment;
import com.albera.xiaoyaRok.business.sideMenu.help.CarHelpFragment;
import com.albera.xiaoyaRok.business.sideMenu.help.DeviceRecognizeFragment;
import com.albera.xiaoyaRok.business.sideMenu.help.HelpDetailWebViewFragment;
import com.albera.xiaoyaRok.business.sideMenu.help.HelpFragment;
import com.albera.xiaoyaRok.manager.XmlyVipManager;
import com.albera.xiaoyaRok.view.CommonItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubs.ContentServer;
import stubs.DeviceCloudServices;

/** The drawer's own pages: feedback, contact, VIP help, help pages, preferences. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuPagesTest {
    private final SideMenuTestSupport app = new SideMenuTestSupport();

    private SideMenuTestSupport start() throws Exception {
        return app.start(new String[]{"dev1", "Kitchen", "2.1.0"});
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private Object top() {
        return SignedIn.top(app.host);
    }

    private static String text(View view, int id) {
        // Assumes the id belongs to a TextView inside the given view; if the view is missing, this
        // throws a NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        // Reads from the latest dialog's decor view, so a dialog must exist; the feedback wait
        // checks for null before calling it.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.ximalaya.ting.android.xdeviceframework.R.id.title_tv);
    }

    @Test
    public void feedbackNeedsTenCharactersThenIsSent() throws Exception {
        start();
        FeedBackFragment page = app.open(FeedBackFragment.class);
        View view = page.getView();
        View send = view.findViewById(R.id.btn_feed_back);
        // Tapping v_bg_stroke2 picks a feedback option, and the sent record below shows that
        // choice as option 2.
        click(page, R.id.v_bg_stroke2);
        EditText description = view.findViewById(R.id.et_description);
        // Nine characters keep the send button disabled and eleven enable it, which brackets the
        // ten-character minimum named in the test.
        description.setText("声音有点小请调大一");
        assertFalse(send.isEnabled());
        description.setText("声音有点小请调大一些吧");
        assertTrue(send.isEnabled());
        ((EditText) view.findViewById(R.id.et_contact)).setText("13800000000");

        click(page, R.id.btn_feed_back);
        // The success dialog appears only after the server accepts the feedback, so the test waits
        // for its title.
        await(() -> ShadowDialog.getLatestDialog() != null && "你的反馈已发送成功啦~".equals(dialogTitle()));
        List<Map<String, String>> sent = ContentServer.feedbackOf(SideMenuTestSupport.CONTENT_USER);
        // Exactly one record shows that the tap sent the feedback once.
        assertEquals(1, sent.size());
        assertEquals("2", sent.get(0).get("option"));
        assertEquals("声音有点小请调大一些吧", sent.get(0).get("content"));
        assertEquals("13800000000", sent.get(0).get("contact"));
    }

    @Test
    public void contactUsDialsCopiesAndShowsTheCodes() throws Exception {
        start();
        ContactUsFragment page = app.open(ContactUsFragment.class);
        View view = page.getView();
        // Only the label prefix is fixed; the version after it depends on the build.
        assertTrue(text(view, R.id.tv_version).startsWith("版本号："));
        CommonItemView tel = view.findViewById(R.id.view_tel);
        tel.performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and does not place a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        ((CommonItemView) view.findViewById(R.id.view_wechat_group)).performClick();
        // The group row copies its id to the clipboard instead of starting an activity.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_wechat_group", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(page, R.id.iv_qcode_official_accounts);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vipHelpExchangeIsRefusedWithoutAMembership() throws Exception {
        start();
        // the main screen's query finds no right to a membership
        await(() -> XmlyVipManager.getInstance().getVipStatus() == 2);
        MemberHelpFragment page = app.open(MemberHelpFragment.class);
        View view = page.getView();
        // When there is no membership to get, the get button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.btn_get_vip).getVisibility());
        // neither result shows before a try
        assertEquals(View.GONE, view.findViewById(R.id.rl_vip_get_success).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_vip_get_failed).getVisibility());
        // Expanding the first question shows its answer section.
        click(page, R.id.btn_expand_1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_qa_1).getVisibility());

        // A retry with no membership still fails, which shows as the failure panel with its title.
        click(page, R.id.btn_try_again);
        await(() -> view.findViewById(R.id.rl_vip_get_failed).getVisibility() == View.VISIBLE
                && "领取失败".equals(text(view, R.id.tv_title)));
    }

    @Test
    public void vipHelpExchangesTheDevicesMembership() throws Exception {
        // Marking the content user as VIP before start makes the main screen's query find a
        // membership.
        app.onBound = () -> ContentServer.setVip(SideMenuTestSupport.CONTENT_USER, true);
        start();
        // the main screen's query finds a membership to get
        await(() -> XmlyVipManager.getInstance().getVipStatus() == 4);
        MemberHelpFragment page = app.open(MemberHelpFragment.class);
        View view = page.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_get_vip).getVisibility());
        click(page, R.id.btn_get_vip);
        await(() -> view.findViewById(R.id.rl_vip_get_success).getVisibility() == View.VISIBLE
                && "领取成功".equals(text(view, R.id.tv_title)));
    }

    @Test
    public void helpPagesOpenTheGuidesAndTheQuestions() throws Exception {
        start();
        CarHelpFragment carHelp = app.open(CarHelpFragment.class);
        click(carHelp, R.id.rl_network_error);
        HelpDetailWebViewFragment guide = (HelpDetailWebViewFragment) top();
        // The guide's view may not exist right after the tap, so the test waits for it before
        // searching for the WebView.
        await(() -> guide.getView() != null);
        WebView web = findWebView(guide.getView());
        // Only the end of the path is checked, so the host part of the URL may vary.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/build/#/networkError"));
        // Closing the guide before opening HelpFragment makes top() report only what the next tap
        // pushes.
        guide.finish();
        idle();

        HelpFragment help = app.open(HelpFragment.class);
        click(help, R.id.rl_device_recognition);
        assertTrue(top() instanceof DeviceRecognizeFragment);
    }

    private static WebView findWebView(View view) {
        // Depth-first search that returns the first WebView found, or null when the tree has none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void preferencesShowTheSavedTagsAndSaveNewOnes() throws Exception {
        start();
        // a new user is sent to the tag picker first
        final boolean[] ran = new boolean[1];
        PrefLikeTagMainActivity.openPrefLikeTag((XYBaseActivityLikeFragment) app.host.getTopFragment(), () -> ran[0] = true);
        await(() -> ran[0]);
        assertEquals(PrefLikeTagMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        PrefLikeTagSettingsFragment page = app.open(PrefLikeTagSettingsFragment.class);
        View view = page.getView();
        ((ViewGroup) view.findViewById(R.id.item_2)).getChildAt(0).performClick();
        ((ViewGroup) view.findViewById(R.id.item_5)).getChildAt(0).performClick();
        // Tapping two items makes the summary count two styles.
        assertEquals("已选择2个风格", text(view, R.id.tv_desc));
        click(page, R.id.tv_next);
        // Saving is asynchronous, and the stub records the tags under the account only once they
        // reach the device cloud.
        await(() -> DeviceCloudServices.musicTags.containsKey(app.account));
        // Tapping item_2 and then item_5 must save ids 3 and 6, in that order.
        assertEquals("[3, 6]", tagIds());
        // the page closes once saved
        await(() -> !page.isAdded());

        // an old user's tags come back selected
        PrefLikeTagSettingsFragment again = app.open(PrefLikeTagSettingsFragment.class);
        // The reopened page loads the saved tags, so both the count and the button label change
        // only after that load.
        await(() -> "已选择2个风格".equals(text(again.getView(), R.id.tv_desc)));
        await(() -> "修改完成".equals(text(again.getView(), R.id.tv_next)));

        // the new user's picker goes on to the user info page, whose next step sends the portrait
        PrefLikeTagMainActivity picker = Robolectric.buildActivity(PrefLikeTagMainActivity.class).setup().get();
        // A freshly built picker activity also shows the two saved tags as already selected.
        await(() -> "已选择2个风格".equals(text(picker.getWindow().getDecorView(), R.id.tv_desc)));
        picker.findViewById(R.id.tv_next).performClick();
        idle();
        PrefUserInfoFragment info = (PrefUserInfoFragment) SignedIn.top(picker);
        RecyclerView sex = info.getView().findViewById(R.id.section_sex).findViewById(R.id.rv_tags);
        RecyclerView age = info.getView().findViewById(R.id.section_age).findViewById(R.id.rv_tags);
        // RecyclerView rows exist only after layout, so the test waits until both needed positions
        // have been laid out.
        await(() -> sex.getLayoutManager().findViewByPosition(0) != null && age.getLayoutManager().findViewByPosition(1) != null);
        sex.getLayoutManager().findViewByPosition(0).performClick();
        age.getLayoutManager().findViewByPosition(1).performClick();
        click(info, R.id.tv_next);
        // Tapping the first sex row and the second age row is expected to send sex 1 and
        // generation 95; generation is awaited because the portrait is sent asynchronously.
        await(() -> "95".equals(ContentServer.portraitOf(SideMenuTestSupport.CONTENT_USER).get("generation")));
        assertEquals("1", ContentServer.portraitOf(SideMenuTestSupport.CONTENT_USER).get("sex"));
    }

    private String tagIds() {
        StringBuilder ids = new StringBuilder("[");
        // Adds a comma and space before an id only when the builder already holds more than the
        // opening bracket, giving a result such as "[3, 6]".
        DeviceCloudServices.musicTags.get(app.account).forEach(e -> ids.append(ids.length() > 1 ? ", " : "").append(e.getAsJsonObject().get("id").getAsInt()));
        return ids.append("]").toString();
    }
}
