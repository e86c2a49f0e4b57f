/*
 * Drives the content tab under Robolectric. Each test signs in with ContentTestSupport.start and
 * builds a Host whose root holds the home pages. It then waits with await for answers that arrive
 * on other threads, taps views and checks what the opened pages show. Pages opened by a tap are
 * pushed on the host's stack and read back with host.top(). Some tests lower the content SDK's
 * page size through reflection, and tearDown restores it to 20. List checks compare adapter counts
 * that include one footer row.
 */
package com.albera.xiaoyaRok.module.content;

import static com.albera.xiaoyaRok.module.content.ContentTestSupport.await;
import static com.albera.xiaoyaRok.module.content.ContentTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.BaseListFragment;
import com.albera.xiaoyaRok.business.content.BannerWebFragment;
import com.albera.xiaoyaRok.business.content.CategoryDetailFragment;
import com.albera.xiaoyaRok.business.content.CategoryFragment;
import com.albera.xiaoyaRok.business.content.ContentFragment;
import com.albera.xiaoyaRok.business.content.RankFragment;
import com.albera.xiaoyaRok.business.content.SubscribeFragment;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.view.LoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubs.ContentServer;

/**
 * The content tab's home pages (radio and children) against the content server stand-in, and the
 * paged lists they open.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentHomeTest {

    /**
     * Runs after every test, pass or fail. The host is closed first, and then the page size goes
     * back to 20. pageSize writes shared SDK state, which would otherwise carry into the next
     * test.
     */
    @After
    public void tearDown() throws Exception {
        ContentTestSupport.finish();
        pageSize(20);
    }


    /**
     * Home pages are the root's child fragments in the order the root adds them. The tests use
     * index 0 for the main home and index 1 for the children's home. If that order changes, this
     * cast fails.
     */
    private static ContentFragment page(ContentTestSupport.Host host, int index) {
        return (ContentFragment) host.root.getChildFragmentManager().getFragments().get(index);
    }

    /**
     * The header is the guess-you-like list's item at position 0. It exists only once the layout
     * manager has laid it out, so the await keeps later findViewById calls on it from returning
     * null.
     */
    private static View header(ContentFragment home) throws Exception {
        RecyclerView guess = home.getView().findViewById(R.id.rv_guess_you_like);
        await(() -> guess.getLayoutManager().findViewByPosition(0) != null);
        return guess.getLayoutManager().findViewByPosition(0);
    }

    /**
     * Subscribes through the SDK manager and runs the looper until the returned observable emits.
     * The one-element array lets the lambda set a flag. Only success is awaited, so a failing
     * request ends in await's assertion after at least ten seconds.
     */
    private static void subscribe(String albumId) throws Exception {
        boolean[] done = new boolean[1];
        XmlySDKManager.getInstance(false).toggleSubscribe(1, albumId).subscribe(r -> done[0] = true);
        await(() -> done[0]);
    }

    /** The content SDK's page size, smaller than the catalogue so that lists have several pages. */
    static void pageSize(int size) throws Exception {
        // The field is private in CommonRequest, so it is set by reflection on the SDK's shared
        // instance. Every later request from any page uses the new size until it is set again.
        Field field = CommonRequest.class.getDeclaredField("pageSize");
        field.setAccessible(true);
        field.setInt(CommonRequest.getInstanse(), size);
    }

    /** What the pull-down gesture starts (its animation needs a running clock). */
    static void pull(PtrFrameLayout ptr) throws Exception {
        // Reads the handler the page registered on its PtrFrameLayout and calls onRefreshBegin on
        // it directly. This starts the same reload a finished pull would start.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
    }

    private static ListView list(BaseListFragment<?> page) {
        // Returns the view with id list from the page's layout. It is null for a page without one.
        return page.getView().findViewById(R.id.list);
    }

    /** The text of the list's load-more footer. */
    static String footer(ListView list) {
        // The footer is the adapter's last row, built fresh with a null convertView. With an empty
        // adapter the index would be -1 and the call would fail.
        return String.valueOf(((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText());
    }

    /** Scrolls the paged list to its end, as a user does to load the next page. */
    static void scrollToEnd(ListView list) {
        // Reports rows 1 to count-1 as visible out of count, so the visible rows end at the last
        // one. For example, 2 albums plus the footer give count 3, and the call passes first 1,
        // visible 2, total 3.
        int count = list.getAdapter().getCount();
        ((LoadMoreListView) list).onScroll(list, 1, count - 1, count);
    }

    @Test
    public void homeShowsBannersSubscriptionsCategoriesRanksAndGuessLikeAndRefreshes() throws Exception {
        ContentTestSupport.start();
        subscribe("101");
        ContentTestSupport.Host host = ContentTestSupport.host();
        ContentFragment home = page(host, 0);
        RecyclerView guess = home.getView().findViewById(R.id.rv_guess_you_like);
        // All catalogue albums but the subscribed one, below the header.
        await(() -> guess.getAdapter().getItemCount() == 1 + 6);
        // The header row is taken only after the list has filled, so it is the laid-out row that
        // shows the loaded sections.
        View header = header(home);
        await(() -> shows(header, "单口相声 精选") && shows(header, "明朝那些事儿"));
        // Waits for one subscription (album 101) and four hot categories. The subscription section
        // must then be visible, unlike in the empty-subscriptions test, where nothing is
        // subscribed.
        await(() -> ((GridView) header.findViewById(R.id.gv_my_sub)).getAdapter().getCount() == 1
                && ((RecyclerView) header.findViewById(R.id.rv_hot_category)).getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, header.findViewById(R.id.rl_sub).getVisibility());

        // The banner pager is the first child of the focus-image layout.
        ViewPager banners = (ViewPager) ((ViewGroup) header.findViewById(R.id.layout_focus_image)).getChildAt(0);
        // Tapped once the server's banners replaced the placeholders (which open nothing).
        await(() -> {
            // Each pass clicks the first banner view if there is one. The loop ends as soon as the
            // manage fragment's stack holds a page, so the first click that opens something ends
            // it.
            if (banners.getChildCount() > 0) banners.getChildAt(0).performClick();
            return !host.getManageFragment().mStacks.isEmpty();
        });
        // top() waits until the pushed page has a view. The cast comes from the assignment, so a
        // different page on top fails with ClassCastException.
        BannerWebFragment web = host.top();
        assertTrue(web.getArguments().getString("url").startsWith("https://pages.content.example/album/"));

        // A pull to refresh asks again.
        subscribe("102");
        // Album 102 is subscribed before the pull, so only a reload can raise the grid count from
        // 1 to 2. The last await therefore shows that the refresh requested again.
        pull(home.getView().findViewById(R.id.ptr_frame));
        await(() -> ((GridView) header.findViewById(R.id.gv_my_sub)).getAdapter().getCount() == 2);
    }

    @Test
    public void childHomeShowsSubscriptionsAndAgeCategoriesThatOpenTheirAlbums() throws Exception {
        ContentTestSupport.start();
        // Two subscriptions are made here, and the children's home is expected to count only one
        // of them.
        subscribe("601");
        subscribe("101");
        ContentTestSupport.Host host = ContentTestSupport.host();
        // The children's home is the root's second page.
        View header = header(page(host, 1));
        // guess-you-like from the children's catalogue only, below the header
        RecyclerView guess = page(host, 1).getView().findViewById(R.id.rv_guess_you_like);
        // One album row plus the header row.
        await(() -> guess.getAdapter().getItemCount() == 1 + 1);
        // Only the children's album among the subscriptions.
        await(() -> ((GridView) header.findViewById(R.id.gv_my_sub)).getAdapter().getCount() == 1);
        RecyclerView categories = header.findViewById(R.id.rv_hot_category);
        await(() -> categories.getAdapter().getItemCount() == 2);
        await(() -> shows(header, "睡前故事") && shows(header, "儿童英语 启蒙"));
        // The first category cell is clicked only once it is laid out. The click pushes that
        // category's detail page.
        await(() -> categories.getLayoutManager().findViewByPosition(0) != null);
        categories.getLayoutManager().findViewByPosition(0).performClick();
        CategoryDetailFragment detail = host.top();
        // One album row plus the list's footer row.
        await(() -> list(detail).getAdapter().getCount() == 1 + 1);
        assertTrue(shows(list(detail), "睡前故事"));
        // the loading overlay gives way to the rows
        await(() -> detail.getView().findViewById(R.id.tv_loading_state) == null);
    }

    /** From the home page's 更多 under the categories, opens the first category's albums. */
    private CategoryDetailFragment openFirstCategory() throws Exception {
        // Builds a new host on each call. The grid is expected to hold four categories, the same
        // count the home header shows.
        ContentTestSupport.Host host = ContentTestSupport.host();
        header(page(host, 0)).findViewById(R.id.tv_category_more).performClick();
        CategoryFragment grid = host.top();
        RecyclerView cells = grid.getView().findViewById(R.id.rv_list);
        await(() -> cells.getAdapter().getItemCount() == 4 && cells.getLayoutManager().findViewByPosition(0) != null);
        cells.getLayoutManager().findViewByPosition(0).performClick();
        return host.top();
    }

    @Test
    public void categoryGridOpensTheCategorysAlbumsPageByPage() throws Exception {
        ContentTestSupport.start();
        // With two albums per page and three in the first category, the first page brings 2 rows
        // and the second brings 1. The footer can show its end text only after the second load.
        pageSize(2);
        CategoryDetailFragment albums = openFirstCategory();
        ListView list = list(albums);
        await(() -> list.getAdapter().getCount() == 2 + 1);
        await(() -> albums.getView().findViewById(R.id.tv_loading_state) == null);
        scrollToEnd(list);
        await(() -> list.getAdapter().getCount() == 3 + 1);
        // The last page: no further request, the footer says so.
        await(() -> "已经到底了".equals(footer(list)));
        // A second scroll at the end must not ask again. After the looper idles, the count is
        // still 3 albums plus the footer.
        scrollToEnd(list);
        ContentTestSupport.idle();
        assertEquals(3 + 1, list.getAdapter().getCount());
    }

    @Test
    public void categoryWhoseAlbumsFitOnOnePageShowsTheEndNotLoading() throws Exception {
        ContentTestSupport.start();
        // The category's three albums come on the first page, which is also the last.
        CategoryDetailFragment albums = openFirstCategory();
        ListView list = list(albums);
        await(() -> list.getAdapter().getCount() == 3 + 1);
        await(() -> albums.getView().findViewById(R.id.tv_loading_state) == null);
        // Scrolling after a page that was already the last leaves the count unchanged. The footer
        // keeps its end text rather than switching to loading.
        scrollToEnd(list);
        ContentTestSupport.idle();
        assertEquals("已经到底了", footer(list));
        assertEquals(3 + 1, list.getAdapter().getCount());
    }

    @Test
    public void freeAndPaidRanksPageByPage() throws Exception {
        ContentTestSupport.start();
        // Two per page: the free rank's 4 albums come in two pages. The second scroll brings the
        // count to 4+1 and the end footer together.
        pageSize(2);
        ContentTestSupport.Host host = ContentTestSupport.host();
        View header = header(page(host, 0));
        header.findViewById(R.id.layout_rank_free).performClick();
        RankFragment free = host.top();
        ListView list = list(free);
        await(() -> list.getAdapter().getCount() == 2 + 1);
        assertTrue(shows(free.getView(), "免费榜"));
        scrollToEnd(list);
        await(() -> list.getAdapter().getCount() == 4 + 1 && "已经到底了".equals(footer(list)));

        // The free rank is closed before the paid one is opened, so host.top returns the paid
        // page.
        free.finishFragment();
        header.findViewById(R.id.layout_rank_pay).performClick();
        RankFragment paid = host.top();
        // pageSize is still 2, so the paid rank's first page also shows two rows.
        await(() -> list(paid).getAdapter().getCount() == 2 + 1);
        assertTrue(shows(paid.getView(), "付费榜") && shows(list(paid), "明朝那些事儿"));
    }

    @Test
    public void mySubscriptionsListTheSubscribedAlbums() throws Exception {
        ContentTestSupport.start();
        subscribe("102");
        subscribe("201");
        ContentTestSupport.Host host = ContentTestSupport.host();
        // The more link of the subscription section pushes SubscribeFragment, and host.top waits
        // for its view.
        header(page(host, 0)).findViewById(R.id.tv_my_sub_more).performClick();
        SubscribeFragment subscriptions = host.top();
        ListView list = list(subscriptions);
        await(() -> list.getAdapter().getCount() == 2 + 1);
        assertTrue(shows(list, "西游记 评书") && shows(list, "轻音乐 午后时光"));
    }

    @Test
    public void emptySubscriptionsHideTheSectionAndAFailedListShowsTheErrorView() throws Exception {
        ContentTestSupport.start();
        ContentTestSupport.Host host = ContentTestSupport.host();
        View header = header(page(host, 0));
        // No subscribe call is made after start, so the section is expected to be GONE once the
        // empty answer arrives.
        await(() -> header.findViewById(R.id.rl_sub).getVisibility() == View.GONE);

        // The server forgets the sign-in: the list request fails.
        ContentServer.reset();
        // The reset happens before the tap, so the list page's first request already fails.
        header.findViewById(R.id.tv_my_sub_more).performClick();
        SubscribeFragment subscriptions = host.top();
        await(() -> subscriptions.getView().findViewById(R.id.btn_refresh) != null);
        // Only the footer row remains, so no album rows came from the failed request.
        assertEquals(1, list(subscriptions).getAdapter().getCount());
    }
}
