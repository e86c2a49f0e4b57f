/*
 * Lists the user's subscribed albums in a pull-to-refresh list that loads more on demand, fetching
 * 20 albums per request from the XmlySDKManager chosen in initUi. reload fetches the first batch
 * and replaces the items. loadMore appends the next batch, passing the last album's updatedAt as
 * the second request argument. Both feed applyAlbumList, which recomputes totalPages and sets the
 * list's load state. currentPage counts the batches received and is compared with totalPages to
 * decide whether more can be loaded, and tapping an album opens AlbumDetailFragment for it.
 */
package com.albera.xiaoyaRok.business.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.SubAlbumAdapter;
import com.albera.xiaoyaRok.base.fragment.BaseListFragment;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.module.content.AlbumDetailFragment;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.view.LoadMoreListView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * description: 我的订阅
 */

public class SubscribeFragment extends BaseListFragment<Album> {

    /**
     * Number of batches applied since the last reload: reload sets it to 1 and each successful
     * loadMore adds one.
     */
    private int currentPage;
    private int totalPages;
    private boolean isChildMode = false;
    /**
     * Replaced in initUi by the instance for the child-mode flag whenever arguments are present.
     */
    private XmlySDKManager sdkManager = XmlySDKManager.getInstanceForDevice();

    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);

        Bundle params = getArguments();
        if (null != params) {
            isChildMode = params.getBoolean("BUNDLE_IS_CHILD_MODE");
            sdkManager = XmlySDKManager.getInstance(isChildMode);
        }

        setTitle2("我的订阅");
    }

    @Override
    protected void fetchData() {
        reload();
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        reload();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reload() {
        // The loading view only covers an empty list, so a pull-to-refresh over existing items
        // keeps them on screen.
        if (items.isEmpty()) {
            showLoading();
        }

        sdkManager.getSubscribedAlbums(20, 0L)
                  .compose(bindToLifecycle())
                  .compose(loadingTransformer())
                  .subscribe(albumList -> {
                      currentPage = 1;
                      applyAlbumList(albumList, true);
                  }, exception -> {
                      if (items.isEmpty()) {
                          showNetworkError();
                      }
                      updateLoadState(1);
                  });
    }

    private void applyAlbumList(SubscribeAlbumList albumList, boolean clearData) {
        showContent();

        // The total count is split into batches of 20 and rounded up: 45 albums give ceil(2.25) =
        // 3 pages, 40 give exactly 2, and 0 gives 0.
        totalPages = (int) Math.ceil(albumList.getTotalCount() / 20.0F);
        List<Album> albums = albumList.getAlbums();
        // A null album list leaves the items and load state untouched, though the content view and
        // totalPages are still updated.
        if (null != albums) {
            if (clearData) {
                items.clear();
            }
            // With 45 albums the first reload leaves currentPage 1 below 3 and sets state 0; after
            // two loadMore calls currentPage reaches 3 and state 3 is set.
            items.addAll(albums);
            //没有更多了
            updateLoadState(currentPage >= totalPages ? 3 : 0);
        }
    }

    @Override
    protected ListAdapter createAdapter() {
        adapter = new SubAlbumAdapter(getActivity().getApplicationContext(), items, R.layout.item_sub_album);
        return adapter;
    }

    @Override
    protected void loadMore() {
        // Once every page has been received, no request is made and the list view's load state is
        // reset to 0.
        if (currentPage >= totalPages) {
            ((LoadMoreListView) listView).setLoadState(0);
        } else {
            // An empty list or a null last album gives no cursor, so nothing is requested.
            if (items.isEmpty()) return;
            Album album = items.get(items.size() - 1);
            if (null == album) return;

            long updateAt = album.getUpdatedAt();
            sdkManager.getSubscribedAlbums(20, updateAt)
                      .compose(bindToLifecycle())
                      .compose(loadingTransformer())
                      .subscribe(albumList -> {
                          currentPage++;
                          applyAlbumList(albumList, false);
                      }, exception -> {
                          if (items.isEmpty()) {
                              showNetworkError();
                          }
                          updateLoadState(1);
                      });
        }
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is taken from the adapter by position and turned into the arguments for
        // the album detail screen.
        startFragmentWithArgs(AlbumDetailFragment.class, ActivityUtil.buildAlbumBundle((Album)adapter.getItem(position)));
    }

}
