/*
 * Adds a footer TextView that acts as both the status line and the retry button, and registers the
 * list as its own scroll listener. Two things start a load: scrolling to the end while idle, or
 * tapping the footer after a failure. Either one sets state 3 and calls the callback's onLoadMore.
 * The caller must then report the outcome through setLoadState, because nothing else moves the
 * list out of the loading state.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.util.UIUtil;

/**
 * A ListView with a footer that asks its Callback for the next page when the last row scrolls
 * into view. Load states: -1 failed (footer tap retries), 0 idle, 1 no footer, 2 failed,
 * 3 loading, 4 everything loaded.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private final TextView footerView;
    private Callback callback;
    /**
     * Starts at 1 so that no load fires before a callback is set; setLoadMoreCallback then moves
     * the state to 0.
     */
    private int loadState = 1;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // The footer has a fixed height of 44 dp, converted to pixels for the current screen
        // density.
        footerView.setHeight((int) UIUtil.dp2px(context, 44));
        footerView.setTextColor(0xFF999999);
        footerView.setOnClickListener(v -> {
            if (callback == null) {
                return;
            }
            // onFooterClick is called on every tap, whatever the state; only the failed states -1
            // and 2 also start a retry.
            callback.onFooterClick(v);
            if (loadState == -1 || loadState == 2) {
                setLoadState(3);
                callback.onLoadMore();
            }
        });
        // Added with isSelectable false, so the list does not treat the footer row as a selectable
        // item, and the footer's own click listener handles its taps.
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
        setLoadState(1);
    }

    public void setLoadMoreCallback(Callback callback) {
        this.callback = callback;
        setLoadState(0);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        switch (loadState) {
            case -1:
            case 2:
                footerView.setText("加载失败，点击重试");
                break;
            case 3:
                footerView.setText("正在加载...");
                break;
            case 4:
                footerView.setText("已经到底了");
                break;
            default:
                footerView.setText("");
                break;
        }
        // States 0 and 1 hide the footer as GONE, so an idle list shows no empty row; every other
        // state shows the footer with its text.
        footerView.setVisibility(loadState == 1 || loadState == 0 ? GONE : VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Example: 21 items (the footer counts as one), with the first visible at 13 and 8 visible,
     * gives 13 + 8 >= 21, so a page loads. A short list whose 6 items are all visible fails 6 < 6
     * and never loads by scrolling.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only from the idle state, and only when the rows overflow the list and the last is shown.
        if (loadState == 0 && callback != null && visibleItemCount > 0 && visibleItemCount < totalItemCount
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Switching to 3 before calling back matters because onScroll keeps firing while the
            // last row is visible; the new state stops those later calls from requesting the same
            // page again.
            setLoadState(3);
            callback.onLoadMore();
        }
    }

    /**
     * Implementers override one name of each pair; the list calls onLoadMore and onFooterClick.
     */
    public interface Callback {
        /**
         * Overriding onLoadMore replaces this forwarding, so loadMore is then never called; the
         * two names never both run for one load.
         */
        default void onLoadMore() {
            loadMore();
        }

        default void loadMore() {
        }

        default void onFooterClick(View footerView) {
            onLoadMoreView(footerView);
        }

        default void onLoadMoreView(View footerView) {
        }
    }
}
