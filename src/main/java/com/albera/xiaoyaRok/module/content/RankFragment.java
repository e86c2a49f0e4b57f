/*
 * Shows a paged list of albums for one rank, chosen by the "extra_rank_type" and "extra_rank_id"
 * arguments that ContentFragment.openRankFragment puts in its bundle. initUi reads them, sets the
 * title and loads page 1. Pull-to-refresh reloads page 1, and loadMore asks for currentPage + 1
 * until totalPage is reached. Both paths go to handleRankResult, which accepts either an AlbumList
 * or a RankAlbumList, updates totalPage, fills the inherited dataList and sets the load-more
 * state.
 */
package com.albera.xiaoyaRok.module.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.module.content.adapter.RankAlbumAdapter;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RankFragment extends PagerFragment<Album> {

    private String rankType;
    private String rankId;
    /**
     * totalPage comes from each response; currentPage counts pages loaded, is reset to 1 by a
     * refresh and rises only after a successful load-more.
     */
    private int totalPage;
    private int currentPage;

    static final void dismissDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            rankType = arguments.getString("extra_rank_type");
            rankId = arguments.getString("extra_rank_id");
        }
        // Any rank type other than "rank_id_free" gets the second title.
        if (rankType.equals("rank_id_free")) {
            setTitle("免费榜");
        } else {
            setTitle("付费榜");
        }
        refreshList();
    }

    @Override
    protected void resetList() {

    }

    @Override
    public void refreshList() {
        // The loading view appears only when nothing is shown, so a refresh over existing albums
        // keeps the list visible.
        if (dataList.isEmpty()) {
            showLoading();
        }
        ContentDataFetcher.fetchRankList(getContext(), rankType, rankId, 1, new Callback() {
            @Override
            public void onSuccess(@NonNull Object t) {
                currentPage = 1;
                stopRefresh();
                handleRankResult(t, true);
            }

            @Override
            public void onFail(String message) {
                if (dataList.isEmpty()) {
                    showNetworkError();
                }
                stopRefresh();
            }
        });
    }

    /**
     * A refresh replaces dataList and a load-more appends to it. An empty page shows the
     * no-content view only when nothing is loaded, and a null album list changes nothing. State 3
     * is set only on a load-more that reaches totalPage: with 3 pages, loading page 3 sets 3. A
     * refresh always sets 0.
     */
    private void handleRankResult(Object t, boolean refresh) {
        showContent();
        List<Album> albums = null;
        if (t instanceof AlbumList) {
            AlbumList albumList = (AlbumList) t;
            totalPage = albumList.getTotalPage();
            albums = albumList.getAlbums();
        } else if (t instanceof RankAlbumList) {
            RankAlbumList rankAlbumList = (RankAlbumList) t;
            totalPage = rankAlbumList.getTotalPage();
            albums = rankAlbumList.getRankAlbumList();
        }

        if (albums != null) {
            if (albums.isEmpty()) {
                if (dataList.isEmpty()) {
                    showNoContent();
                }
            } else {
                if (refresh) {
                    dataList.clear();
                }
                dataList.addAll(albums);
                // 3 marks that the last page has been loaded
                int loadState = 0;
                if (!refresh && currentPage == totalPage) {
                    loadState = 3;
                }
                setLoadMoreState(loadState);
            }
        }
    }

    @Override
    protected void onPullRefresh(PtrFrameLayout refreshView) {
        refreshList();
    }

    @Override
    protected ListAdapter createAdapter() {
        adapter = new RankAlbumAdapter(getActivity().getApplicationContext(), dataList, R.layout.item_album);
        return adapter;
    }

    @Override
    protected void loadMore() {
        // Once the last known page is loaded, no request is made.
        if (currentPage >= totalPage) {
            return;
        }
        ContentDataFetcher.fetchRankList(getContext(), rankType, rankId, currentPage + 1, new Callback() {
            @Override
            public void onSuccess(@NonNull Object t) {
                // currentPage is raised before handling so the last-page check in handleRankResult
                // counts the page just loaded.
                currentPage ++;
                stopRefresh();
                handleRankResult(t, false);
            }

            @Override
            public void onFail(String message) {
                stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks at positions outside the adapter's items are ignored.
        if (adapter.getCount() == 0 || position >= adapter.getCount()) {
            return;
        }
        Album album = (Album) adapter.getItem(position);
        startFragment(AlbumDetailFragment.class, ActivityUtil.createAlbumBundle(album));
    }
}
