/*
 * Builds the home content screen: a banner carousel, a list of guessed albums, a grid of
 * subscribed albums, a horizontal row of hot categories and the top three titles of a free and a
 * paid rank, all inside one pull-to-refresh scroll container. initUi finds the views, sets up the
 * pull-to-refresh handler and adapters over the fragment's own lists, then calls fetchAllData.
 * That method fires six independent requests through ContentDataFetcher, and each callback refills
 * its list and updates its view. Pull-to-refresh reruns the same fetches, and the header is closed
 * by the first guessed-album or subscription callback to return. Every navigation goes through
 * mainFragmentListener, which must be set through setMainFragmentListener before any click.
 */
package com.albera.xiaoyaRok.module.content;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.application.XYApplication;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.fragment.MainFragment;
import com.albera.xiaoyaRok.fragment.base.XYBaseFragment;
import com.albera.xiaoyaRok.module.content.adapter.AlbumAdapter;
import com.albera.xiaoyaRok.module.content.adapter.FocusImageAdapter;
import com.albera.xiaoyaRok.module.content.adapter.SubAlbumGridAdapter;
import com.albera.xiaoyaRok.module.content.model.BannerList;
import com.albera.xiaoyaRok.module.content.view.PtrHeader;
import com.albera.xiaoyaRok.module.content.view.SearchScrollView;
import com.albera.xiaoyaRok.module.content.view.focusimage.FocusImageView;
import com.albera.xiaoyaRok.module.content.view.focusimage.ViewPagerInScroll;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StatusBarUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;
import com.ximalaya.ting.android.xdeviceframework.util.BaseUtil;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends XYBaseFragment implements View.OnClickListener {

    /**
     * Log tag used when the banner request fails.
     */
    public static final String TAG = ContentFragment.class.getSimpleName();
    
    private ListView albumListView;
    private FocusImageView focusImageView;
    private GridView subAlbumGridView;
    private SearchScrollView searchScrollView;
    private View subContainerView;
    private LinearLayout hotCategoryContainer;
    private HorizontalScrollViewInScrollView hotCategoryScrollView;
    private ImageView searchImageView;
    private TextView titleTextView;
    
    private RelativeLayout topLayout;
    /**
     * Three slots per rank, matching the cap of three titles in showRankTitles; initUi fills both
     * arrays from the layout before any fetch can write to them.
     */
    private TextView[] freeRankTitleViews = new LoaderTextView[3];
    private TextView[] payRankTitleViews = new LoaderTextView[3];
    private PtrFrameLayout ptrFrameLayout;

    private SubAlbumGridAdapter subAlbumGridAdapter;
    private AlbumAdapter albumAdapter;
    private FocusImageAdapter focusImageAdapter;

    private MainFragment.MainFragmentListener mainFragmentListener;
    /**
     * The adapters wrap these list objects directly, so callbacks clear and refill them in place
     * and then call notifyDataSetChanged rather than building new adapters; banners are the one
     * exception.
     */
    private List<Album> albumList = new ArrayList<>();
    /**
     * Holds two placeholder banners from setupBannerView until the banner request succeeds and
     * replaces them.
     */
    private List<BannerList.BannersBean> bannerList = new ArrayList<>();
    private List<Album> subscribeAlbums = new ArrayList<>();
    /**
     * Never holds more than 8 categories; populateHotCategories rebuilds the whole row from it.
     */
    private List<Category> categoryList = new ArrayList<>();
    // Cleared while a nested horizontal scroller is being touched, so pull-to-refresh does not start
    private boolean refreshEnabled = true;

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_content;
    }
    

    /**
     * While a finger is down on the category row, refreshEnabled is false, so canPullToRefresh
     * rejects a pull and the horizontal drag is not taken as a refresh; ptrFrameLayout is also
     * handed to the scroll view as the view whose interception it disallows.
     */
    private void initHotCategoryTouch() {
        hotCategoryScrollView.setTouchCallback(new HorizontalScrollViewInScrollView.TouchCallback() {
            @Override
            public void onTouchDown() {
                refreshEnabled = false;
            }

            @Override
            public void onTouchUp() {
                refreshEnabled = true;
            }
        });
        hotCategoryScrollView.setDisallowInterceptTouchEventView(ptrFrameLayout);
    }
    
    /**
     * Removes all items before adding, so repeated calls (once from initUi with an empty list,
     * again after categories load) never duplicate entries; an empty list just leaves the row
     * empty.
     */
    private void populateHotCategories() {
        hotCategoryContainer.removeAllViews();
        int screenWidth = BaseUtil.getScreenWidth(XYApplication.getMyApplicationContext());
        int itemWidth = 0;
        if (screenWidth > 1) {
            itemWidth = (int) (screenWidth / 4.5d);
        }
        
        for (int i = 0; i < categoryList.size(); i++) {
            final Category category = categoryList.get(i);
            View hotCategoryItem = LayoutInflater.from(XYApplication.getMyApplicationContext()).inflate(R.layout.layout_item_hot_category, null);
            ImageView coverImageView = (ImageView) hotCategoryItem.findViewById(R.id.iv_hot_category_item);
            TextView titleTextView = (TextView) hotCategoryItem.findViewById(R.id.tv_hot_category_item);
            LinearLayout rootLayout = (LinearLayout) hotCategoryItem.findViewById(R.id.ll_hot_category_item);
            rootLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : UiUtil.dp2px(XYApplication.getMyApplicationContext(), 80), ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageUtil.loadImage(category.getCoverUrlSmall(), coverImageView);
            
            titleTextView.setText(category.getCategoryName());
            // The click passes the category id and name in the bundle that CategoryDetailFragment
            // is started with.
            hotCategoryItem.setOnClickListener(view -> {
                Bundle args = new Bundle();
                args.putLong("extra_category_id", category.getId());
                args.putString("extra_category_name", category.getCategoryName());
                mainFragmentListener.startFragment(CategoryDetailFragment.class, args);
            });
            hotCategoryContainer.addView(hotCategoryItem);
        }
    }


    /**
     * Pull-to-refresh entry point; it reloads every section exactly as the first load does.
     */
    private void refreshData() {
        fetchAllData();
    }


    private void fetchAllData() {

        // The first argument is 0; on success the banner list is refilled and wrapped in a new
        // FocusImageAdapter, and the null activity check skips this once the fragment is detached.
        ContentDataFetcher.fetchBanners(0, new Callback<BannerList>() {
            @Override
            public void onSuccess(@NonNull BannerList t) {
                if (getActivity() == null) {
                    return;
                }
                bannerList.clear();
                bannerList.addAll(t.getBanners());
                focusImageAdapter = new FocusImageAdapter(getActivity(), bannerList);
                focusImageView.setAdapter(focusImageAdapter);
            }

            @Override
            public void onFail(String message) {
                LogUtil.e(TAG, message);
            }
        });

        // Asks for 50 albums; the list is refilled first, then the UI-thread block closes the
        // refresh header, resizes the list view from the new albumList size and notifies the
        // adapter.
        ContentDataFetcher.fetchGuessLikeAlbums(getActivity().getApplicationContext(), 50, new Callback<GussLikeAlbumList>() {
            @Override
            public void onSuccess(@NonNull GussLikeAlbumList t) {
                List<Album> albums = t.getAlbumList();
                albumList.clear();
                albumList.addAll(albums);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        ptrFrameLayout.refreshComplete();
                        updateAlbumListHeight();
                        albumAdapter.notifyDataSetChanged();
                    });
                }
            }

            // On failure only the header is closed, so the albums already shown stay.
            @Override
            public void onFail(String message) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> ptrFrameLayout.refreshComplete());
                }
            }
        });

        // Asks for 20 subscriptions with 0L as the third argument, which SubscribeFragment treats
        // as the first page; a null or empty result leaves subscribeAlbums empty, which hides both
        // the subscription header and the grid.
        ContentDataFetcher.fetchSubscribeAlbums(getActivity().getApplicationContext(), 20, 0L, new Callback<SubscribeAlbumList>() {
            @Override
            public void onSuccess(@NonNull SubscribeAlbumList t) {
                subscribeAlbums.clear();
                List<Album> albums = t.getAlbums();
                if (albums != null && !albums.isEmpty()) {
                    subscribeAlbums.addAll(albums);
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        ptrFrameLayout.refreshComplete();
                        subAlbumGridAdapter.notifyDataSetChanged();
                        if (subscribeAlbums.isEmpty()) {
                            subContainerView.setVisibility(View.GONE);
                            subAlbumGridView.setVisibility(View.GONE);
                        } else {
                            subContainerView.setVisibility(View.VISIBLE);
                            subAlbumGridView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFail(String message) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> ptrFrameLayout.refreshComplete());
                }
            }
        });

        // A null or empty category result returns before clearing, so the previous row stays on
        // screen.
        ContentDataFetcher.loadCategories(getActivity().getApplicationContext(), new Callback<CategoryList>() {
            @Override
            public void onSuccess(@NonNull CategoryList t) {
                if (getActivity() == null) {
                    return;
                }
                List<Category> categories = t.getCategories();
                if (categories == null || categories.isEmpty()) {
                    return;
                }
                categoryList.clear();
                // Show at most the first 8 categories
                if (categories.size() <= 8) {
                    categoryList.addAll(categories);
                } else {
                    // With 12 categories, indexes 0 to 7 are copied and the other four are
                    // dropped.
                    for (int i = 0; i < 8; i++) {
                        categoryList.add(categories.get(i));
                    }
                }
                populateHotCategories();
            }

            // Failure is ignored; the category row keeps its current items.
            @Override
            public void onFail(String message) {
                
            }
        });

        // Page 1 of the free rank; the callback is raw because the result can be one of two types,
        // which showRankTitles tells apart.
        ContentDataFetcher.fetchRankList(getActivity().getApplicationContext(), "rank_id_free", "ranking:album:playedEndUsers:30:0", 1,
                new Callback() {
                    @Override
                    public void onSuccess(@NonNull Object t) {
                        showRankTitles(t, "rank_id_free");
                    }

                    @Override
                    public void onFail(String message) {
                        
                    }
                });
        // Same as the free rank, with the paid rank id; both ids match the ones openRankFragment
        // passes on.
        ContentDataFetcher.fetchRankList(getActivity().getApplicationContext(), "rank_id_pay", "ranking:album:paid:1:0", 1,
                new Callback() {
                    @Override
                    public void onSuccess(@NonNull Object t) {
                        showRankTitles(t, "rank_id_pay");
                    }

                    @Override
                    public void onFail(String message) {
                        
                    }
                });
    }

    /**
     * Only AlbumList and RankAlbumList are read; any other result leaves albums null and nothing
     * changes. Up to three titles are copied: 10 albums update all three slots, while 2 albums
     * update slots 0 and 1 and leave slot 2 with its old text.
     */
    private void showRankTitles(Object t, String rankType) {
        List<Album> albums = null;
        if (t instanceof AlbumList) {
            albums = ((AlbumList) t).getAlbums();
        } else if (t instanceof RankAlbumList) {
            albums = ((RankAlbumList) t).getRankAlbumList();
        }
        if (albums != null) {
            int size = albums.size();
            if (size > 3) {
                size = 3;
            }
            for (int j = 0; j < size; j++) {
                String title = albums.get(j).getAlbumTitle();
                // The lambda can capture only an effectively final value, so the loop index is
                // copied.
                int finalJ = j;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (rankType.equals("rank_id_free")) {
                            freeRankTitleViews[finalJ].setText(title);
                        } else if (rankType.equals("rank_id_pay")) {
                            payRankTitleViews[finalJ].setText(title);
                        }
                    });
                }
            }
        }
    }

    /**
     * A pull starts a refresh only when the scroll view is at its top (scrollY 0 or less) and no
     * nested horizontal view is being touched.
     */
    protected boolean canPullToRefresh(PtrFrameLayout frame, View content, View header) {
        return searchScrollView.getScrollY() <= 0 && refreshEnabled;
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        albumListView = (ListView) findViewById(R.id.lv_guess_you_like);
        focusImageView = (FocusImageView) findViewById(R.id.layout_focus_image);
        subAlbumGridView = (GridView) findViewById(R.id.gv_my_sub);
        searchScrollView = (SearchScrollView) findViewById(R.id.scroll_view);
        subContainerView = findViewById(R.id.rl_sub);
        hotCategoryContainer = (LinearLayout) findViewById(R.id.ll_hot_category);
        hotCategoryScrollView = (HorizontalScrollViewInScrollView) findViewById(R.id.hsvs_hot_category);
        searchImageView = (ImageView) findViewById(R.id.img_search);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        freeRankTitleViews[0] = (TextView) findViewById(R.id.tv_free_1);
        freeRankTitleViews[1] = (TextView) findViewById(R.id.tv_free_2);
        freeRankTitleViews[2] = (TextView) findViewById(R.id.tv_free_3);
        payRankTitleViews[0] = (TextView) findViewById(R.id.tv_pay_1);
        payRankTitleViews[1] = (TextView) findViewById(R.id.tv_pay_2);
        payRankTitleViews[2] = (TextView) findViewById(R.id.tv_pay_3);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        
        // The header closes over 1500 ms and is registered both as the header view and as a UI
        // handler so it follows the pull.
        PtrHeader header = new PtrHeader(getActivity());
        header.setPadding(0, 0, 0, 32);
        ptrFrameLayout.setDurationToCloseHeader(1500);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canPullToRefresh(frame, content, header);
            }

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // These five targets go to onClick; the menu button and title are wired in initListener.
        findViewById(R.id.tv_my_sub_more).setOnClickListener(this);
        findViewById(R.id.tv_recommend).setOnClickListener(this);
        findViewById(R.id.tv_category_more).setOnClickListener(this);
        findViewById(R.id.layout_rank_free).setOnClickListener(this);
        findViewById(R.id.layout_rank_pay).setOnClickListener(this);
        // Must run after ptrFrameLayout is found, since these setups pass it as the view whose
        // interception is disallowed; the adapters are built before fetchAllData so its callbacks
        // have adapters to notify.
        initHotCategoryTouch();
        setupBannerView();
        setupSubAlbumGrid();
        setupAlbumList();
        populateHotCategories();
        adjustTopLayoutMargin();
        setupSearchScroll();
        
        // Starts the first load of every section.
        fetchAllData();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);
    }

    /**
     * Left empty because initUi already starts all loading.
     */
    @Override
    protected void loadData() {
        
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    /**
     * Must be set before the user can click, because onClick and both item-click listeners call it
     * without a null check.
     */
    public void setMainFragmentListener(MainFragment.MainFragmentListener mainFragmentListener) {
        this.mainFragmentListener = mainFragmentListener;
    }

    @Override
    public void onClick(View view) {
        // Menu opens the drawer through the listener, the title opens search, and the two rank
        // layouts go through openRankFragment.
        switch (view.getId()) {
            case R.id.iv_menu_btn:
                mainFragmentListener.openMenu();
                break;
            case R.id.tv_title:
                mainFragmentListener.startFragment(SearchFragment.class, null);
                break;
            case R.id.tv_category_more:
                mainFragmentListener.startFragment(CategoryFragment.class, null);
                break;
            case R.id.tv_my_sub_more:
                mainFragmentListener.startFragment(SubscribeFragment.class, null);
                break;
            case R.id.layout_rank_pay:
                openRankFragment("rank_id_pay");
                break;
            case R.id.layout_rank_free:
                openRankFragment("rank_id_free");
                break;
            default:
                break;
        }
    }

    /**
     * Any type other than "rank_id_free" maps to the paid rank id, and the ids are the same ones
     * fetchAllData previews, so RankFragment loads the list whose top titles were shown.
     */
    private void openRankFragment(String rankType) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_rank_type", rankType);
        bundle.putString("extra_rank_id", rankType.equals("rank_id_free") ? "ranking:album:playedEndUsers:30:0" : "ranking:album:paid:1:0");
        mainFragmentListener.startFragment(RankFragment.class, bundle);
    }
    
    /**
     * Three stretched columns with 17dp of padding on each side; the gap width comes from
     * calculateGridSpacing, which assumes that same padding.
     */
    private void setupSubAlbumGrid() {
        ViewGroup.LayoutParams gridViewParams = new LinearLayout.LayoutParams(-1, -1);
        subAlbumGridView.setLayoutParams(gridViewParams);
        subAlbumGridView.setHorizontalSpacing(calculateGridSpacing());
        subAlbumGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        subAlbumGridView.setNumColumns(3);
        subAlbumGridView.setPadding(UiUtil.dp2px(mContext, 17), 0, UiUtil.dp2px(mContext, 17), 0);
        
        // Shares subscribeAlbums, which the subscription callback refills before calling
        // notifyDataSetChanged.
        subAlbumGridAdapter = new SubAlbumGridAdapter(getActivity().getApplicationContext(), subscribeAlbums, R.layout.item_sub_album_grid);
        subAlbumGridView.setAdapter(subAlbumGridAdapter);
        
        subAlbumGridView.setOnItemClickListener((adapterView, view, position, id) -> {
            Album album = subAlbumGridAdapter.getItem(position);
            mainFragmentListener.startFragment(AlbumDetailFragment.class, ActivityUtil.createAlbumBundle(album));
        });
    }
    
    /**
     * The width is the screen minus 30dp for the two 15dp side margins, and the height is width /
     * 2.5; e.g. a 1080 px screen at density 3 gives 1080 - 90 = 990 px by 396 px.
     */
    private void setupBannerView() {
        int screenWidth = DimenUtils.getScreenWidth();
        int bannerWidth = screenWidth - DimenUtils.dp2px(30.0F);
        int bannerHeight = (int) (bannerWidth / 2.5f);
        
        LinearLayout.LayoutParams focusParams = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
        focusParams.setMargins(DimenUtils.dp2px(15.0F), DimenUtils.dp2px(15.0F), DimenUtils.dp2px(15.0F), 0);
        focusImageView.setLayoutParams(focusParams);
        
        // Placeholder banners shown until the real ones are loaded
        bannerList.clear();
        // One default banner object is added twice, so the carousel has two pages showing the
        // local drawable until real banners arrive.
        BannerList.BannersBean defaultBanner = new BannerList.BannersBean();
        defaultBanner.setImageId(R.drawable.banner_default);
        bannerList.add(defaultBanner);
        bannerList.add(defaultBanner);
        
        focusImageAdapter = new FocusImageAdapter(getActivity(), bannerList);
        focusImageView.setAdapter(focusImageAdapter);
        // Touch handling works as on the category row: a drag on the carousel blocks refresh until
        // the finger lifts.
        focusImageView.setDisallowInterceptTouchEventView(ptrFrameLayout);
        focusImageView.setTouchCallback(new ViewPagerInScroll.TouchCallback() {
            @Override
            public void onTouchDown() {
                refreshEnabled = false;
            }

            @Override
            public void onTouchUp() {
                refreshEnabled = true;
            }
        });
        focusImageAdapter.notifyDataSetChanged();
    }
    
    private void setupAlbumList() {
        // The adapter shares albumList, which the guessed-album callback refills and then resizes
        // via updateAlbumListHeight.
        albumAdapter = new AlbumAdapter(getActivity().getApplicationContext(), albumList, R.layout.item_album);
        albumListView.setAdapter(albumAdapter);
        albumListView.setDivider(null);
        albumListView.setOnItemClickListener((adapterView, view, position, id) -> {
            Album album = albumAdapter.getItem(position);
            mainFragmentListener.startFragment(AlbumDetailFragment.class, ActivityUtil.createAlbumBundle(album));
        });
    }

    // The list sits inside a scroll view, so its height is set to fit all items (96dp each)
    private void updateAlbumListHeight() {
        // For example, 10 albums give dp2px(960); an empty list gives a height of 0.
        int albumCount = albumList.size();
        int totalHeight = UiUtil.dp2px(getActivity(), albumCount * 96);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, totalHeight);
        albumListView.setLayoutParams(params);
    }


    /**
     * Takes 34dp (the 17dp padding on each side) and a further 312dp off the screen width, then
     * splits the rest across the two gaps between three columns; e.g. a 360dp screen leaves 14dp,
     * so each gap is 7dp.
     */
    public int calculateGridSpacing() {
        return (UiUtil.getScreenWidth(mContext) 
                - UiUtil.dp2px(mContext, 34) 
                - UiUtil.dp2px(mContext, 312)) / 2;
    }

    static final void dismissDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }

    /**
     * Posting defers bindViews to a later pass of the message loop, after the views are attached.
     */
    private void setupSearchScroll() {
        searchImageView.post(() -> searchScrollView.bindViews(topLayout, searchImageView, titleTextView));
    }

    /**
     * The parent is assumed to be a LinearLayout, given the cast; the params object is changed in
     * place, so requestLayout is needed for the new top margin (status bar height plus 10dp) to
     * apply.
     */
    private void adjustTopLayoutMargin() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        params.setMargins(0, statusBarHeight + DimenUtils.dp2px(10.0F), 0, 0);
        topLayout.requestLayout();
    }
}
