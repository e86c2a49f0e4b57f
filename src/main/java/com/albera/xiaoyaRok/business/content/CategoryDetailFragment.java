/*
 * Lists the albums of one category, chosen by the id and name arguments, with pull-to-refresh and
 * paged loading. initUi reads the arguments and child-mode flag, sets the title and calls reload,
 * which fetches page 1; loadMore fetches the next page while currentPage is below totalPage. Both
 * paths feed handleAlbumResult, which updates totalPage, replaces or appends to the shared items
 * list and sets the list footer state. Tapping an album opens its detail fragment.
 */
package com.albera.xiaoyaRok.business.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.AlbumAdapter;
import com.albera.xiaoyaRok.base.fragment.BaseListFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.module.content.AlbumDetailFragment;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.view.LoadMoreListView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class CategoryDetailFragment extends BaseListFragment<Album> {

    // 当前页数
    private int currentPage;
    // 总页数
    private int totalPage;
    private String categoryId;
    private String categoryName;
    private TextView hintView;

    /**
     * Stays true until the first non-empty page puts its first album's title into the hint.
     */
    private boolean firstLoad = true;
    private boolean childMode = false;
    /**
     * Used when no arguments arrive; initUi swaps it for the instance matching the child-mode
     * flag.
     */
    private XmlySDKManager sdkManager = XmlySDKManager.getInstanceForDevice();

    // 从CategoryFragment传入的参数
    // 分类id
    static final String EXTRA_CATEGORY_ID = "extra_category_id";
    // 分类名字
    static final String EXTRA_CATEGORY_NAME = "extra_category_name";

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        hintView = (TextView) findViewById(R.id.tv_hint);

        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getString(EXTRA_CATEGORY_ID);
            categoryName = arguments.getString(EXTRA_CATEGORY_NAME);

            // This key matches the one CategoryFragment puts in the bundle.
            childMode = arguments.getBoolean("BUNDLE_IS_CHILD_MODE");
            sdkManager = XmlySDKManager.getInstance(childMode);
        }

        // Runs after the arguments are read, so the title and first request use the passed
        // category; with no arguments both stay null.
        setTitle2(categoryName);
        reload();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_category_detail;
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected void reload() {
        // The loading view appears only while the list is empty, so a refresh over existing rows
        // keeps them visible.
        if (items.isEmpty()) {
            showLoading();
        }

        (!childMode
                ? XmlySDKManager.getInstanceForDevice().getCategoryAlbums(String.valueOf(categoryId), 1)
                : sdkManager.getEmptyAlbumList(String.valueOf(categoryId + ":" + categoryName), 1))
                .compose(this.bindToLifecycle())
                .compose(this.loadingTransformer())
                .subscribe(albumList -> {
                    // 当前页数
                    currentPage = 1;
                    // Page 1 replaces the whole list, so a pull-to-refresh also resets paging to
                    // the first page.
                    handleAlbumResult(albumList, true);
                }, (e)->{
                    // A failed reload over existing rows keeps them; only an empty list turns into
                    // the network-error page.
                    if (items.isEmpty()) {
                        showNetworkError();
                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
                    }
                });
    }

    /**
     * Always ends the refresh and shows the content first. Null albums then change only totalPage.
     * An empty page shows no-content only if the list is still empty.
     */
    private void handleAlbumResult(AlbumList albumList, boolean clearItems) {
        refreshComplete();
        showContent();

        // 总页数
        totalPage = albumList.getTotalPage();
        List<Album> albums = albumList.getAlbums();
        if (albums != null) {
            if (albums.isEmpty()) {
                if (items.isEmpty())
                    showNoContent();
            } else {
                // The hint is posted to the UI thread and skipped when no activity is attached,
                // but firstLoad is cleared either way.
                if (firstLoad) {
                    Album album = albums.get(0);
                    if(getActivity() != null){
                        getActivity().runOnUiThread(() -> hintView.setText("我想听 ‘" + album.getAlbumTitle() + "’"));
                    }
                    firstLoad = false;
                }

                // clearItems is true only from reload, so a refresh replaces the rows while
                // loadMore appends.
                if (clearItems) items.clear();
                items.addAll(albums);

                // 3 marks that the last page has been loaded, even when it is the first page. For
                // example, with totalPage 3, the load that raises currentPage to 3 sends 3.
                updateLoadState(
                        (currentPage >= totalPage)
                                ? 3
                                : 0);
            }
        }
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        reload();
    }

    @Override
    protected ListAdapter createAdapter() {
        adapter = new AlbumAdapter(getActivity().getApplicationContext(), items, R.layout.item_album);
        return adapter;
    }

    @Override
    protected void loadMore() {
        // Nothing is requested once currentPage reaches totalPage; with totalPage 3 and
        // currentPage 1, two calls fetch pages 2 and 3 and a third does nothing.
        if (currentPage < totalPage)
            getAlbumList();
    }

    /**
     * Requests page currentPage + 1 from the same source as reload: in child mode
     * sdkManager.getEmptyAlbumList with the key "id:name", e.g. "12:Stories", otherwise the device
     * instance's getCategoryAlbums with the id.
     */
    private void getAlbumList() {
        Callback<AlbumList> callback = new Callback<AlbumList>() {
            @Override
            public void onSuccess(@NonNull AlbumList albumList) {
                currentPage++;
                refreshComplete();
                handleAlbumResult(albumList, false);
            }

            @Override
            public void onError(String error) {
                refreshComplete();
                // The footer offers a tap to retry the same page.
                ((LoadMoreListView) listView).setLoadState(2);
            }
        };

        (!childMode
                ? XmlySDKManager.getInstanceForDevice().getCategoryAlbums(String.valueOf(categoryId), currentPage + 1)
                : sdkManager.getEmptyAlbumList(String.valueOf(categoryId + ":" + categoryName), currentPage + 1))
                .compose(this.bindToLifecycle())
                .compose(this.loadingTransformer())
                .subscribe(albumList -> {
                    // currentPage advances only after a page arrives, so a failed load asks for
                    // the same page number again.
                    currentPage++;
                    handleAlbumResult(albumList, false);
                }, e -> callback.onError(e.getMessage()));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 启动专辑内容的fragment
        if (adapter.getCount() != 0) {
            startFragmentWithArgs(AlbumDetailFragment.class, ActivityUtil.buildAlbumBundle((Album) adapter.getItem(position)));
        }
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
