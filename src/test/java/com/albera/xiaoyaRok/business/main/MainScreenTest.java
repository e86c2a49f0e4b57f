/*
 * Drives the signed-in main screen under Robolectric through SideMenuTestSupport, which starts the
 * host activity against stubbed content and device-cloud servers with one bound speaker. The tests
 * check what the screen builds from those servers. main() sets the onBound hook before start, so
 * the content user is already a VIP when the screen first loads. tearDown stops the harness and
 * clears SignedIn's saved preferences, so tokens and switches saved by one test do not reach the
 * next. The last test builds ProductActivity by itself instead of going through main().
 */
package com.albera.xiaoyaRok.business.main;

import static com.albera.xiaoyaRok.SignedIn.await;
import static com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.business.logIn.SplashActivity;
import com.albera.xiaoyaRok.business.productSelect.ProductActivity;
import com.albera.xiaoyaRok.business.router.push.PushDispatcherImpl;
import com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport;
import com.albera.xiaoyaRok.business.wifiset.NetSetActivity;
import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.module.sideMenu.model.EventChildMode;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.albera.xiaoyaRok.module.content.AlbumDetailFragment;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.xiaoya.router.IXyRouter;
import com.ximalaya.xiaoya.router.service.push.IPushDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ContentServer;
import stubs.DeviceCloudServices;

/**
 * The main screen of a signed-in user with a speaker (tabs, drawer, quit dialog, child and night state), the
 * app's links it takes, and product selection for a user without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own harness and
     * host.
     */
    private final SideMenuTestSupport app = new SideMenuTestSupport();

    @After
    public void tearDown() throws Exception {
        // The harness is stopped before the preferences are wiped, so nothing the screen still
        // saves while stopping survives into the next test.
        app.stop();
        SignedIn.clearPreferences();
    }

    private MainFragment main() throws Exception {
        // The hook must be set before start, because the gold badge check below depends on the
        // content user being a VIP when the screen first asks.
        app.onBound = () -> ContentServer.setVip(SideMenuTestSupport.CONTENT_USER, true);
        app.start(new String[]{"dev1", "Speaker", "1.0.0"});
        // The top fragment right after start is expected to be the main screen; if it is not, the
        // cast fails the test.
        return (MainFragment) app.host.getTopFragment();
    }

    @Test
    public void tabsDrawerFromTheContentServerAndQuitDialog() throws Exception {
        MainFragment main = main();
        // A speaker device yields the mini variant, and its pager is expected to hold four tabs.
        assertTrue(main instanceof MiniMainFragment);
        assertEquals(4, ((ViewPager) main.getView().findViewById(R.id.vp)).getAdapter().getCount());
        TextView name = main.getView().findViewById(R.id.tv_member_name);
        // The member name arrives asynchronously from the content server, so the test polls until
        // it reads "user" followed by the content user id.
        await(() -> ("user" + SideMenuTestSupport.CONTENT_USER).contentEquals(name.getText()));
        ImageView badge = main.getView().findViewById(R.id.iv_peak_member);
        // getCreatedFromResId reports which drawable resource the badge was set from, which shows
        // that the VIP flag reached the badge.
        assertEquals(R.drawable.icon_member_gold, shadowOf(badge.getDrawable()).getCreatedFromResId());

        main.getView().findViewById(R.id.btn_quit).performClick();
        // The quit dialog is shown through the main looper, so the looper is drained before the
        // latest dialog is read.
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void childModeOfTheDeviceIsPostedAndKept() throws Exception {
        // The child-mode event is sticky, so a copy left by an earlier test would satisfy the wait
        // below at once; removing it first makes the wait see only this start.
        EventBus.getDefault().removeStickyEvent(EventChildMode.class);
        // Here the hook stores 0 for dev1 instead of setting VIP; the asserts below expect that
        // value to come out as child mode on, both in the posted event and in the saved switch.
        app.onBound = () -> DeviceCloudServices.childMode.put("dev1", 0);
        app.start(new String[]{"dev1", "Speaker", "1.0.0"});
        await(() -> EventBus.getDefault().getStickyEvent(EventChildMode.class) != null);
        assertTrue(EventBus.getDefault().getStickyEvent(EventChildMode.class).getChildMode());
        assertTrue(SharedPreferencesUtil.getInstance(app.host).getBoolean("switch_child_mode", false));
    }

    @Test
    public void nightModeAlarmsShowAndHideTheIcon() throws Exception {
        MainFragment main = main();
        View icon = main.getView().findViewById(R.id.img_night_mode);
        // The broadcast names NightModeAlarmReceiver as an explicit component, and the action
        // string alone decides whether the icon is shown or hidden.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(),
                NightModeAlarmReceiver.class).setAction("night_mode_alarm_visible"));
        idle();
        assertEquals(View.VISIBLE, icon.getVisibility());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(),
                NightModeAlarmReceiver.class).setAction("night_mode_alarm_gone"));
        idle();
        // The icon must be GONE, not INVISIBLE, so a screen that only made it invisible would fail
        // here.
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void linkOpensItsPageAndRelaunchesTheStartWhenSignedOut() throws Exception {
        // Starting the main screen first makes its host the activity that receives the links.
        main();
        // as AppUtil.initializeApp registers it
        IXyRouter.getInstance().register(IPushDispatcher.class, PushDispatcherImpl.class);
        AccountManager.setLoggedIn(true);
        // The account flag and a token granted by the content server must both be in place before
        // the link can open its page inside the host.
        XmlyTokenUtil.saveToken(XmlyAuth2AccessToken.parseAccessToken(
                ContentServer.grantToken(SideMenuTestSupport.CONTENT_USER).toString()));
        Uri link = Uri.parse("xiaoya://ximalaya.com/album_detail?album_id=101");
        // onNewIntent is called directly, as happens when a link is delivered to an activity that
        // is already running.
        app.host.onNewIntent(new Intent(Intent.ACTION_VIEW, link));
        idle();
        assertTrue(SignedIn.top(app.host) instanceof AlbumDetailFragment);

        // With the flag cleared, the same link is not opened in place: the host starts
        // SplashActivity with the link as its data and finishes itself.
        AccountManager.setLoggedIn(false);
        app.host.onNewIntent(new Intent(Intent.ACTION_VIEW, link));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(4, start.getIntExtra("homeViewKey", 0));
        assertEquals(link, start.getData());
        assertTrue(app.host.isFinishing());
    }

    @Test
    public void productChoiceOpensNetworkSetupAndCloseSignsOut() {
        AccountManager.setLoggedIn(true);
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class).setup().get();
        idle();
        // Choosing the mini card starts network setup for that device type, without any
        // confirmation step.
        product.findViewById(R.id.card_mini).performClick();
        Intent setup = shadowOf(product).getNextStartedActivity();
        assertEquals(NetSetActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(0, setup.getIntExtra("deviceTypeKey", -1));

        // Closing only asks first: the dialog shows while the activity stays open, and sign-out,
        // the restart and the finish happen only after ok is tapped.
        product.findViewById(R.id.iv_close).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!product.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(com.ximalaya.ting.android.xdeviceframework.R.id.ok_btn).performClick();
        assertTrue(!AccountManager.isLoggedIn());
        Intent start = shadowOf(product).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("homeViewKey", 0));
        assertTrue(product.isFinishing());
    }
}
