/*
 * Tests the album page reached from the content home's guess-you-like list, with the ContentServer
 * stub answering its requests. open() taps a row in that list and returns the fragment on top of
 * the host, and tracks() waits for the album's VoiceListFragment child, whose ListView always
 * holds one row more than the tracks it shows, so counts are written as n + 1. Some tests start
 * the content support with start(); others create a CarDevice and call openDatabase so that plays
 * reach a device. tearDown finishes the support and puts the page size back to 20.
 */
package com.albera.xiaoyaRok.module.content;

import static com.albera.xiaoyaRok.module.content.ContentTestSupport.await;
import static com.albera.xiaoyaRok.module.content.ContentTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.car.CarDevice;
import com.albera.xiaoyaRok.business.content.ContentFragment;
import com.albera.xiaoyaRok.constant.AppConstants;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.google.gson.JsonObject;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.ContentServer;

/**
 * An album's page opened from the home list: header, tracks, subscription, playing a track on the
 * device (the list marks the track the device reports playing) and buying a paid album.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {

    @After
    public void tearDown() throws Exception {
        ContentTestSupport.finish();
        // One test sets the page size to 2; the reset keeps that from reaching later tests.
        ContentHomeTest.pageSize(20);
    }


    /** Opens the album at the index of the home page's guess-you-like list (by play count). */
    private static AlbumDetailFragment open(ContentTestSupport.Host host, int index) throws Exception {
        // The home page is the root fragment's first child.
        ContentFragment home = (ContentFragment) host.root.getChildFragmentManager().getFragments().get(0);
        RecyclerView guess = home.getView().findViewById(R.id.rv_guess_you_like);
        // The album at index sits at adapter position 1 + index, so index 1 means position 2; the
        // list must have loaded that far, and the row is scrolled into view because RecyclerView
        // only makes holders for rows it lays out.
        await(() -> guess.getAdapter().getItemCount() > 1 + index);
        guess.scrollToPosition(1 + index);
        await(() -> guess.findViewHolderForAdapterPosition(1 + index) != null);
        guess.findViewHolderForAdapterPosition(1 + index).itemView.performClick();
        return host.top();
    }

    private static VoiceListFragment tracks(AlbumDetailFragment album) throws Exception {
        // The child list is added and gets its view later than the album page, so both must be
        // waited for, and the lookup is repeated after the wait.
        await(() -> voiceList(album) != null && voiceList(album).getView() != null);
        return voiceList(album);
    }

    private static VoiceListFragment voiceList(AlbumDetailFragment album) {
        // Returns null until the child list has been added.
        for (Fragment f : album.getChildFragmentManager().getFragments()) {
            if (f instanceof VoiceListFragment) return (VoiceListFragment) f;
        }
        return null;
    }

    private static ListView list(VoiceListFragment tracks) {
        return tracks.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    private static void tap(ListView list, int position) {
        // getView with a null convertView inflates and binds a new row for the position, and
        // clicking its rl_voice_list runs the same handler a real tap would.
        list.getAdapter().getView(position, null, list).findViewById(R.id.rl_voice_list).performClick();
    }

    private static List<Album> subscribed() throws Exception {
        // The callback cannot assign a local variable, so it stores the list in this one-element
        // array, and the await holds until the answer has arrived.
        Object[] result = new Object[1];
        XmlySDKManager.getInstance(false).getSubscribedAlbums(20, 0L).subscribe(list -> result[0] = list.getAlbums());
        await(() -> result[0] != null);
        @SuppressWarnings("unchecked") List<Album> albums = (List<Album>) result[0];
        return albums;
    }

    @Test
    public void albumShowsItsTracksAndPriceAndSubscribes() throws Exception {
        ContentTestSupport.start();
        ContentTestSupport.Host host = ContentTestSupport.host();
        AlbumDetailFragment album = open(host, 1);
        ListView list = list(tracks(album));
        // The track list and the price come from separate loads, so the test waits for both.
        await(() -> list.getAdapter().getCount() == 3 + 1 && shows(album.getView(), "¥99.0"));
        assertTrue(shows(album.getView(), "三体 有声版") && shows(album.getView(), "3集"));
        assertEquals("第一集 科学边界", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_track_title)).getText().toString());
        // The paid tracks show the lock.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_pay).getVisibility());
        // The intro page shows the album's rich intro.
        ViewGroup intro = album.getView().findViewById(R.id.customLinearLayout);
        // The intro must be the layout's last child, a WebView whose last loaded data holds the
        // album's intro text.
        await(() -> intro.getChildAt(intro.getChildCount() - 1) instanceof WebView
                && shadowOf((WebView) intro.getChildAt(intro.getChildCount() - 1)).getLastLoadDataWithBaseURL() != null
                && shadowOf((WebView) intro.getChildAt(intro.getChildCount() - 1)).getLastLoadDataWithBaseURL().data.contains("科幻长篇"));

        View subscribe = album.getView().findViewById(R.id.tv_subscribe_content);
        subscribe.performClick();
        // The subscribed state only flips once the server has answered; album 101, the one that
        // was opened, then heads the subscription list, and a second tap empties the list again.
        await(() -> ((com.albera.xiaoyaRok.module.content.view.AlbumSubscribeLayout) subscribe).isSubscribed());
        assertEquals(101, subscribed().get(0).getId());
        subscribe.performClick();
        await(() -> !((com.albera.xiaoyaRok.module.content.view.AlbumSubscribeLayout) subscribe).isSubscribed());
        assertTrue(subscribed().isEmpty());
    }

    @Test
    public void tracksComePageByPageAndAPullStartsOver() throws Exception {
        ContentTestSupport.start();
        // Set before the host is built, so every track request uses pages of two.
        ContentHomeTest.pageSize(2);
        ContentTestSupport.Host host = ContentTestSupport.host();
        AlbumDetailFragment album = open(host, 1);
        VoiceListFragment tracks = tracks(album);
        ListView list = list(tracks);
        // The album page hands its own first page (with the price) to the list too; both land
        // before the user scrolls.
        await(() -> list.getAdapter().getCount() == 2 + 1 && shows(album.getView(), "¥99.0"));
        ContentHomeTest.scrollToEnd(list);
        // With pages of two, the three tracks arrive as 2 and then 1; the next scroll finds
        // nothing more and shows the end-of-list footer text, and a pull loads the first page
        // again (2 + 1 rows).
        await(() -> list.getAdapter().getCount() == 3 + 1);
        ContentHomeTest.scrollToEnd(list);
        await(() -> "已经到底了".equals(ContentHomeTest.footer(list)));
        ContentHomeTest.pull(tracks.getView().findViewById(R.id.ptr_frame));
        await(() -> list.getAdapter().getCount() == 2 + 1);
    }

    @Test
    public void aFreeTrackPlaysOnTheDeviceWithTheAlbumsTracksQueued() throws Exception {
        // The device exists before the host is built, and the plays below are read back from
        // ContentServer under CarDevice.ID.
        CarDevice device = new CarDevice();
        ContentTestSupport.openDatabase();
        ContentTestSupport.Host host = ContentTestSupport.host();
        // 西游记 评书: free, two tracks.
        ListView list = list(tracks(open(host, 3)));
        await(() -> list.getAdapter().getCount() == 2 + 1);
        tap(list, 0);
        await(() -> ContentServer.playingOf(CarDevice.ID) != null);
        JsonObject playing = ContentServer.playingOf(CarDevice.ID);
        assertEquals("10201", playing.get("id").getAsString());
        // The play request queues both tracks of the album, not only the one that was tapped.
        assertEquals(2, playing.getAsJsonArray("items").size());
        // Quick switches: on each, the speaker reports the track it stopped and, right after, the
        // one it plays. The list marks the last one playing, and only that one.
        for (int i = 1; i <= 3; i++) {
            // i = 1 taps row 1 and expects 10202, i = 2 taps row 0 and expects 10201, i = 3 taps
            // row 1 again and expects 10202, so row 1 must end up marked.
            String id = "1020" + (i % 2 + 1);
            tap(list, i % 2);
            await(() -> id.equals(ContentServer.playingOf(CarDevice.ID).get("id").getAsString()));
        }
        await(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.track_play_anim).getVisibility() == View.VISIBLE);
        // Twenty rounds of idling with 25 ms sleeps let late stop and play reports arrive, so the
        // mark is checked after they have settled and not just at the moment it first showed.
        for (int i = 0; i < 20; i++, Thread.sleep(25)) ContentTestSupport.idle();
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.track_play_anim).getVisibility());
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.track_play_anim).getVisibility() != View.VISIBLE);
        device.close();
    }

    @Test
    public void aPaidTrackIsLockedAndTheBuyPageIsTheSignedPayPage() throws Exception {
        CarDevice device = new CarDevice();
        ContentTestSupport.openDatabase();
        ContentTestSupport.Host host = ContentTestSupport.host();
        AlbumDetailFragment album = open(host, 1);
        ListView list = list(tracks(album));
        await(() -> list.getAdapter().getCount() == 3 + 1 && shows(album.getView(), "¥99.0"));
        tap(list, 1);
        // Not played: the pay notice, whose button leads to the buy confirmation.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(ContentServer.playingOf(CarDevice.ID));
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(com.ximalaya.ting.android.xdeviceframework.R.id.ok_btn).performClick();
        // The notice's OK button replaces it with the buy confirmation, so the test waits for a
        // different latest dialog before tapping that one's OK button.
        await(() -> ShadowDialog.getLatestDialog() != notice);
        ShadowDialog.getLatestDialog().findViewById(com.ximalaya.ting.android.xdeviceframework.R.id.ok_btn).performClick();

        AlbumBuyWebFragment pay = host.top();
        String url = pay.getArguments().getString("url");
        // The buy page's address must carry the album id and a signature.
        assertTrue(url, url.contains("openapi-smart-device-pay-api/pay/goto_buy_all_tracks_by_albumId") && url.contains("album_Id=101"));
        assertTrue(url, url.contains("sig="));
        // The pay page (the stand-in's: unpaid); reaching the return address closes it.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("unpaid"));
        }
        // Reaching the album pay address is handled as a custom scheme; afterwards the fragment
        // stack shrinks back to one entry.
        pay.handleCustomScheme(null, AppConstants.albumPayUrl + "?album_id=101");
        await(() -> host.getManageFragment().mStacks.size() == 1);
        device.close();
    }

    @Test
    public void aFreeAlbumHasNothingToBuyAndOnePageOfTracks() throws Exception {
        ContentTestSupport.start();
        ContentTestSupport.Host host = ContentTestSupport.host();
        // 单口相声 精选: free, one page of tracks.
        AlbumDetailFragment album = open(host, 2);
        ListView list = list(tracks(album));
        await(() -> list.getAdapter().getCount() == 1 + 1);
        album.getView().findViewById(R.id.tv_buy_album).performClick();
        ContentTestSupport.idle();
        // A free album has nothing to buy, so the buy tap must leave the album page on top.
        assertEquals(album, host.top());
        // The last page: scrolling on asks nothing more. (The album page's own first page may
        // still reach the list and reset its footer; the user scrolls again.)
        await(() -> {
            if (!"已经到底了".equals(ContentHomeTest.footer(list))) ContentHomeTest.scrollToEnd(list);
            return "已经到底了".equals(ContentHomeTest.footer(list));
        });
    }
}
