/*
 * Shows the albums of one category as a paged list with pull-to-refresh and load-more. initUi
 * reads the category id and name from the fragment arguments and starts the first load. loadAlbums
 * always asks for page 1 and replaces the rows, while loadMore asks for currentPage + 1 and
 * appends to them. Both paths end in showAlbums, which stores totalPage, fills the shared dataList
 * behind the adapter and sets the load-more state. Tapping a row opens the album detail screen for
 * that album.
 */
package com.albera.xiaoyaRok.module.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.fragment.base.BaseListFragment;
import com.albera.xiaoyaRok.module.content.adapter.AlbumAdapter;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class CategoryDetailFragment extends BaseListFragment<Album> {

    /**
     * Last page loaded successfully. A refresh sets it to 1, and it is incremented only after a
     * load-more succeeds, so a failed request leaves it unchanged.
     */
    private int currentPage;
    /**
     * Page count from the most recent response; loadMore stops sending requests once currentPage
     * reaches it.
     */
    private int totalPage;
    private long categoryId;
    private String categoryName;
    private TextView hintView;
    /**
     * Stays true until the first non-empty page has set the hint, so the hint keeps the title of
     * the first album ever shown.
     */
    private boolean titleShown = true;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        hintView = (TextView) findViewById(R.id.tv_hint);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // These keys match the ones CategoryFragment puts into the bundle. Without arguments
            // the id stays 0 and the name stays null.
            categoryId = bundle.getLong("extra_category_id");
            categoryName = bundle.getString("extra_category_name");
        }

        setTitleText(categoryName);

        loadAlbums();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_category_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadAlbums() {
        // The full-screen loading view is used only when nothing is shown yet; a pull-to-refresh
        // over existing rows leaves them visible.
        if (dataList.isEmpty()) {
            showLoading();
        }
        ContentDataFetcher.fetchAlbums(getContext(), String.valueOf(categoryId), 1,
                new Callback<AlbumList>() {
                    @Override
                    public void onSuccess(@NonNull AlbumList object) {
                        // A refresh resets paging to the first page before showAlbums compares
                        // currentPage with totalPage.
                        currentPage = 1;
                        finishRefresh();
                        showAlbums(object, true);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // When rows are already on screen, a failed refresh keeps them and only
                        // stops the refresh indicator.
                        if (dataList.isEmpty()) {
                            showLoadError();
                            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
                        }
                        finishRefresh();
                    }
                });
    }

    private void showAlbums(Object object, boolean refresh) {
        hideLoading();

        AlbumList albumList = (AlbumList) object;
        totalPage = albumList.getTotalPage();
        List<Album> albums = albumList.getAlbums();
        // A null album list only hides the loading view. An empty list shows the empty state, but
        // only if nothing was loaded before.
        if (albums != null) {
            if (albums.isEmpty()) {
                if (dataList.isEmpty()) {
                    showEmpty();
                }
            } else {
                if (titleShown) {
                    Album album = albums.get(0);
                    if (getActivity() != null) {
                        // The hint text is set through runOnUiThread and is skipped when the
                        // fragment has no activity.
                        getActivity().runOnUiThread(() ->
                                hintView.setText("我想听 ‘" + album.getAlbumTitle() + "’"));
                    }
                    titleShown = false;
                }
                // A refresh replaces the rows and a load-more appends to them; both change the
                // same list the adapter reads.
                if (refresh) {
                    dataList.clear();
                }
                dataList.addAll(albums);
                // 3 once the last page has been loaded, 0 otherwise
                int reason = 0;
                // For example, with totalPage 3, one refresh and two load-mores bring currentPage
                // to 3, so reason becomes 3.
                if (currentPage >= totalPage) {
                    reason = 3;
                }
                setLoadMoreState(reason);
            }

        }
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        loadAlbums();
    }

    @Override
    protected ListAdapter createAdapter() {
        listAdapter = new AlbumAdapter(getActivity().getApplicationContext(), dataList, R.layout.item_album);
        return listAdapter;
    }

    @Override
    protected void loadMore() {
        // Once the last page is loaded no request is sent, so further load-more calls at the end
        // do nothing.
        if (currentPage < totalPage) {
            ContentDataFetcher.fetchAlbums(getContext(), String.valueOf(categoryId), currentPage + 1,
                    new Callback<AlbumList>() {
                        @Override
                        public void onSuccess(@NonNull AlbumList object) {
                            // The counter is advanced before showAlbums runs, so its comparison
                            // with totalPage sees the page that was just loaded.
                            currentPage++;
                            finishRefresh();
                            showAlbums(object, false);
                        }

                        @Override
                        public void onFailure(String msg) {
                            finishRefresh();
                        }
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
        // Ignores clicks while the adapter is empty. The clicked position is used directly as the
        // adapter index.
        if (listAdapter.getCount() != 0) {
            startFragment(AlbumDetailFragment.class, ActivityUtil.buildAlbumArgs((Album) listAdapter.getItem(position)));

        }
    }
}
