/*
 * Runs the app start as the launcher does: launch builds SplashActivity and advances its clock two
 * seconds, then started and opens read the screens it opened. storedToken prepares a later start
 * by saving a token with a chosen lifetime and marking the account logged in and the privacy
 * choice made. That lets expiry, refresh, refused login and no network each be tried.
 * DeviceCloud.logins counts device-cloud logins and shows whether a start got that far. Every
 * launched controller is kept so tearDown can wind it down, and preferences are cleared after each
 * test.
 */
package com.albera.xiaoyaRok.business.logIn;

import static com.albera.xiaoyaRok.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.business.productSelect.ProductActivity;
import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.ContentServer;
import stubs.DeviceCloud;
import stubs.DeviceCloudDevices;

/**
 * The start as the host runs it (SplashActivity from the launcher) against the stand-ins: first
 * start with the privacy dialog, sign-in from the entry page, a later start with a stored token,
 * and the branches it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Application app;
    /**
     * Every launch adds its controller here, so tearDown can pause, stop and destroy it.
     */
    private final List<ActivityController<SplashActivity>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignedIn.standIns();
        // bound to the activity of an earlier test's application
        Field sso = XmlySDKManager.class.getDeclaredField("ssoHandler");
        sso.setAccessible(true);
        // Cleared on the instance getInstanceForDevice returns, so this test's sign-in sets up its
        // own handler.
        sso.set(XmlySDKManager.getInstanceForDevice(), null);
    }

    @After
    public void tearDown() throws Exception {
        // paused, the splash stops listening to the device list
        for (ActivityController<SplashActivity> controller : launched) controller.pause().stop().destroy();
        SignedIn.clearPreferences();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities started since the last call. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Drains the queue: each call returns only intents started after the previous call, which
        // is why the tests call it again after each step.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) intents.add(i);
        return intents;
    }

    private static boolean opens(List<Intent> intents, Class<?> activity) {
        // Requires exactly one start of that class; a second start, even of the same screen, fails
        // the check.
        return intents.size() == 1 && intents.get(0).getComponent().getClassName().equals(activity.getName());
    }

    /** A token signed in earlier, good for the given seconds, with the device-cloud login it leads to. */
    private void storedToken(long seconds) {
        com.google.gson.JsonObject token = ContentServer.grantToken(SignedIn.UID);
        // expires_in overrides the granted lifetime: 30 days (2592000 s) is used unchanged, 600 s
        // gets refreshed, and -1 is already expired.
        token.addProperty("expires_in", seconds);
        XmlyTokenUtil.saveToken(XmlyAuth2AccessToken.parseAccessToken(token.toString()));
        // With the account logged in and privacy agreed, the splash takes the stored-token path
        // instead of showing the dialog.
        AccountManager.setLoggedIn(true);
        SharedPreferenceManager.putBoolean("isAgreePrivacyAgreement", true);
    }

    private SplashActivity launch(Intent intent) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        launched.add(controller);
        SplashActivity splash = controller.get();
        // Runs delayed splash work up to two seconds ahead before the test looks at the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    // Agreeing runs AppUtil.initializeApp, whose crash-report and location SDKs outlive the test
    // and slow the next tests of the same JVM; the steps after it run in the tests below.
    @Test
    public void firstStartDeclineExits() {
        SplashActivity declined = launch(new Intent(Intent.ACTION_MAIN));
        // The privacy dialog appears on a plain launcher start because no choice is stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        idle();
        assertTrue(declined.isFinishing());
        assertFalse(SharedPreferenceManager.getBoolean("isAgreePrivacyAgreement", false));
    }

    @Test
    public void signInNeedsTheTickThenOpensTheNextScreenOnce() throws Exception {
        SplashActivity splash = launch(new Intent().putExtra("homeViewKey", 1));
        splash.findViewById(R.id.login_button).performClick();
        // Without the agreement tick nothing starts; only the toast appears.
        assertEquals("请先同意阅读用《户服务协议》和《隐私条款》", ShadowToast.getTextOfLatestToast());
        assertTrue(started().isEmpty());

        splash.findViewById(R.id.login_login_hint_state).performClick();
        splash.findViewById(R.id.login_button).performClick();
        // The ticked sign-in starts the SSO handler's sign-in action; callOnActivityResult below
        // plays its answer with the signed-in uid.
        assertEquals(XmlySsoHandler.ACTION_SIGN_IN, started().get(0).getAction());
        shadowOf(splash).callOnActivityResult(XmlySsoHandler.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("uid", SignedIn.UID));
        await(splash::isFinishing);
        idle();
        // no device bound: product selection, started once though the entry page listens too
        assertTrue(opens(started(), ProductActivity.class));
        assertTrue(AccountManager.isLoggedIn());
        assertEquals(SignedIn.UID, XmlyTokenUtil.getToken().getUid());
    }

    @Test
    public void afterTheDeviceListFailsTheLoginButtonSignsInAgain() throws Exception {
        // the device cloud's sessions end at once, so it refuses the device list after the login
        DeviceCloud.expiresIn = 0;
        SplashActivity splash = launch(new Intent().putExtra("homeViewKey", 1));
        splash.findViewById(R.id.login_login_hint_state).performClick();
        splash.findViewById(R.id.login_button).performClick();
        assertEquals(XmlySsoHandler.ACTION_SIGN_IN, started().get(0).getAction());
        shadowOf(splash).callOnActivityResult(XmlySsoHandler.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("uid", SignedIn.UID));
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // The device-cloud login itself happened once; the device list after it failed, leaving
        // the splash open.
        assertEquals(1, DeviceCloud.logins);
        assertFalse(splash.isFinishing());

        // A second tap starts the sign-in action again.
        splash.findViewById(R.id.login_button).performClick();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(XmlySsoHandler.ACTION_SIGN_IN, started().get(0).getAction());
    }

    @Test
    public void storedTokenLogsInAndOpensTheMainScreenWithTheLink() throws Exception {
        String account = SignedIn.signIn();
        storedToken(30 * 24 * 3600);
        // A bound device leads to the main screen instead of product selection.
        DeviceCloudDevices.bind(account, "dev1", "t1", "Speaker", "1.0.0");
        // Counted before the launch, so the check below counts only this start's login.
        int logins = DeviceCloud.logins;
        Uri link = Uri.parse("xiaoya://ximalaya.com/album_detail?album_id=1");
        // homeViewKey 4 with a deep link: the main screen must receive the same Uri as its data.
        SplashActivity splash = launch(new Intent().putExtra("homeViewKey", 4).setData(link));
        await(splash::isFinishing);
        idle();
        List<Intent> intents = started();
        assertTrue(opens(intents, XYMainActivity.class));
        assertEquals(link, intents.get(0).getData());
        assertEquals(logins + 1, DeviceCloud.logins);
    }

    @Test
    public void tokenNearExpiryIsRefreshedFirst() throws Exception {
        storedToken(600);
        // Taken before the launch to show that the refresh replaced it.
        String old = XmlyTokenUtil.getToken().getAccessToken();
        SplashActivity splash = launch(new Intent());
        await(splash::isFinishing);
        idle();
        // No device was bound, so after the refresh the start goes to product selection.
        assertTrue(opens(started(), ProductActivity.class));
        assertNotEquals(old, XmlyTokenUtil.getToken().getAccessToken());
    }

    @Test
    public void expiredTokenGoesToSignIn() throws Exception {
        // A negative lifetime makes the token already expired when the splash reads it.
        storedToken(-1);
        SplashActivity splash = launch(new Intent());
        assertNotNull(SignedIn.view(splash, R.id.login_button));
        assertFalse(splash.isFinishing());
        // No device-cloud login is tried with an expired token.
        assertEquals(0, DeviceCloud.logins);
        // the login turning invalid pops back to the entry page, which stays when on top
        splash.onResult(null);
        idle();
        assertNotNull(SignedIn.view(splash, R.id.login_button));
    }

    @Test
    public void refusedLoginGoesToSignIn() throws Exception {
        storedToken(30 * 24 * 3600);
        // Reset after the token was granted; the stored token's login then fails, which the toast
        // below shows.
        ContentServer.reset();
        SplashActivity splash = launch(new Intent());
        await(() -> "登录rokid失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(SignedIn.view(splash, R.id.login_button));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void noNetworkGoesToSignIn() throws Exception {
        storedToken(30 * 24 * 3600);
        // With no active network, the splash shows the sign-in page without trying a login.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = launch(new Intent());
        assertNotNull(SignedIn.view(splash, R.id.login_button));
        assertEquals(0, DeviceCloud.logins);
    }

    @Test
    public void loggedInElsewhereShowsItsDialogWhoseSignInNeedsTheTick() {
        // homeViewKey 3 is the logged-in-elsewhere case, answered with a dialog.
        launch(new Intent().putExtra("homeViewKey", 3));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你的账号已在其他设备上登录"));
        // The dialog's OK leads to sign-in, which still requires the agreement tick.
        ShadowDialog.getLatestDialog().findViewById(com.ximalaya.ting.android.xdeviceframework.R.id.ok_btn).performClick();
        assertEquals("请先同意阅读用《户服务协议》和《隐私条款》", ShadowToast.getTextOfLatestToast());
        assertTrue(started().isEmpty());
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares the CharSequence the TextView holds, styled or not, with the
        // plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Depth-first over the children; the first match returns true, and a view with no matching
        // text in it returns false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
