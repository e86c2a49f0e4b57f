/*
 * Base for pull-to-refresh list screens: initUi wires a PtrFrameLayout header and a ListView whose
 * adapter, refresh and paging behaviour come from subclasses through the abstract hooks. loadData
 * delegates to fetchData, a pull gesture calls onRefresh once canRefresh allows it, and a
 * LoadMoreListView calls loadMore. Loaders report back through updateLoadState, refreshComplete
 * and the show methods. Each of these posts its work to the UI thread and does nothing once the
 * fragment has no activity. Subclasses keep their rows in the shared items list, which a load
 * state of 2 empties.
 */
package com.albera.xiaoyaRok.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.view.LoadMoreListView;
import com.albera.xiaoyaRok.view.PtrHeader;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.ximalaya.ting.android.net.rx.Composers;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends WithTitleFragment implements AdapterView.OnItemClickListener {
    private FadingCircle loadingIndicator;
    protected PtrFrameLayout ptrFrame;
    protected ListView listView;
    protected BaseAdapter adapter;

    /**
     * Row data shared with subclasses; within this class it is only ever cleared, in
     * updateLoadState when the state is 2.
     */
    protected List<T> items = new ArrayList<T>();

    @Override
    protected void loadData() {
        fetchData();
    }

    protected abstract void fetchData();

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_base_list;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        ptrFrame = ((PtrFrameLayout) findViewById(R.id.ptr_frame));

        PtrHeader header = new PtrHeader(getActivity());
        header.setPadding(0, 0, 0, 32);

        // The header takes 1500 ms to close after refreshComplete.
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        // The header is also registered as a UI handler so it receives the pull, refresh and
        // complete events that drive its own display.
        ptrFrame.addPtrUIHandler(header);

        // Both callbacks forward to overridable methods, so subclasses decide when a pull may
        // start and what a refresh does.
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return BaseListFragment.this.canRefresh(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                BaseListFragment.this.onRefresh(ptrFrameLayout);
            }
        });

        listView = (ListView) findViewById(R.id.list);
        // The adapter from createAdapter goes straight to the list and is not stored in the
        // adapter field. updateLoadState calls adapter.notifyDataSetChanged, so a subclass has to
        // store the same adapter there.
        listView.setAdapter(createAdapter());
        listView.setOnItemClickListener(this);
        // Paging is wired only when the layout's list is a LoadMoreListView; with a plain ListView
        // loadMore is never called from here.
        if (listView instanceof LoadMoreListView) {
            ((LoadMoreListView) listView).setLoadMoreCallback(new LoadMoreListView.Callback() {
                @Override
                public void loadMore() {
                    BaseListFragment.this.loadMore();
                }

                @Override
                public void onLoadMoreView(View loadingView) {
                    BaseListFragment.this.onLoadMoreView(loadingView);
                }
            });
        }
    }

    /**
     * Allows a pull only when the list is at its top: either it has no child views, or the first
     * visible position is 0 and the first child's top has not scrolled above the top padding. For
     * example, with paddingTop 8, a first child at top 8 allows refresh, while one at top -20
     * blocks it.
     */
    protected boolean canRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        int childCount = listView.getChildCount();

        return childCount <= 0
                || listView.getFirstVisiblePosition()
                <= 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    protected abstract void onRefresh(PtrFrameLayout ptrFrameLayout);

    protected abstract ListAdapter createAdapter();

    protected abstract void loadMore();

    protected abstract void reload();

    /**
     * No-op by default; subclasses may override it to act on the loading footer view that the
     * LoadMoreListView passes in.
     */
    protected void onLoadMoreView(View loadingView) {
        return;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingIndicator != null) {
            loadingIndicator.stop();
        }
    }

    /**
     * Applies a load state on the UI thread. State 2 clears items first, and the adapter is then
     * notified for every value. For a LoadMoreListView, states 0, 1 and 2 pass through unchanged
     * while 3 is sent as 4. Any other value only refreshes the adapter.
     */
    public void updateLoadState(final int loadState) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                //设置加载状态
                switch (loadState) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        items.clear();
                        break;
                    case 3:
                        break;
                    default:
                        break;
                }
                adapter.notifyDataSetChanged();
                if (listView instanceof LoadMoreListView) {
                    switch (loadState) {
                        case 0:
                            ((LoadMoreListView) listView).setLoadState(0);
                            break;
                        case 1:
                            ((LoadMoreListView) listView).setLoadState(1);
                            break;
                        case 2:
                            ((LoadMoreListView) listView).setLoadState(2);
                            break;
                        case 3:
                            ((LoadMoreListView) listView).setLoadState(4);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Ends the pull-to-refresh animation; it is posted to the UI thread so it can be called from
     * any thread, and it is skipped when the fragment is detached.
     */
    protected void refreshComplete() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> ptrFrame.refreshComplete());
        }
    }

    /**
     * Builds an Rx transformer from Composers.applyLoading, with null as the first argument and
     * refreshComplete as the callback, so streams composed with it call back into refreshComplete.
     * The method's own type parameter T hides the class's T.
     */
    protected <T> ObservableTransformer<T, T> loadingTransformer() {
        return Composers.applyLoading(null, this::refreshComplete);
    }

    /**
     * The four show methods set the base page state to NOCONTENT, LOADING, NETWOEKERROR or OK;
     * each is posted on the UI thread and dropped when there is no activity.
     */
    public void showNoContent() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> onPageLoadingCompleted(BaseFragment.LoadCompleteType.NOCONTENT));
        }
    }

    public void showLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING));
        }
    }

    public void showNetworkError() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR));
        }
    }

    public void showContent() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK));
        }
    }
}
