/*
 * Checks two pieces of phone-side state. The first test saves a content-account token, reads the
 * expiry flags XmlyTokenUtil derives from its lifetime, then refreshes it against a server
 * registered on StubServer and checks the callback, the request that was sent and the token that
 * was stored. The second points XYApplication.daoSession at a fresh database and checks that
 * DaoManager keeps one search history row per keyword, newest first, and that clearing empties the
 * table.
 */
package com.albera.xiaoyaRok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.greendao.entity.DaoManager;
import com.albera.xiaoyaRok.greendao.entity.DaoMaster;
import com.albera.xiaoyaRok.greendao.entity.SearchHistory;
import com.albera.xiaoyaRok.model.TokenRefreshRequestBody;
import com.albera.xiaoyaRok.model.TokenRefreshResponseBean;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

/**
 * The content-account token (saved at sign-in, expiring, refreshed on the device cloud through the
 * stub.url setting) and the search history table.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenAndHistoryTest {

    @Test
    public void tokenExpiresAndIsRefreshed() throws Exception {
        // A one-hour lifetime (expires_in 3600) already counts as expiring and refreshable but not
        // yet expired, so the three flags below pin down the bounds between those states.
        XmlyTokenUtil.saveToken(XmlyAuth2AccessToken.parseAccessToken(
                "{\"uid\":\"u1\",\"access_token\":\"old\",\"expires_in\":3600}"));
        assertTrue(XmlyTokenUtil.isTokenExpiring());
        assertTrue(XmlyTokenUtil.isTokenRefreshable());
        assertFalse(XmlyTokenUtil.isXmlyTokenExpired());

        List<String> bodies = new ArrayList<>();
        // Every request to this host is recorded as its path and body, so the assertion further
        // down can check what the refresh sent. The reply carries a 30-day lifetime (2592000 s).
        StubServer.register("cas.vendor.example", call -> {
            bodies.add(call.path + " " + call.body);
            return new StubServer.Reply(200, "{\"access_token\":\"new\",\"expires_in\":2592000,\"uid\":\"u1\"}");
        });
        StubServer.start();
        TokenRefreshRequestBody body = new TokenRefreshRequestBody();
        body.setAccessToken("old");
        body.setUid("u1");
        CountDownLatch done = new CountDownLatch(1);
        List<String> heard = new ArrayList<>();
        XmlyTokenUtil.refreshToken(body, new Callback<TokenRefreshResponseBean>() {
            @Override
            public void onSuccess(TokenRefreshResponseBean data) {
                heard.add(data.getAccessToken());
                done.countDown();
            }

            @Override
            public void onFail(String msg) {
                heard.add("fail " + msg);
                done.countDown();
            }
        });
        // Robolectric runs the main looper only when it is idled, so the callback needs this loop.
        // Each round idles the looper and then waits up to 50 ms on the latch, for at most 100
        // rounds (about 5 s). After that the assertions report whatever was heard.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        // Exactly one callback is expected, and it must be a success. A failure would show up in
        // this list as "fail " followed by the message.
        assertEquals(List.of("new"), heard);
        assertTrue(bodies.get(0).startsWith("/qualerix-cas-ximalaya-mobile/client/refresh {\"access_token\":\"old\""));
        assertEquals("new", XmlyTokenUtil.getToken().getAccessToken());
        // The stored token is now the refreshed one, and its 30-day lifetime no longer counts as
        // expiring.
        assertFalse(XmlyTokenUtil.isTokenExpiring());
    }

    @Test
    public void searchHistoryKeepsOneRowPerKeywordNewestFirst() {
        // A null name gives SQLiteOpenHelper an in-memory database. Rows left by other tests
        // therefore can't affect the counts below.
        XYApplication.daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(XYApplication.mAppInstance, null).getWritableDb()).newSession();
        save("a", 1);
        save("b", 2);
        // Saving "a" again with a later timestamp must replace its first row rather than add
        // another. Two rows remain, and "a" (time 3) sorts before "b" (time 2).
        save("a", 3);
        List<SearchHistory> rows = DaoManager.getSearchHistories();
        assertEquals(2, rows.size());
        assertEquals("a", rows.get(0).getKeyword());
        assertEquals("b", rows.get(1).getKeyword());
        DaoManager.clearSearchHistory();
        assertTrue(DaoManager.getSearchHistories().isEmpty());
    }

    /**
     * Builds a history row from the keyword and timestamp and saves it through DaoManager.
     */
    private static void save(String keyword, long time) {
        SearchHistory history = new SearchHistory();
        history.setKeyword(keyword);
        history.setTimestamp(time);
        DaoManager.saveSearchHistory(history);
    }
}
