/*
 * Shows input-tip suggestions for the current text in a single-page list and passes a tapped tip
 * to a listener. search() sends the keyword to the presenter, whose answer replaces the items
 * through tipView. There is no paging, refresh or initial load. The presenter is created in
 * onCreate, so search has to run after it.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.amap.api.services.help.Tip;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.car.adapter.TipAdapter;
import com.albera.xiaoyaRok.business.car.base.DeviceBaseListFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class TipListFragment extends DeviceBaseListFragment<Tip> {
    private String keyword;
    private TipListContract.SuggestListPresenter presenter;
    private OnTipSelectedListener tipSelectedListener;
    TipListContract.SuggestListView tipView = new TipListContract.SuggestListView() {
        @Override
        public void onTipsLoaded(List<Tip> tipList) {
            // Each answer replaces all earlier tips, since each query covers the whole current
            // text.
            items.clear();
            items.addAll(tipList);
            // result codes: 0 = loaded, 2 = empty
            showLoadResult(items.isEmpty() ? 2 : 0, loading, false);
        }

        @Override
        public void onNetworkError() {
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
        }
    };

    public TipListFragment() {
    }

    public static TipListFragment newInstance() {
        TipListFragment fragment = new TipListFragment();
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
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Tip rows reuse the row layout of the place list.
        return new TipAdapter(mContext, items, R.layout.item_poi_item);
    }

    @Override
    protected void loadNextPage() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getPageCount() {
        // Fixed at 1, so the list is treated as a single page.
        return 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter == null)
            presenter = new TipListPresenterImpl(tipView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Tip tip = (Tip)adapter.getItem(position);
        if (null != tipSelectedListener) {
            tipSelectedListener.onTipSelected(tip);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_simple_list_view;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Passes page 0, which the presenter does not read.
        presenter.search(mContext, this.keyword, 0);
    }

    public void clearList() {
        // The host calls this before removing the list, so old tips are gone the next time it is
        // shown.
        items.clear();
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    public void setOnTipSelectedListener(OnTipSelectedListener tipSelectedListener) {
        this.tipSelectedListener = tipSelectedListener;
    }
}
