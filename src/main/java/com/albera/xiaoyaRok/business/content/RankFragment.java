/*
 * Shows one album ranking, chosen by the rank type and id in the arguments, as a paged list.
 * initUi reads those arguments, sets a free or paid title, and calls reload to fetch page 1.
 * loadMore fetches the next page while pages remain. Both feed renderAlbums, which accepts either
 * response shape, records the total page count, and replaces or appends to the shared items list
 * that the adapter reads.
 */
package com.albera.xiaoyaRok.business.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.RankAlbumAdapter;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.module.content.AlbumDetailFragment;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.view.LoadMoreListView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RankFragment extends PagerFragment<Album> {

    private XmlySDKManager sdkManager;
    private int currentPage;
    private int totalPages;
    private String rankType;
    private String rankId;

    private boolean childMode = false;

    /**
     * Starts with the device instance; initUi swaps in the mode-specific one when arguments exist.
     */
    public RankFragment() {
        sdkManager = XmlySDKManager.getInstanceForDevice();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        Bundle b = getArguments();
        if (null != b) {
            rankType = b.getString("extra_rank_type");
            rankId = b.getString("extra_rank_id");
            childMode = b.getBoolean("BUNDLE_IS_CHILD_MODE");
            sdkManager = XmlySDKManager.getInstance(childMode);
        }

        // Relies on the arguments providing a rank type. Any type other than the free one gets the
        // paid title.
        if (rankType.equals("rank_id_free"))
            setTitle2("免费榜");
        else
            setTitle2("付费榜");

        reload();
    }

    @Override
    protected void fetchData() {
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The full-screen loading view shows only when nothing is listed yet, so a pull refresh keeps
     * the current items visible. Success resets currentPage to 1 and replaces the items. A failure
     * shows the network error only when the list is empty.
     */
    @Override
    public void reload() {
        if (items.isEmpty()) {
            showLoading();
        }
        sdkManager.getRank(rankType, rankId, 1).compose(bindToLifecycle())
                .compose(loadingTransformer()).subscribe(response -> {
            currentPage = 1;
            renderAlbums(response, true);
        },throwable -> {
           if (items.isEmpty()) {
               showNetworkError();
           }
        });
    }

    /**
     * An empty page shows the no-content view only if nothing was loaded before, and leaves
     * existing items in place. The load state is 3 after a load-more reaches the last page and 0
     * otherwise. For example, with totalPages 4, the load-more that raises currentPage to 4 passes
     * 3. A reset passes 0 even when there is only one page.
     */
    private void renderAlbums(Object albums, boolean reset) {
        showContent();
        List<Album> list = null;
        if (albums instanceof AlbumList) {
            AlbumList albumList = (AlbumList) albums;
            totalPages = albumList.getTotalPage();
            list = albumList.getAlbums();
        } else if (albums instanceof RankAlbumList) {
            RankAlbumList rankAlbumList = (RankAlbumList) albums;
            totalPages = rankAlbumList.getTotalPage();
            list = rankAlbumList.getRankAlbumList();
        }
        if (null != list) {
            if (list.isEmpty()) {
                if (items.isEmpty()) {
                    showNoContent();
                }
            } else {
                if (reset) {
                    items.clear();
                }
                items.addAll(list);
                updateLoadState(!reset && currentPage == totalPages ? 3 : 0);
            }
        }
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        reload();
    }

    @Override
    protected ListAdapter createAdapter() {
        adapter = new RankAlbumAdapter(getActivity().getApplicationContext(),
                items, R.layout.item_album);
        return adapter;
    }

    /**
     * Runs only while pages remain. currentPage advances only on success, so a failed request
     * leaves it on the page that failed.
     */
    @Override
    protected void loadMore() {
        if (currentPage < totalPages) {
            sdkManager.getRank(rankType, rankId, currentPage + 1).compose(bindToLifecycle())
                    .compose(loadingTransformer()).subscribe(response -> {
                currentPage++;
                renderAlbums(response, false);
            }, throwable -> {
                // The items shown stay; the footer offers a tap to retry the same page.
                ((LoadMoreListView) listView).setLoadState(2);
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the adapter's items, such as taps when the list is empty.
        if (adapter.getCount() == 0 || position >= adapter.getCount()) {
            return;
        }
        startFragmentWithArgs(AlbumDetailFragment.class,
                ActivityUtil.buildAlbumBundle((Album) adapter.getItem(position)));
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initListener() {

    }
}
