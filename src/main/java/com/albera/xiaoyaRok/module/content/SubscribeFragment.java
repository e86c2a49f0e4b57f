/*
 * Lists the user's subscribed albums 20 at a time. refreshList asks for the first page with 0L as
 * the third argument. loadMore passes the updatedAt of the last album in dataList instead, so each
 * page follows on from what is shown. Both go to handleSubscribeResult, which derives totalPage
 * from the total count, replaces or appends to dataList and sets the load-more state; currentPage
 * counts pages loaded. resetList and pull-to-refresh both rerun refreshList.
 */
package com.albera.xiaoyaRok.module.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.fragment.base.BaseListFragment;
import com.albera.xiaoyaRok.module.content.adapter.SubAlbumAdapter;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.view.LoadMoreListView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class SubscribeFragment extends BaseListFragment<Album> {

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
        setTitle("我的订阅");
    }

    @Override
    protected void resetList() {
        refreshList();
    }

    @Override
    protected void onPullRefresh(PtrFrameLayout refreshView) {
        refreshList();
    }

    @Override
    protected void refreshList() {
        if (dataList.isEmpty()) {
            showLoading();
        }

        // currentPage is reset to 1 only on success; a failure shows the error view only when the
        // list is empty and sets load state 1.
        ContentDataFetcher.fetchSubscribeAlbums(getActivity().getApplicationContext(), 20, 0L, new Callback<SubscribeAlbumList>() {
            @Override
            public void onSuccess(@NonNull SubscribeAlbumList t) {
                stopRefresh();
                currentPage = 1;
                handleSubscribeResult(t, true);
            }

            @Override
            public void onFail(String message) {
                Log.d("SubscribeFragment", "getSubscribeAlbums.onFail: " + message);
                if (dataList.isEmpty()) {
                    showNetworkError();
                }
                stopRefresh();
                setLoadMoreState(1);
            }
        });
    }

    private void handleSubscribeResult(SubscribeAlbumList t, boolean isNew) {
        showContent();
        // Pages hold 20 albums each
        totalPage = (int) Math.ceil(t.getTotalCount() / 20.0f);

        List<Album> albums = t.getAlbums();
        // A null album list changes nothing, not even the load state.
        if (albums != null) {
            if (isNew) {
                dataList.clear();
            }
            dataList.addAll(albums);
            int loadState = 0;
            // With 15 subscriptions, totalPage is 1, so the first refresh already sets state 3.
            if (currentPage >= totalPage) {
                loadState = 3;
            }
            setLoadMoreState(loadState);
        }
    }


    @Override
    protected ListAdapter createAdapter() {
        adapter = new SubAlbumAdapter(getActivity().getApplicationContext(), dataList, R.layout.item_sub_album);
        return adapter;
    }

    @Override
    protected void loadMore() {
        // Once currentPage reaches totalPage, the list's load state is reset and no request is
        // made.
        if (currentPage >= totalPage) {
            ((LoadMoreListView) listView).setLoadState(0);
            return;
        }

        // Without albums there is no updatedAt to page from.
        if (dataList.isEmpty()) {
            return;
        }
        // The next page is requested relative to the update time of the last loaded album
        Album album = dataList.get(dataList.size() - 1);
        if (album == null) {
            return;
        }
        long updatedAt = album.getUpdatedAt();

        ContentDataFetcher.fetchSubscribeAlbums(getActivity().getApplicationContext(), 20, updatedAt, new Callback<SubscribeAlbumList>() {
            @Override
            public void onSuccess(@NonNull SubscribeAlbumList t) {
                // currentPage is raised before handling so the last-page check counts the page
                // just loaded.
                currentPage ++;
                handleSubscribeResult(t, false);
            }

            @Override
            public void onFail(String message) {
                if (dataList.isEmpty()) {
                    showNetworkError();
                }
                setLoadMoreState(1);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked item is read back from the adapter as an Album and opened in
        // AlbumDetailFragment.
        Album album = (Album) adapter.getItem(position);
        startFragment(AlbumDetailFragment.class, ActivityUtil.createAlbumBundle(album));
    }
}
