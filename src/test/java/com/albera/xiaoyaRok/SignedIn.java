/*
 * A test helper with static methods only. standIns resets singletons and restarts DeviceCloud,
 * DeviceCloudDevices and ContentServer, signIn builds on it to complete a token sign-in, and
 * clearPreferences wipes state kept across tests. top and view look into the ManageFragment stack
 * of XYBaseActivity, and await drives Robolectric's main looper while background work finishes.
 * signIn blocks in await until the login callback fires, so a caller gets either a signed-in SDK
 * or a failed assertion.
 */
package com.albera.xiaoyaRok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAccountManager;
import com.google.gson.JsonObject;
import com.qualerix.mobile.binder.lib.RKBinderManager;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.xdeviceframework.fragment.ManageFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.ContentServer;
import stubs.DeviceCloud;
import stubs.DeviceCloudDevices;

/**
 * Signs a user in the way the app does after the content backend's SSO (token saved, device-cloud
 * login with it) against the stand-ins, with the SDK and content SDK started as AppUtil starts them;
 * and finds views on the page on top of a managed stack.
 */
public class SignedIn {
    /**
     * This uid is used for the issued token, the saved content token and the
     * DeviceCloud.companyUsers entry, so all three name one user.
     */
    public static final String UID = "1001";

    /** Starts the stand-ins and the SDKs from fresh state, as AppUtil.initializeApp starts the SDKs. */
    public static void standIns() throws Exception {
        DeviceCloud.reset();
        DeviceCloudDevices.reset();
        ContentServer.reset();
        // DeviceCloud gets its app credentials before DeviceCloud.start runs below.
        DeviceCloud.appKey = "YOUR_QUALERIX_APP_KEY";
        DeviceCloud.appSecret = "YOUR_QUALERIX_CLIENT_ID";
        DeviceCloud.accessKey = "YOUR_QUALERIX_CLIENT_SECRET";
        ContentServer.start();
        // Singletons outlive a Robolectric application; each test starts from fresh ones.
        for (String[] f : new String[][]{{"com.qualerix.mobile.lib.xbase.storage.DatabaseHolder", "session"},
                {"com.qualerix.mobile.lib.xbase.storage.DeviceHelper", "instance"},
                {"com.qualerix.mobile.lib.xbase.storage.PreferenceHelper", "instance"},
                {"com.qualerix.mobile.lib.xbase.device.RKDeviceCenter", "instance"},
                {"com.albera.xiaoyaRok.manager.DeviceManager", "instance"}}) {
            // Each pair is a class name and a static field, so field.set needs no instance; a
            // renamed class or field fails the setup with ClassNotFoundException or
            // NoSuchFieldException.
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Robolectric empties the main looper between tests; a main-thread delivery of the event
        // bus queued at that moment leaves its poster waiting for a message that never comes.
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Field active = HandlerPoster.class.getDeclaredField("handlerActive");
        active.setAccessible(true);
        // Resetting handlerActive to false lets the next main-thread post send a fresh looper
        // message instead of waiting on the lost one.
        active.set(poster.get(EventBus.getDefault()), false);
        RKAccountCenter.getInstance().release();
        Field receiver = RKBinderManager.class.getDeclaredField("stateReceiver");
        receiver.setAccessible(true);
        // The stateReceiver field of the binder manager is nulled next to the account center
        // release, so no receiver from a previous run remains.
        receiver.set(RKBinderManager.getInstance(), null);
        QualerixAccountManager.getInstance().init();
        DeviceCloud.start();
        XmlySDKManager.getInstanceForDevice().init(null);
    }

    /**
     * Clears what outlasts a test in statics: the app's preferences (consent, sign-in, token) and
     * the tracked events waiting for a batch.
     */
    public static void clearPreferences() throws Exception {
        // appContext must already be set; otherwise context.get(null) is null and
        // getSharedPreferences throws a NullPointerException.
        Field context = SharedPreferenceManager.class.getDeclaredField("appContext");
        context.setAccessible(true);
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so both files are empty when
        // this returns.
        for (String file : new String[]{"xiaoya_sp", "xmly_token"}) {
            ((Context) context.get(null)).getSharedPreferences(file, 0).edit().clear().commit();
        }
        Field tracking = Class.forName("com.ximalaya.xiaoya.usertracker.UserTrackingUtil").getDeclaredField("instance");
        tracking.setAccessible(true);
        // Nulling UserTrackingUtil.instance also drops the events it had queued.
        tracking.set(null, null);
    }

    /** Returns the device-cloud account id. */
    public static String signIn() throws Exception {
        // standIns runs first, so every sign-in starts from reset servers and singletons.
        standIns();
        // grantToken returns a JSON object: its access_token and refresh_token are read below, and
        // its whole text goes to authorizeWithToken.
        JsonObject token = ContentServer.grantToken(UID);
        // What the content SDK's own sign-in keeps.
        AccessTokenManager.getInstanse().setAccessTokenAndUid(token.get("access_token").getAsString(),
                token.get("refresh_token").getAsString(), UID);
        // DeviceCloud.companyUsers maps the uid to the same access token that authorizeWithToken
        // receives inside the JSON.
        DeviceCloud.companyUsers.put(UID, token.get("access_token").getAsString());
        // A one-element array lets the anonymous callback store a result that this method can
        // read; null means no answer yet.
        final String[] login = new String[1];
        XmlySDKManager.getInstanceForDevice().authorizeWithToken(token.toString(), new XmlySDKManager.XMSDKCallBack() {
            @Override
            public void onLoginSucceed() {
                login[0] = "ok";
            }

            @Override
            public void onFail(String message) {
                login[0] = message;
            }
        });
        await(() -> login[0] != null);
        // A failure message from onFail appears in the assertion text.
        assertEquals("ok", login[0]);
        return QualerixMobileSDK.account.getUserId();
    }

    /** The page on top of the activity's managed stack, or null. */
    public static Fragment top(Activity activity) {
        ManageFragment manage = ((XYBaseActivity) activity).getManageFragment();
        // An empty stack or an activity without a ManageFragment gives null; an activity that
        // isn't an XYBaseActivity throws ClassCastException.
        return manage == null || manage.mStacks.isEmpty() ? null : manage.mStacks.get(manage.mStacks.size() - 1).get();
    }

    /** The view with the id on the page on top: the last one on the managed stack, else the first step. */
    public static <T extends View> T view(Activity activity, int id) {
        Fragment top = top(activity);
        // With no top page, or one whose view isn't created yet, the search falls back to the
        // activity's own views.
        if (top != null && top.getView() != null) return top.getView().findViewById(id);
        return activity.findViewById(id);
    }

    /**
     * Runs the main looper until the condition holds (90 s at most: a channel connect that is
     * lost is retried by the SDK's guardian after 30 s).
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 90000;
        while (!condition.call()) {
            // The condition is checked before each idle, so one that already holds returns without
            // running the looper.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idle runs every main-looper task due now; the sleep then gives background threads
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
