/*
 * Tests the account jobs and the calls built on the session against DeviceCloud, which holds the
 * company users, issued tokens, login count, device types, unbound auths and uploaded logs. setUp
 * resets DeviceCloud and the storage singletons, sets the app keys and initializes the library, so
 * every test starts signed out; tearDown clears the stored user again. Results arrive through
 * callbacks that push strings into one queue, and next takes them in order while idling the main
 * looper, since some callbacks are posted there. await instead polls a condition for state that no
 * callback reports, such as the refresh loop ending or a fetched catalogue.
 */
package com.qualerix.mobile.lib.xbase.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.entity.bean.account.ThirdLoginBean;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILogoutResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfo;
import com.qualerix.mobile.lib.xbase.appserver.RKAppServerManager;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUnbindAuthCallback;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.DeviceCloud;

/**
 * The account jobs of RKAccountCenter (company login, session getters, token refresh, logout)
 * and the app-server, third-auth and log calls that rest on the session, against the
 * device-cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountJobsTest {
    /**
     * Shared by every callback, so the order of strings taken by next is the order in which the
     * callbacks ran.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Brings the server up before reset clears what an earlier test left.
        DeviceCloud.start();
        DeviceCloud.reset();
        // A company user and the one token it is accepted with; any other token is refused.
        DeviceCloud.companyUsers.put("company-7", "company-token-7");
        for (String[] f : new String[][]{{"com.qualerix.mobile.lib.xbase.storage.DatabaseHolder", "session"},
                {"com.qualerix.mobile.lib.xbase.storage.PreferenceHelper", "instance"}}) {
            // Setting these static fields to null makes the storage layer build its database
            // session and preferences again for this test's application, instead of keeping those
            // of an earlier one.
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The key and secret match what DeviceCloud expects, so the signed login beans pass its
        // check.
        AppCenter.Companion.setInfo(new AppInfo.Builder().appKey(DeviceCloud.appKey)
                .appSecret(DeviceCloud.appSecret).build());
        BaseLibrary.initialize(RuntimeEnvironment.getApplication(), true);
        // Drops any session cached in the account center from an earlier test.
        RKAccountCenter.getInstance().release();
    }

    @After
    public void tearDown() {
        // The session outlives the test in static state; the next test class starts signed out.
        RKStorageCenter.getInstance().clearUserInfo();
        // Releasing after clearing storage leaves no cached user for the next test.
        RKAccountCenter.getInstance().release();
    }

    /**
     * Up to 300 rounds of 20 ms, about six seconds, idling the main looper before each poll so
     * callbacks posted there can run.
     */
    private String next() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String result = results.poll(20, TimeUnit.MILLISECONDS);
            if (result != null) return result;
        }
        // Fails the test when no callback has answered in time.
        throw new AssertionError("no result");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about twenty seconds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more, so a timeout fails as an assertion rather than passing silently.
        assertTrue(condition.getAsBoolean());
    }

    private final ILoginResultCallback loginCallback = new ILoginResultCallback() {
        @Override
        public void onLoginSucceed() {
            results.add("ok");
        }

        @Override
        public void onLoginFailed(String errorCode, String errorMsg) {
            results.add("failed:" + errorCode);
        }
    };

    private final IRefreshTokenCallback refreshCallback = new IRefreshTokenCallback() {
        @Override
        public void onRefreshTokenSucceed() {
            results.add("refreshed");
        }

        @Override
        public void onRefreshTokenFailed(String errorCode, String errorMsg) {
            // Keeps the code and message, which the refresh test reads as "refresh failed:400:"
            // followed by the server's text.
            results.add("refresh failed:" + errorCode + ":" + errorMsg);
        }
    };

    private void login(String companyUserId, String token) throws InterruptedException {
        // The bean is signed with the app key and secret; the company user and token are what
        // DeviceCloud checks.
        RKAccountCenter.getInstance().thirdLogin(ThirdLoginBean.newBuilder().accessKey(DeviceCloud.accessKey)
                .companyUserId(companyUserId).token(token).sign(DeviceCloud.appKey, DeviceCloud.appSecret).build(),
                loginCallback);
    }

    @Test
    public void companyLoginStartsASessionThatTheGettersServe() throws Exception {
        login("company-7", "company-token-7");
        assertEquals("ok", next());

        RKAccountCenter center = RKAccountCenter.getInstance();
        assertTrue(center.isUserValid());
        assertEquals("company-7", center.getUserName());
        // The server maps the issued token back to the account id the center holds.
        assertEquals(center.getUserId(), DeviceCloud.accountOf(center.getUserToken()));
        // The session is stored, so a fresh cache reads it back.
        center.release();
        // After release the getter reads the stored user again and still returns the id that
        // belongs to the stored token.
        assertEquals(DeviceCloud.accountOf(RKStorageCenter.getInstance().getUser().getAccessToken()),
                center.getUserId());
    }

    @Test
    public void aRefusedLoginLeavesNoSession() throws Exception {
        login("company-7", "stolen-token");
        // The server refuses the token with invalid_grant, which reaches the callback as its error
        // code.
        assertEquals("failed:invalid_grant", next());
        assertFalse(RKAccountCenter.getInstance().isUserValid());
        // With no session the id getter returns an empty string.
        assertEquals("", RKAccountCenter.getInstance().getUserId());

        // Without the app keys the bean is not even sent.
        RKAccountCenter.getInstance().thirdLogin(ThirdLoginBean.newBuilder().accessKey(DeviceCloud.accessKey)
                .companyUserId("company-7").token("company-token-7").sign(null, null).build(), loginCallback);
        // Signing without keys fails on the client with ACCOUNT_FAILED.
        assertEquals("failed:ACCOUNT_FAILED", next());
        // The server has counted no login: neither the refused one nor the unsigned one.
        assertEquals(0, DeviceCloud.logins);
    }

    @Test
    public void refreshReplacesTheTokensAndARevokedRefreshTokenFails() throws Exception {
        login("company-7", "company-token-7");
        assertEquals("ok", next());
        String oldToken = RKAccountCenter.getInstance().getUserToken();
        // Kept so it can be put back after the refresh has used it up.
        String oldRefresh = RKStorageCenter.getInstance().getUser().getRefreshToken();

        RKAccountCenter.getInstance().refreshToken(refreshCallback);
        assertEquals("refreshed", next());
        String newToken = RKAccountCenter.getInstance().getUserToken();
        assertNotEquals(oldToken, newToken);
        // The new token still maps to the same account.
        assertEquals(RKAccountCenter.getInstance().getUserId(), DeviceCloud.accountOf(newToken));

        // The old refresh token was used up: the server answers invalid_grant and no new login is
        // tried. (A request made while a refresh runs would share that refresh's result.)
        await(() -> RefreshTokenManager.currentRefreshNode.get() == null);
        com.qualerix.mobile.lib.database.entity.User user = RKStorageCenter.getInstance().getUser();
        user.setRefreshToken(oldRefresh);
        RKStorageCenter.getInstance().update(user);
        // Reloads the cached user from storage, so the next refresh sends the old refresh token.
        RKAccountCenter.getInstance().refreshCacheUser();
        RKAccountCenter.getInstance().refreshToken(refreshCallback);
        String failed = next();
        assertTrue(failed, failed.startsWith("refresh failed:400:") && failed.contains("invalid_grant"));
        // Still one login, the one at the start: the failed refresh did not lead to a new login.
        assertEquals(1, DeviceCloud.logins);
    }

    @Test
    public void logoutRevokesTheTokenAndClearsTheSession() throws Exception {
        login("company-7", "company-token-7");
        assertEquals("ok", next());
        String token = RKAccountCenter.getInstance().getUserToken();

        ILogoutResultCallback logoutCallback = new ILogoutResultCallback() {
            @Override
            public void onLogoutSucceed() {
                results.add("logged out");
            }

            @Override
            public void onLogoutFailed(String errorCode, String errorMsg) {
                results.add("logout failed");
            }
        };
        RKAccountCenter.getInstance().logout(logoutCallback);
        // The callback says logged out only after the server has revoked the token.
        assertEquals("logged out", next());
        // The revoked token maps to no account on the server any more.
        assertNull(DeviceCloud.accountOf(token));
        assertFalse(RKAccountCenter.getInstance().isUserValid());
        // Only the name stays, for the next login screen.
        assertEquals("company-7", RKAccountCenter.getInstance().getSaveUserName());

        // With no session left there is nothing to revoke, and the caller still hears back.
        RKAccountCenter.getInstance().logout(logoutCallback);
        // The second logout still reports success even with no session left.
        assertEquals("logged out", next());
    }

    @Test
    public void deviceTypeCatalogueIsFetchedFromTheAppService() throws Exception {
        JsonObject type = new JsonObject();
        // One device type is registered on the server, which the fetch below should return.
        type.addProperty("typeId", "type-a");
        type.addProperty("typeName", "Speaker A");
        DeviceCloud.deviceTypes.add(type);
        // The catalogue is asked for at most every five minutes; this test starts a new period.
        Field last = Class.forName("com.qualerix.mobile.lib.xbase.appserver.DeviceTypeInfoAtom")
                .getDeclaredField("lastRequestTime");
        // The period is kept in a static AtomicLong; setting it to 0 lets the next request go out.
        last.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicLong) last.get(null)).set(0);

        // The first call starts the fetch; its own return value is not used.
        RKAppServerManager.deviceType().getDeviceTypeInfoList();
        // The list is filled in off the main thread, so the getter is polled until it holds the
        // one type.
        await(() -> {
            List<DeviceTypeInfoBean> list = RKAppServerManager.deviceType().getDeviceTypeInfoList();
            return list != null && list.size() == 1 && "Speaker A".equals(list.get(0).getTypeName());
        });
        // The single-type lookup by id is answered from the list already fetched.
        assertEquals("Speaker A", RKAppServerManager.deviceType().getDeviceTypeInfo("type-a").getTypeName());
    }

    @Test
    public void thirdAuthUnbindNeedsASession() throws Exception {
        IUnbindAuthCallback callback = new IUnbindAuthCallback() {
            @Override
            public void onSucceed() {
                results.add("unbound");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                results.add("unbind failed");
            }
        };
        RKAppServerManager.thirdAuth().unbindThirdAuth("WX", callback);
        // Without a session the unbind fails on the client.
        assertEquals("unbind failed", next());

        login("company-7", "company-token-7");
        assertEquals("ok", next());
        RKAppServerManager.thirdAuth().unbindThirdAuth("WX", callback);
        assertEquals("unbound", next());
        // The server records each unbind as the account id and the auth type joined by a colon.
        assertEquals(RKAccountCenter.getInstance().getUserId() + ":WX", DeviceCloud.unboundAuths.get(0));
    }

    @Test
    public void logsAreUploadedWithStsCredentials() throws Exception {
        login("company-7", "company-token-7");
        assertEquals("ok", next());
        // An upload made while the first STS fetch is in flight is dropped, as the SDK does; so
        // upload again until one lands.
        await(() -> {
            // Uploads only while no device log has arrived, so a dropped upload is retried.
            if (DeviceCloud.logsOf("device").isEmpty()) {
                LogCenter.Companion.getInstance().uploadDeviceLog(LogTopic.DEVICE_LIST, "test", "device list log");
            }
            return !DeviceCloud.logsOf("device").isEmpty();
        });
        String log = DeviceCloud.logsOf("device").get(0);
        // The stored log carries both the message and the signed-in account id.
        assertTrue(log, log.contains("device list log") && log.contains(RKAccountCenter.getInstance().getUserId()));
    }
}
