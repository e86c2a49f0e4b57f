/*
 * Checks RKStorageCenter's preferences, user table, per-user card paging and config cache under
 * Robolectric. Each test starts by clearing DatabaseHolder.session and PreferenceHelper.instance
 * and releasing the account, then initialises BaseLibrary, so storage is rebuilt for a new
 * application. Card queries depend on the saved user, so the card test releases the account before
 * saving each new user to switch whose cards are visible.
 */
package com.qualerix.mobile.lib.xbase.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.database.entity.CardInfo;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/**
 * RKStorageCenter: preferences, the single user row, cards per user and cached configs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageCenterTest {
    /**
     * Taken when the test object is built, before setUp runs; RKStorageCenter itself is not among
     * the reset singletons.
     */
    private final RKStorageCenter storage = RKStorageCenter.getInstance();

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        BaseLibrary.initialize(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
    }

    /** Singletons outlive a Robolectric application; each test starts from, and leaves, fresh ones. */
    private static void resetSingletons() throws Exception {
        for (String[] f : new String[][]{{"DatabaseHolder", "session"}, {"PreferenceHelper", "instance"}}) {
            // Both classes are in this test's package, so only their short names are listed.
            Field field = Class.forName(StorageCenterTest.class.getPackage().getName() + "." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Releasing the account drops the session's user, so the next saved user becomes current.
        RKAccountCenter.getInstance().release();
    }

    private static User user(String id, String token) {
        User user = new User();
        user.setUserId(id);
        user.setUserName(id);
        user.setAccessToken(token);
        // Every user gets a refresh token of r- plus its id and an expiry of 1000.
        user.setRefreshToken("r-" + id);
        user.setExpiresIn(1000L);
        return user;
    }

    @Test
    public void typedPreferencesKeepTheirValues() {
        assertTrue(storage.save("s", "text"));
        assertTrue(storage.save("i", 7));
        assertTrue(storage.save("l", 8L));
        assertTrue(storage.save("b", true));
        assertEquals("text", storage.getString("s"));
        assertEquals(7, storage.getInt("i", 0));
        // A missing key returns the given default, here null, which is why getLong takes a boxed
        // default.
        assertEquals(Long.valueOf(8L), storage.getLong("l", null));
        assertNull(storage.getLong("missing", null));
        assertTrue(storage.getBoolean("b", false));
        assertTrue(storage.remove("s"));
        assertEquals("none", storage.getString("s", "none"));
    }

    @Test
    public void onlyOneValidUserIsKeptAndClearingDropsItsTokens() {
        storage.save(user("u1", "t1"));
        storage.save(user("u2", "t2"));
        storage.save(user("u3", ""));
        // Saving u2 replaces u1, and u3 with an empty token is not kept, so u2 is the single
        // stored user.
        assertEquals("u2", storage.getUser().getUserId());
        storage.clearUserInfo();
        User cleared = storage.getUser();
        assertEquals("u2", cleared.getUserId());
        assertEquals("", cleared.getAccessToken());
        // clearUserInfo keeps the row but empties the access token, which makes the user invalid.
        assertTrue(cleared.isInValid());
        storage.deleteAllUser();
        assertNull(storage.getUser());
    }

    @Test
    public void cardsArePagedBelowTheLastIdForTheCurrentUserOnly() {
        storage.save(user("u1", "t1"));
        for (int i = 0; i < 30; i++) {
            // 30 cards are saved for u1, with times from 1000 to 1029.
            storage.saveCard("{\"n\":" + i + "}", 1000L + i);
        }
        List<CardInfo> page = storage.queryCardByLastId(Long.MAX_VALUE);
        // One query returns at most 25 cards.
        assertEquals(25, page.size());
        // the nearest first: the newest 25 of 30
        long first = page.get(24).getId();
        // Ids are consecutive and newest first, so index 0 is 24 above the last entry of the page.
        assertEquals(first + 24, (long) page.get(0).getId());
        // lastId is exclusive: asking below first + 3 starts at first + 2.
        assertEquals(first + 2, (long) storage.queryCardByLastId(first + 3).get(0).getId());

        RKAccountCenter.getInstance().release();
        storage.save(user("u2", "t2"));
        // Cards belong to the user who saved them, so u2 sees none of u1's 30.
        assertTrue(storage.queryCardByLastId(Long.MAX_VALUE).isEmpty());
        storage.deleteALlCard();
        RKAccountCenter.getInstance().release();
        storage.save(user("u1", "t1"));
        // deleteALlCard, called while u2 was current, also removed u1's cards.
        assertTrue(storage.queryCardByLastId(Long.MAX_VALUE).isEmpty());
    }

    @Test
    public void configCacheIsReadBackAndTheMissingDefaultIsNull() {
        assertNull(RKStorageCenter.config().getCacheDeviceTypeInfoList());
        // With nothing saved, both the cache and the default list are null rather than empty.
        assertNull(RKStorageCenter.config().getDefaultDeviceTypeInfoList());
        List<DeviceTypeInfoBean> list = com.qualerix.mobile.lib.base.json.JSONHelper.fromJsonList(
                "[{\"typeId\":\"type-a\",\"typeName\":\"Speaker\"}]", DeviceTypeInfoBean.class);
        RKStorageCenter.config().saveCacheDeviceTypeInfoList(list);
        List<DeviceTypeInfoBean> cached = RKStorageCenter.config().getCacheDeviceTypeInfoList();
        assertEquals("Speaker", cached.get(0).getTypeName());
        assertFalse(cached.isEmpty());
    }
}
