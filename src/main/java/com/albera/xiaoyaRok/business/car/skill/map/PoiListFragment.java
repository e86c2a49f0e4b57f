/*
 * Shows paged place-search results for a keyword in a pull-to-refresh list and passes a tapped
 * item to a listener. search() stores the keyword and runs the refresh path, which sets page to 1
 * and asks the presenter for that page. The presenter answers through poiView, which replaces or
 * appends to the shared items list before reporting the load result. Whether more pages follow
 * depends on the page count the presenter recorded from its latest response. The presenter is
 * created in onCreate, so search has to run after it.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.amap.api.services.core.PoiItem;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.car.adapter.PoiItemAdapter;
import com.albera.xiaoyaRok.business.car.base.DeviceBaseListFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PoiListFragment extends DeviceBaseListFragment<PoiItem> {
    private String keyword;
    private PoiListContract.PoiListPresenter presenter;
    private OnPoiSelectedListener poiSelectedListener;
    /**
     * The presenter calls back into this object, and it changes the items list that the adapter
     * shows.
     */
    PoiListContract.PoiListView poiView = new PoiListContract.PoiListView() {
        @Override
        public void showPois(List<PoiItem> pois) {
            // hasMore compares against the page count stored from the latest result. For example,
            // page 1 of 3 gives 1 < 3, so there are more pages.
            final boolean hasMore = page < getPageCount();
            // result codes: 0 = loaded, 1 = failed, 2 = empty
            if (null != pois) {
                // While the inherited loading flag is set, the new page replaces the old results.
                // Otherwise the new page is added to the end of the list.
                if (loading) {
                    items.clear();
                }
                items.addAll(pois);
                showLoadResult(items.isEmpty() ? 2 : 0,
                        loading, hasMore);
            } else {
                showLoadResult(1, loading, hasMore);
            }
        }

        @Override
        public void onNetworkError() {
            // The items stay as they are, and only the page state switches to the network-error
            // type.
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
        }
    };

    public PoiListFragment() {
    }

    /**
     * The arguments bundle is empty, because the keyword arrives later through search.
     */
    public static PoiListFragment newInstance() {
        PoiListFragment fragment = new PoiListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        // A refresh always starts again at page 1, so pulling down runs the current keyword again
        // from the first page.
        page = 1;
        presenter.search(mContext, keyword, page);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new PoiItemAdapter(mContext, items, R.layout.item_poi_item);
    }

    @Override
    protected void loadNextPage() {
        // Asks for the page that the inherited page field holds. This class only sets that field
        // when it resets it to 1 on refresh.
        presenter.search(mContext, keyword, page);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected int getPageCount() {
        // Despite the name, this is the number of result pages in the latest response. It is 1
        // until the first response arrives.
        return presenter.getPoiCount();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard keeps the existing presenter if onCreate runs again on the same instance.
        if (presenter == null)
            presenter = new PoiListPresenterImpl(poiView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because createAdapter builds the adapter over the PoiItem items.
        final PoiItem poiItem = (PoiItem) adapter.getItem(position);
        if (null != poiSelectedListener) {
            poiSelectedListener.onPoiSelected(poiItem);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_base_list_no_title;
    }

    public void search(String keyword) {
        // The visible list is emptied and the loading state is shown, so old results are gone
        // until the presenter answers.
        items.clear();
        if (null != adapter)
            adapter.notifyDataSetChanged();
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        this.keyword = keyword;
        // Takes the refresh path, so every new search also starts from page 1.
        onRefreshBegin(pullLayout);
    }

    public void clearList() {
        items.clear();
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    public void setOnPoiSelectedListener(OnPoiSelectedListener listener) {
        this.poiSelectedListener = listener;
    }

    @Override
    protected View getNetworkErrorView() {
        View errorView = View.inflate(getActivity(), R.layout.view_network_error, null);
        // Retry runs the last keyword through search again, which clears the list and starts at
        // page 1.
        errorView.findViewById(R.id.btn_refresh).setOnClickListener((v) -> {
            search(keyword);
        });
        return errorView;
    }

    @Override
    protected View getNoContentView() {
        View noContentView = View.inflate(getActivity(), R.layout.view_no_content_poi, null);
        // Leaves it to the host to reset its search screen rather than retrying here.
        noContentView.findViewById(R.id.btn_try_other).setOnClickListener((v) -> {
            poiSelectedListener.onPoiCleared();
        });
        return noContentView;
    }
}
