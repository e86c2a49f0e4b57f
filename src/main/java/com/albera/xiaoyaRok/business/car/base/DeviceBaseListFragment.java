/*
 * Runs a paged list with pull-to-refresh. A subclass supplies the adapter, the page count and
 * loadNextPage. It fills items itself and then reports each request through showLoadResult, which
 * on the UI thread updates the footer state, the page counter and the page status. Starting a
 * refresh or a load sets loading, and the end of showLoadResult clears it.
 */
package com.albera.xiaoyaRok.business.car.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.view.LoadMoreListView;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的带有分页加载功能，下拉刷新功能的List页面
 */
public abstract class DeviceBaseListFragment<T> extends DeviceBasePullFragment implements AdapterView.OnItemClickListener {

    protected ListView listView;
    protected BaseAdapter adapter;
    /**
     * Only written by this class, never read here, so subclasses can use it to avoid overlapping
     * requests.
     */
    protected boolean loading;
    /**
     * This class only clears the list, on a first load that fails or returns nothing; adding
     * fetched rows is left to subclasses.
     */
    protected List<T> items = new ArrayList<>();
    /**
     * Number of the next page to request. It starts at 1, goes back to 1 on pull-to-refresh, and
     * goes up by one after each load that reports result 0.
     */
    protected int page = 1;

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_base_list;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        listView = (ListView) findViewById(R.id.list);
        // Hidden until a load that reports data makes it visible in showLoadResult.
        listView.setVisibility(View.GONE);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // With any other ListView no load-more callback is registered, and every footer state
        // update in showLoadResult is skipped.
        if (listView instanceof LoadMoreListView) {
            ((LoadMoreListView) listView).setLoadMoreCallback(new LoadMoreListView.Callback() {
                @Override
                public void onLoadMore() {
                    // When page has passed getPageCount(), no request is made and the result is
                    // reported as success with no more items, so the footer shows its end state.
                    if (page <= getPageCount()) {
                        loadNextPage();
                    } else {
                        showLoadResult(0, false, false);
                    }
                }

                @Override
                public void onFooterClick(View v) {
                    DeviceBaseListFragment.this.onFooterClick(v);
                }
            });
        }
    }

    @Override
    protected boolean checkCanRefresh(PtrFrameLayout frame, View target, View header) {
        final ListView lv = listView;
        // Refresh is allowed only when the list has no children, or is at position 0 with the
        // first child's top not above the top padding. Example: with paddingTop 0, scrolling down
        // a few pixels puts child 0's top at -5, so the pull is refused.
        return lv.getChildCount() <= 0 || (lv.getFirstVisiblePosition() <= 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    protected void onFooterClick(View v) {
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        loading = true;
        page = 1;
    }

    @Override
    protected void loadData() {
        loading = true;
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract int getPageCount();

    protected abstract void loadNextPage();

    /**
     * 结果展示
     *
     * @param loadResult   ：0-有数据；1-请求失败；2-无数据
     * @param isFirstLoad  :是否首次加载数据
     * @param hasMoreItems :是否还有数据,only when loadResult eq 0
     */
    protected void showLoadResult(final int loadResult,
                                  final boolean isFirstLoad, final boolean hasMoreItems) {

        Activity activity = getActivity();
        // With no activity nothing is updated, and loading stays true.
        if (null != activity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only first-page results close the pull-to-refresh header, because a refresh
                    // always restarts at page 1.
                    if (isFirstLoad && pullLayout!=null) {
                        pullLayout.refreshComplete();
                    }
                    if (loadResult == 1) {// 请求失败
                        if (isFirstLoad) {// 首次加载失败
                            items.clear();
                            if (listView instanceof LoadMoreListView) {
                                ((LoadMoreListView) listView).setLoadState(1);
                            }
                            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
                        } else {
                            if (listView instanceof LoadMoreListView) {
                                ((LoadMoreListView) listView).setLoadState(2);// 加载失败，点击重试
                            }
                        }
                    } else if (loadResult == 2) {// 请求成功，无数据显示
                        if (isFirstLoad) {// 首次加载，请求成功，无数据显示
                            items.clear();
                            if (listView instanceof LoadMoreListView) {
                                ((LoadMoreListView) listView).setLoadState(1);
                            }
                            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NOCONTENT);
                        } else {
                            if (listView instanceof LoadMoreListView) {
                                ((LoadMoreListView) listView).setLoadState(4);// 已经没有更多数据
                            }
                        }
                    }
                    // Notified for every result code, so items cleared by a failed or empty first
                    // load disappear from the list too.
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    // Only a success moves page forward, so a failed or empty load leaves the same
                    // page to retry. Example: page 1 succeeds and page becomes 2, then onLoadMore
                    // requests page 2 while 2 <= getPageCount().
                    if (loadResult == 0) {// 请求成功，有数据显示
                        DeviceBaseListFragment.this.page++;
                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                        if (listView instanceof LoadMoreListView) {
                            if (hasMoreItems) {
                                ((LoadMoreListView) listView).setLoadState(0);// 还有更多数据
                            } else {
                                ((LoadMoreListView) listView).setLoadState(4);// 已经没有更多数据
                            }
                        }
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Cleared last, after all view updates, and only once the runnable actually
                    // runs.
                    loading = false;
                }
            });
        }
    }

}
