/*
 * Tests the search page. open taps the content root's title to push SearchFragment, search types a
 * keyword and taps the search button, and list looks up a list by id in the page's view.
 * Suggestions, results and history are checked by adapter counts, where results carry one footer
 * row. The history lives in the app database and is read and cleared through DaoManager.
 */
package com.albera.xiaoyaRok.module.content;

import static com.albera.xiaoyaRok.module.content.ContentTestSupport.await;
import static com.albera.xiaoyaRok.module.content.ContentTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.car.CarDevice;
import com.albera.xiaoyaRok.greendao.entity.DaoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/**
 * The search page opened from the content tab's search bar: suggestions, results, history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void tearDown() throws Exception {
        // Closes the host and lets late answers land. This class changes no SDK settings, so
        // nothing else needs resetting.
        ContentTestSupport.finish();
    }


    private static SearchFragment open(ContentTestSupport.Host host) throws Exception {
        // Tapping the title view of the content root opens the search page, and top waits until
        // its view exists.
        host.root.getView().findViewById(R.id.tv_title).performClick();
        return host.top();
    }

    private static void search(SearchFragment page, String keyword) {
        ((EditText) page.getView().findViewById(R.id.et_search)).setText(keyword);
        page.getView().findViewById(R.id.tv_search).performClick();
    }

    private static ListView list(SearchFragment page, int id) {
        return page.getView().findViewById(id);
    }

    private static void tap(ListView list, int position, int id) {
        // Builds the row view with a null convertView and clicks its child with the given id, so
        // the row's own click listener runs.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    @Test
    public void onACarDeviceTheResultsAndTheKeptHistoryOpenAlbums() throws Exception {
        // This test does not call start, so only the database is opened. The CarDevice created
        // here is closed at the end.
        CarDevice device = new CarDevice();
        ContentTestSupport.openDatabase();
        // History left by earlier tests could put other keywords first, so it is cleared before
        // searching.
        DaoManager.clearSearchHistory();
        ContentTestSupport.Host host = ContentTestSupport.host();
        SearchFragment page = open(host);
        ((EditText) page.getView().findViewById(R.id.et_search)).setText("三体");
        // Suggestions while typing.
        await(() -> list(page, R.id.lv_searching).getAdapter().getCount() > 0);
        // The search is started only after suggestions have arrived for the typed text.
        page.getView().findViewById(R.id.tv_search).performClick();
        ListView results = list(page, R.id.lv_search_result);
        // One result row plus the footer.
        await(() -> results.getAdapter().getCount() == 1 + 1);
        // The keyword is saved to the history by the search itself, before any result is opened.
        assertEquals("三体", DaoManager.getSearchHistories().get(0).getKeyword());
        tap(results, 0, R.id.result_parent);
        AlbumDetailFragment album = host.top();
        // The album id reaches the detail page in its arguments under album_ID_key.
        assertEquals(101, album.getArguments().getLong("album_ID_key"));

        // The history, kept in the database, searches again when tapped.
        album.finishFragment();
        // Both pages are closed, so opening search again builds a new SearchFragment that reads
        // the history from the database.
        page.finishFragment();
        SearchFragment again = open(host);
        ListView history = list(again, R.id.lv_search_history);
        await(() -> history.getAdapter().getCount() == 1);
        tap(history, 0, R.id.history_parent);
        await(() -> list(again, R.id.lv_search_result).getAdapter().getCount() == 1 + 1);

        // Clearing from the page empties the stored history at once, with no looper run in
        // between.
        again.getView().findViewById(R.id.tv_history_clear).performClick();
        assertTrue(DaoManager.getSearchHistories().isEmpty());
        device.close();
    }

    @Test
    public void noResultShowsItsViewAndAFailedSearchTheErrorView() throws Exception {
        ContentTestSupport.start();
        ContentTestSupport.Host host = ContentTestSupport.host();
        SearchFragment page = open(host);
        // The keyword has no match, so the no-result view with its button is expected to be shown.
        search(page, "没有这个");
        await(() -> page.getView().findViewById(R.id.btn_try_something) != null
                && page.getView().findViewById(R.id.btn_try_something).isShown());

        // The stored sign-in is near its end and the server has forgotten it: the refresh fails,
        // and with it the search.
        ContentServer.reset();
        com.albera.xiaoyaRok.util.XmlyTokenUtil.saveToken(com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken
                .parseAccessToken("{\"uid\":\"" + com.albera.xiaoyaRok.SignedIn.UID + "\",\"access_token\":\"forgotten\",\"expires_in\":60}"));
        search(page, "西游");
        // The failure shows as the result list's footer text, read through ContentHomeTest.footer.
        await(() -> "加载失败，点击重试".equals(ContentHomeTest.footer(list(page, R.id.lv_search_result))));
    }
}
