/*
 * Search screen that turns typed text into suggestion requests, turns submitted queries into paged
 * result requests, and keeps a keyword history in the database and on screen. Text changes that
 * are not suppressed go through requestSuggestions, which either serves a cached SearchingModel or
 * calls requestSearching. The keyboard search action, the search button, the retry button and an
 * EventSearchMessage all go through search, which requests page 1 through requestResults and then
 * records the keyword with updateHistoryList. Scrolling to the end of the list calls
 * loadMoreResults for the next page. The searchType field decides which request a retry repeats,
 * and the sticky child-mode flag picks the category id for every request.
 */
package com.albera.xiaoyaRok.module.content;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.greendao.entity.DaoManager;
import com.albera.xiaoyaRok.greendao.entity.SearchHistory;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.module.content.adapter.SearchHistoryAdapter;
import com.albera.xiaoyaRok.module.content.adapter.SearchResultAdapter;
import com.albera.xiaoyaRok.module.content.adapter.SearchingAdapter;
import com.albera.xiaoyaRok.module.content.model.AlbumListModel;
import com.albera.xiaoyaRok.module.content.model.EventSearchMessage;
import com.albera.xiaoyaRok.module.content.model.RecordListModel;
import com.albera.xiaoyaRok.module.content.model.SearchResultList;
import com.albera.xiaoyaRok.module.content.model.SearchResultModel;
import com.albera.xiaoyaRok.module.content.model.SearchingModel;
import com.albera.xiaoyaRok.module.sideMenu.model.EventChildMode;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.util.KeyboardUtil;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.albera.xiaoyaRok.view.LoadMoreListView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends XYBaseActivityLikeFragment implements TextWatcher {

    public static final String TAG = SearchFragment.class.getSimpleName();
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_history_clear)
    TextView tvHistoryClear;
    @BindView(R.id.lv_search_history)
    ListView lvSearchHistory;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.lv_search_result)
    LoadMoreListView lvSearchResult;
    @BindView(R.id.ll_search_result)
    LinearLayout llSearchResult;
    @BindView(R.id.vs_no_result)
    ViewStub vsNoResult;
    @BindView(R.id.lv_searching)
    ListView lvSearching;
    @BindView(R.id.tv_search_prompt)
    TextView tvSearchPrompt;
    @BindView(R.id.view_searching_loading)
    View searchingLoading;
    @BindView(R.id.view_result_loading)
    View resultLoading;
    @BindView(R.id.img_search_delete)
    ImageView imgSearchDelete;
    @BindView(R.id.view_network_error)
    View viewNetworkError;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    /**
     * Backing list shared with searchHistoryAdapter. loadData fills it in database order, and
     * updateHistoryList puts the latest keyword at index 0.
     */
    private List<String> historyKeywords = new ArrayList<>();
    /**
     * Suggestion rows shared with searchingAdapter: album models first, then record models. Any
     * change needs notifyDataSetChanged.
     */
    private List<Object> searchingItems = new ArrayList<>();
    /**
     * Result rows shared with searchResultAdapter. search clears them, and each later page is
     * appended while loadingMore is set.
     */
    private List<SearchResultList> searchResultItems = new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchingAdapter searchingAdapter;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Stays null until showNoResult first inflates vsNoResult. After that it is only shown or
     * hidden.
     */
    private View noResultView;
    /**
     * Total pages reported by the latest result response. loadMoreResults stops once currentPage
     * reaches it.
     */
    private int totalPages;
    /**
     * Last page requested, counted from 1. search resets it to 1, and loadMoreResults
     * pre-increments it.
     */
    private int currentPage;
    /**
     * Set by setSearchKeyword so its own setText does not trigger suggestions. Cleared when the
     * result request succeeds or fails.
     */
    private boolean suppressTextChange;
    /**
     * While true, result responses append instead of replacing, and they reset the list footer's
     * load state.
     */
    private boolean loadingMore;

    /**
     * Suggestion responses keyed by the untrimmed field text at the time the response arrives.
     * requestSuggestions looks them up by the trimmed query. Only non-empty responses are stored,
     * and onDestroyView empties the map.
     */
    private HashMap<String, SearchingModel> searchingCache = new HashMap<>();
    /**
     * Set from the sticky EventChildMode. It chooses category 6 or 0 when suggestion and result
     * requests are built.
     */
    private boolean childMode = false;

    /**
     * Tells the retry button whether to repeat a suggestion request or a result search. It starts
     * as SEARCH_RESULT.
     */
    SearchType searchType = SearchType.SEARCH_RESULT;

    /**
     * Kind of request last started from user input, read by the network-error retry button.
     */
    enum SearchType {
        // 搜索建议
        SEARCHING,
        // 搜索结果
        SEARCH_RESULT
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Wires the three lists to their adapters, opens AlbumDetailFragment from suggestion and
     * result clicks, and hooks load-more, retry and keyboard-height handling.
     */
    private void initViews() {
        etSearch.addTextChangedListener(this);

        searchHistoryAdapter = new SearchHistoryAdapter(getActivity(), historyKeywords,
                R.layout.layout_search_history_item);
        lvSearchHistory.setAdapter(searchHistoryAdapter);
        lvSearchHistory.setDivider(null);

        searchingAdapter = new SearchingAdapter(getActivity(), searchingItems);
        searchingAdapter.setItemClickCallback(new Callback<Album>() {
            @Override
            public void onResult(Album album) {
                startFragmentWithArgs(AlbumDetailFragment.class, ActivityUtil.buildAlbumBundle(album));
            }

            @Override
            public void onError(String exceptionMessage) {

            }
        });
        lvSearching.setAdapter(searchingAdapter);

        searchResultAdapter = new SearchResultAdapter(getActivity(), searchResultItems);
        lvSearchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.setItemClickCallback(new Callback<SearchResultList>() {
            @Override
            public void onResult(SearchResultList searchResultList) {
                startFragmentWithArgs(AlbumDetailFragment.class, ActivityUtil.buildAlbumBundle(searchResultList));
            }

            @Override
            public void onError(String exceptionMessage) {

            }
        });

        lvSearchResult.setLoadMoreCallback(new LoadMoreListView.Callback() {
            @Override
            public void onLoadMore() {
                // The next page is requested first and loadingMore is set afterwards. From then
                // on, requestResults treats responses as extra pages.
                loadMoreResults();
                loadingMore = true;
            }

            @Override
            public void onFooterClick(View footerView) {

            }
        });

        initSearchInput();

        // Retries with the current trimmed text. The kind of request repeated depends on
        // searchType.
        viewNetworkError.findViewById(R.id.btn_refresh).setOnClickListener(v -> {
            switch (searchType) {
                case SEARCHING:
                    requestSuggestions(etSearch.getText().toString().trim());
                    break;
                case SEARCH_RESULT:
                    search(etSearch.getText().toString().trim());
                    break;
            }
        });

        // Treats a gap of more than 150 between the portrait screen height and the visible frame
        // bottom as the soft keyboard being open, and hides the error view then. For example, a
        // height of 1920 and a bottom of 1100 give 820, so the view is hidden. The null check
        // covers layout passes after unbind has cleared rlRoot.
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (rlRoot != null) {
                Rect rect = new Rect();
                rlRoot.getWindowVisibleDisplayFrame(rect);

                int screenHeight = DimenUtils.getPortraitHeight();
                int screenInvisibleHeight = screenHeight - rect.bottom;

                boolean visible = (screenInvisibleHeight > 150);
                if (visible) {
                    viewNetworkError.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
    }

    @Override
    protected boolean useEventBus() {
        // The two subscriber methods at the end of the class rely on this registration.
        return true;
    }

    @Override
    protected void initListener() {

    }

    /**
     * 初始化搜索框
     */
    private void initSearchInput() {
        // Only the IME search action is handled, and that event is consumed. An empty query plays
        // the prompt animation at most once per 500 ms. Any other text hides the keyboard and runs
        // a result search.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handle = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    // 短时间内不重复播放提示动画
                    if (!TimeUtil.isWithinInterval(500)) {
                        playPromptAnimation();
                    }
                } else {
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    search(etSearch.getText().toString().trim());
                    // Set after search, so a later retry repeats the result search rather than
                    // suggestions.
                    searchType = SearchType.SEARCH_RESULT;
                }
                handle = true;
            }
            return handle;
        });

        // 弹出键盘
        new Handler().postDelayed(() -> {
            // The 200 ms delayed toggle can run after the fragment has detached, so the activity
            // is checked first.
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    @Override
    protected void loadData() {
        // 数据库搜索历史记录
        List<SearchHistory> searchHistories = DaoManager.getSearchHistories();
        historyKeywords.clear();
        if (searchHistories != null && searchHistories.size() > 0) {
            llSearchHistory.setVisibility(View.VISIBLE);
            for (SearchHistory searchHistory : searchHistories) {
                historyKeywords.add(searchHistory.getKeyword());
            }
        } else {
            llSearchHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_search;
    }

    /**
     * Receives the four clicks bound in SearchFragment_ViewBinding.
     */
    @OnClick({R.id.img_back, R.id.img_search_delete, R.id.tv_search, R.id.tv_history_clear})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                KeyboardUtil.hideKeyboard(etSearch, getActivity());
                finishFragment();
                break;
            case R.id.img_search_delete:
                // Clearing the text fires onTextChanged with an empty query, which hides the
                // delete icon and brings back the history panel.
                etSearch.getText().clear();
                viewNetworkError.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // Start search request
                search(etSearch.getText().toString().trim());
                searchType = SearchType.SEARCH_RESULT;
                break;
            case R.id.tv_history_clear:
                // Clears both the stored history and the in-memory list, then hides the panel.
                DaoManager.clearSearchHistory();
                searchHistoryAdapter.clearItems();
                llSearchHistory.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each user edit hides the history and result panels and any no-result view, shows the
     * suggestion list, and asks for suggestions for the trimmed text. While suppressTextChange is
     * set, edits are ignored.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i(TAG, "changed s=" + s);

        if (!suppressTextChange) {
            String q = s.toString().trim();
            if (noResultView != null) {
                noResultView.setVisibility(View.GONE);
            }

            llSearchHistory.setVisibility(View.GONE);
            llSearchResult.setVisibility(View.GONE);
            lvSearching.setVisibility(View.VISIBLE);

            // 请求搜索建议
            requestSuggestions(q);
        }
    }

    /**
     * Clears stale suggestions and shows the loader, but only when rows are present and the loader
     * is hidden. The response replaces the rows with albums, then records. bindToLifecycle drops
     * the subscription with the fragment. A failure only hides the loader and the error view, so
     * suggestion errors show nothing.
     */
    private void requestSearching(SearchingModel model) {
        if (searchingItems.size() > 0 && searchingLoading.getVisibility() == View.GONE) {
            searchingItems.clear();
            searchingAdapter.notifyDataSetChanged();
            searchingLoading.setVisibility(View.VISIBLE);
        }

        /**
         * 请求 searching 建议
         */
        XmlySDKManager.getInstanceForDevice()
                .searchHint(model)
                .compose(this.bindToLifecycle())
                .subscribe(searchingModel -> {
                            searchingLoading.setVisibility(View.GONE);
                            viewNetworkError.setVisibility(View.GONE);
                            searchingItems.clear();

                            List<AlbumListModel> albumListModels = searchingModel.getAlbum_list();
                            List<RecordListModel> recordListModels = searchingModel.getRecord_list();

                            // When both lists are empty or null, the rows stay cleared and nothing
                            // is cached, so the same query goes back to the network next time.
                            if ((albumListModels == null || albumListModels.size() <= 0)
                                    && (recordListModels == null || recordListModels.size() <= 0)) {
                            } else {
                                if (albumListModels != null && albumListModels.size() > 0) {
                                    searchingItems.addAll(searchingModel.getAlbum_list());
                                }
                                if (recordListModels != null && recordListModels.size() > 0) {
                                    searchingItems.addAll(searchingModel.getRecord_list());
                                }
                                searchingCache.put(etSearch.getText().toString(), searchingModel);
                            }

                            searchingAdapter.notifyDataSetChanged();
                        },
                        error -> {
                            if (getActivity() != null) {
                                searchingLoading.setVisibility(View.GONE);
                                viewNetworkError.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Handles page 1 and later pages alike. On success it switches from suggestions to results,
     * shows the total count, and updates totalPages.
     */
    private void requestResults(SearchResultModel model) {
        llSearchHistory.setVisibility(View.GONE);
        XmlySDKManager.getInstanceForDevice().searchResult(model)
                .compose(this.bindToLifecycle())
                .subscribe(searchResultModel -> {
                            suppressTextChange = false;
                            resultLoading.setVisibility(View.GONE);
                            lvSearching.setVisibility(View.GONE);
                            viewNetworkError.setVisibility(View.GONE);
                            llSearchResult.setVisibility(View.VISIBLE);
                            tvSearchResult.setVisibility(View.VISIBLE);
                            if (loadingMore) {
                                // Only after a load-more request is the footer reset to state 0.
                                lvSearchResult.setLoadState(0);
                            }

                            String searchResultStr = String.format(getResources().getString(R.string.search_result_num), searchResultModel.getTotal_count());
                            totalPages = searchResultModel.getTotal_page();
                            tvSearchResult.setText(searchResultStr);

                            if (searchResultModel.getItems() != null && searchResultModel.getItems().size() > 0) {
                                // For page 1, the response replaces the rows, and for later pages
                                // it is added after them. An empty page shows the no-result view
                                // instead.
                                if (!loadingMore) searchResultItems.clear();
                                searchResultItems.addAll(searchResultModel.getItems());
                                searchResultAdapter.notifyDataSetChanged();
                            } else {
                                showNoResult();
                            }
                        },
                        throwable -> {
                            if (getActivity() != null) {
                                suppressTextChange = false;
                                resultLoading.setVisibility(View.GONE);
                                if (searchResultItems.size() > 0) {
                                    CustomToast.showToast("无法连接到网络");
                                } else {
                                    viewNetworkError.setVisibility(View.VISIBLE);
                                    llSearchResult.setVisibility(View.GONE);
                                }
                                lvSearchResult.setLoadState(-1);
                            }
                        });
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 搜索并存储历史记录
     */
    private void search(String content) {
        if (searchResultItems.size() > 0) {
            lvSearching.setVisibility(View.GONE);
            searchResultItems.clear();
            searchResultAdapter.notifyDataSetChanged();
        }

        searchResultAdapter.setKeyword(content);

        if (!TextUtils.isEmpty(content)) {
            resultLoading.setVisibility(View.VISIBLE);

            // Zero followed by an increment sends page 1 with 20 per page. With totalPages 3,
            // load-more then asks for pages 2 and 3, then shows the end state.
            currentPage = 0;
            // Start search request
            SearchResultModel searchModel;
            currentPage++;
            searchModel = new SearchResultModel();
            searchModel.setPage(currentPage);
            searchModel.setLimit(20);
            searchModel.setQ(content);
            if (childMode) {
                searchModel.setCategory_id(6);
            } else {
                searchModel.setCategory_id(0);
            }

            requestResults(searchModel);

            KeyboardUtil.hideKeyboard(etSearch, getActivity());
            // updateHistoryList reads the field text rather than content. Every caller here passes
            // that same trimmed text.
            updateHistoryList();
        }
    }

    /**
     * 更新搜索历史
     */
    private void updateHistoryList() {
        saveSearchHistory();
        String keyword = etSearch.getText().toString().trim();

        int indexOfSame = -1;
        boolean hasSame = false;
        for (String historyKeyword : historyKeywords) {
            if (historyKeyword.equals(keyword)) {
                // indexOf returns the first equal entry, so only one copy is removed even if the
                // loop matches more than once.
                indexOfSame = historyKeywords.indexOf(historyKeyword);
                hasSame = true;
            }
        }
        if (hasSame) {
            historyKeywords.remove(indexOfSame);
        }

        historyKeywords.add(0, keyword);
        searchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * 存储搜索历史
     */
    private void saveSearchHistory() {
        // Stores the untrimmed text with the current time, but only when the trimmed text is not
        // empty.
        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setKeyword(etSearch.getText().toString());
            searchHistory.setTimestamp(System.currentTimeMillis());
            DaoManager.saveSearchHistory(searchHistory);
        }
    }

    /**
     * 请求搜索建议
     */
    private void requestSuggestions(String content) {
        // A non-empty query marks SEARCHING and shows the delete icon. A cached response then
        // fills the rows at once without a request, and a miss starts one. An empty query clears
        // the suggestions, hides the error view and delete icon, and shows the history panel when
        // keywords exist.
        searchingAdapter.setKeyword(content);
        if (!TextUtils.isEmpty(content)) {
            searchType = SearchType.SEARCHING;
            imgSearchDelete.setVisibility(View.VISIBLE);

            if (!hasCachedResult(content)) {
                SearchingModel searchModel = new SearchingModel();
                searchModel.setQ(content);
                if (childMode) {
                    searchModel.setCategory_id(6);
                } else {
                    searchModel.setCategory_id(0);
                }

                requestSearching(searchModel);
            } else {
                SearchingModel searchingModel = searchingCache.get(content);
                if (searchingModel != null) {
                    searchingItems.clear();
                    if (searchingModel.getAlbum_list() != null) {
                        searchingItems.addAll(searchingModel.getAlbum_list());
                    }
                    if (searchingModel.getRecord_list() != null) {
                        searchingItems.addAll(searchingModel.getRecord_list());
                    }
                    searchingAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (historyKeywords.size() > 0) {
                llSearchHistory.setVisibility(View.VISIBLE);
            }
            imgSearchDelete.setVisibility(View.GONE);
            viewNetworkError.setVisibility(View.GONE);
            searchingItems.clear();
            searchingAdapter.notifyDataSetChanged();
            searchingItems.clear();
        }
    }

    /**
     * Scans every key for an exact, case-sensitive match. An empty map returns false.
     */
    private boolean hasCachedResult(String keyword) {
        boolean isCached = false;
        Set<String> keys = searchingCache.keySet();
        for (String key : keys) {
            if (key.equals(keyword)) {
                isCached = true;
            }
        }

        return isCached;
    }

    /**
     * Shows the prompt and plays three 500 ms translationY animations one after another, 1.5 s in
     * all: to 205, to 205 again, then to -205.
     */
    private void playPromptAnimation() {
        tvSearchPrompt.setVisibility(View.VISIBLE);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(tvSearchPrompt, "translationY", 205).setDuration(500);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(tvSearchPrompt, "translationY", 205).setDuration(500);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(tvSearchPrompt, "translationY", -205).setDuration(500);

        AnimatorSet animSet = new AnimatorSet();
        animSet.cancel();
        animSet.playSequentially(anim1, anim2, anim3);
        animSet.start();
    }

    /**
     * Replaces the loaders and lists with the no-result view. The stub is inflated once, and its
     * button closes the screen. onTextChanged hides the view again.
     */
    private void showNoResult() {
        resultLoading.setVisibility(View.GONE);
        lvSearching.setVisibility(View.GONE);
        llSearchResult.setVisibility(View.GONE);

        if (noResultView == null) {
            noResultView = vsNoResult.inflate();
            noResultView.findViewById(R.id.btn_try_something).setOnClickListener(v -> {
                KeyboardUtil.hideKeyboard(etSearch, getActivity());
                finishFragment();
            });
        } else {
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载更多搜素结果
     */
    private void loadMoreResults() {
        if (NetUtil.isNetworkConnected()) {
            if (currentPage < totalPages) {
                lvSearchResult.setLoadState(3);
                SearchResultModel searchModel = new SearchResultModel();
                searchModel.setQ(etSearch.getText().toString().trim());
                searchModel.setPage(++currentPage);
                searchModel.setLimit(20);
                if (childMode) {
                    searchModel.setCategory_id(6);
                } else {
                    searchModel.setCategory_id(0);
                }
                requestResults(searchModel);
            } else {
                // 加载完毕
                lvSearchResult.setLoadState(4);
            }
        } else {
            CustomToast.showToast("无法连接到网络");
            lvSearchResult.setLoadState(-1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchResultAdapter.clearItemClickCallback();
        searchingCache.clear();
    }

    /**
     * 接收搜索事件，设置搜索关键字
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void setSearchKeyword(EventSearchMessage eventSearchMessage) {
        llSearchHistory.setVisibility(View.GONE);
        lvSearching.setVisibility(View.GONE);

        suppressTextChange = true;
        etSearch.setText(eventSearchMessage.getKeyword());
        etSearch.setSelection(eventSearchMessage.getKeyword().length());
        imgSearchDelete.setVisibility(View.VISIBLE);
        search(eventSearchMessage.getKeyword());
    }

    /**
     * Sticky delivery hands over the last posted mode when the fragment registers. The flag is
     * read only when a request is built, so a change affects the next request.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void getChildModeState(EventChildMode eventChildMode) {
        childMode = eventChildMode.getChildMode();
    }

}
