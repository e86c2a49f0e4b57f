/*
 * Builds a home content screen: a pull-to-refresh frame around a vertical album list whose one
 * header holds a banner pager, a three-column subscribed-album grid, a horizontal hot-category
 * strip and free and paid rank previews. initUi reads child mode from the arguments first, because
 * the SDK manager, header texts, drawables and the category data source all depend on it. It then
 * builds the views in a fixed order and calls requestHomeData, which issues independent requests
 * whose results refill lists shared with the adapters. Clicks post start-fragment events on the
 * default EventBus, and vertical drags on the list post title bar offsets.
 */
package com.albera.xiaoyaRok.business.content;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.AlbumAdapterV2;
import com.albera.xiaoyaRok.adapter.FocusImageAdapter;
import com.albera.xiaoyaRok.adapter.SubAlbumGridAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseFragment;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.model.BannerList;
import com.albera.xiaoyaRok.module.content.AlbumDetailFragment;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.albera.xiaoyaRok.view.PtrHeader;
import com.albera.xiaoyaRok.view.focusimage.FocusImageView;
import com.albera.xiaoyaRok.view.focusimage.ViewPagerInScroll;
import com.ximalaya.ting.android.net.rx.Composers;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;
import com.zhy.adapter.OnItemClickListener;
import com.zhy.adapter.ViewHolder;
import com.zhy.adapter.recyclerview.CommonRvAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContentFragment extends XYBaseFragment implements View.OnClickListener {

    public static final String TAG = ContentFragment.class.getSimpleName();

    /**
     * Pull-to-refresh container; a refresh re-runs every home request, and the loading transformer
     * calls refreshComplete on it.
     */
    private PtrFrameLayout ptrFrame;

    private RecyclerView guessYouLikeList;

    /**
     * Default instance, replaced in initUi by the mode-specific instance whenever arguments are
     * present.
     */
    private XmlySDKManager sdkManager = XmlySDKManager.getInstanceForDevice();

    private AlbumAdapterV2 albumAdapter;

    private FocusImageView focusImageView;

    private FocusImageAdapter focusImageAdapter;

    /**
     * Backing list for the banner adapter: two placeholder entries are added before any network
     * data, and the list is refilled in place when banners arrive.
     */
    private List<BannerList.BannersBean> banners = new ArrayList<>();

    private GridView subAlbumGrid;

    private SubAlbumGridAdapter subAlbumAdapter;
    /**
     * Backing list shared with subAlbumAdapter; it holds at most three albums, one row of the
     * grid.
     */
    private List<Album> subAlbums = new ArrayList<>();

    private RecyclerView hotCategoryList;
    private CommonRvAdapter<?> hotCategoryAdapter;
    /**
     * Hot-category data outside child mode; it is replaced by reference after a fetch, so
     * refreshHotCategoryData must hand the new list to the adapter.
     */
    private List<Category> categories = new ArrayList<>();

    /**
     * Header text views for the top three ranked albums; index i shows the album at rank position
     * i.
     */
    private TextView[] freeRankTexts = new TextView[3];
    private TextView[] payRankTexts = new TextView[3];

    /**
     * Cleared while a finger is on the banner or the hot-category strip, so horizontal swipes
     * there do not start a pull refresh. checkCanDoRefresh reads it.
     */
    private boolean pullRefreshEnabled = true;

    /**
     * Selects the SDK instance, header strings and drawables, whether categories or attributes are
     * fetched, and it is forwarded in every bundle this screen posts.
     */
    private boolean childMode = false;

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_content;
    }

    /**
     * The screen supplies no separate network-error, empty or loading views.
     */
    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            childMode = arg.getBoolean("BUNDLE_IS_CHILD_MODE");
            // Without arguments, the device instance stays and childMode stays false.
            sdkManager = XmlySDKManager.getInstance(childMode);
        }

        // Order matters: initGuessYouLikeList inflates the header that assigns focusImageView,
        // subAlbumGrid and hotCategoryList, which the later init steps use. initPtrFrame must run
        // before initBanner, which hands ptrFrame to the banner. childMode must be set before the
        // header is inflated.
        initPtrFrame();
        initGuessYouLikeList();
        initBanner();
        initSubAlbumGrid();
        setupHotCategoryAdapter();
        bindHotCategoryTouch();


        requestHomeData();
    }

    private void initPtrFrame() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        PtrHeader header = new PtrHeader(getActivity());
        // The last argument is 32 pixels of bottom padding, not dp.
        header.setPadding(0, 0, 0, 32);
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its very top and no banner or
                // hot-category touch is in progress.
                return guessYouLikeList.computeVerticalScrollOffset() <= 0 && pullRefreshEnabled;
            }
        });
    }

    private void initGuessYouLikeList() {
        guessYouLikeList = (RecyclerView) findViewById(R.id.rv_guess_you_like);
        guessYouLikeList.setLayoutManager(new LinearLayoutManager(getContext()));
        albumAdapter = new AlbumAdapterV2(getActivity());
        // The wrapper puts the inflated header at position 0, ahead of the albums. That is why
        // data changes are notified on the RecyclerView's adapter, the wrapper, rather than on
        // albumAdapter.
        HeaderAndFooterWrapper w = new HeaderAndFooterWrapper(albumAdapter);
        w.addHeaderView(createHeaderView());
        guessYouLikeList.setAdapter(w);
        albumAdapter.setOnItemClickListener(new OnItemClickListener<Album>() {
            @Override
            public void onItemClick(ViewHolder holder, Album data, int position) {
                EventBus.getDefault().post(new MainFragment.StartFragmentEvent(AlbumDetailFragment.class, ActivityUtil.buildAlbumBundle(data)));
            }
        });
        // Watches raw vertical drags without taking them over, so the list still scrolls while the
        // title bar receives offsets.
        guessYouLikeList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Minimum distance in pixels from the down point before any offset is posted.
            int threshold = 50;
            int startY, currentY, lastDelta;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startY = (int) e.getRawY();
                        lastDelta = 0;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        currentY = (int) e.getRawY();
                        int delta = currentY - startY;
                        // Once the drag passes 50 px, each move posts the change since the
                        // previous move. For example, down at y=400 and a move to 430 posts
                        // nothing but sets lastDelta to 30; a move to 460 then posts 30, and a
                        // move to 470 posts 10. Upward drags give negative values.
                        if (Math.abs(delta) >= threshold) {
                            EventBus.getDefault().post(new BindTitleBarEvent(delta - lastDelta));
                        }
                        lastDelta = delta;
                        break;
                    }
                }
                // Returning false never intercepts, so the RecyclerView handles the gesture as
                // usual.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    private View createHeaderView() {
        // Inflated against the list but not attached, so the RecyclerView's layout params apply
        // when the wrapper adds it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_content_header,
                guessYouLikeList, false);
        focusImageView = header.findViewById(R.id.layout_focus_image);
        subAlbumGrid = header.findViewById(R.id.gv_my_sub);
        // Hidden together with the grid when the subscription list comes back empty.
        subContainer = header.findViewById(R.id.rl_sub);
        hotCategoryList = header.findViewById(R.id.rv_hot_category);
        freeRankTexts[0] = header.findViewById(R.id.tv_free_1);
        freeRankTexts[1] = header.findViewById(R.id.tv_free_2);
        freeRankTexts[2] = header.findViewById(R.id.tv_free_3);
        payRankTexts[0] = header.findViewById(R.id.tv_pay_1);
        payRankTexts[1] = header.findViewById(R.id.tv_pay_2);
        payRankTexts[2] = header.findViewById(R.id.tv_pay_3);

        ((ImageView)header.findViewById(R.id.iv_pay)).setImageResource(
                childMode ? R.drawable.pay_money_bg_child : R.drawable.pay_money_bg);
        ((ImageView)header.findViewById(R.id.iv_free)).setImageResource(
                childMode ? R.drawable.free_money_bg_child: R.drawable.free_money_bg);

        // More
        header.findViewById(R.id.tv_my_sub_more).setOnClickListener(this);
        header.findViewById(R.id.tv_recommend).setOnClickListener(this);
        header.findViewById(R.id.tv_category_more).setOnClickListener(this);
        // The category "more" link is hidden in child mode, which shows attributes instead of
        // categories.
        header.findViewById(R.id.tv_category_more).setVisibility(childMode ? View.GONE : View.VISIBLE);

        header.findViewById(R.id.layout_rank_free).setOnClickListener(this);
        header.findViewById(R.id.layout_rank_pay).setOnClickListener(this);

        ((TextView)header.findViewById(R.id.tv_category_tag)).setText(
                childMode ? R.string.child_featured_category : R.string.featured_category);
        ((TextView)header.findViewById(R.id.tv_subscribe_tag)).setText(
                childMode ? R.string.child_my_subscribe_tag : R.string.my_subscribe_tag);
        ((TextView)header.findViewById(R.id.tv_rank_tag)).setText(
                childMode ? R.string.child_rank_tag : R.string.rank_tag);
        ((TextView)header.findViewById(R.id.tv_recommend_tag)).setText(
                childMode ? R.string.child_recommend_tag : R.string.recommend_tag);
        ((TextView)header.findViewById(R.id.tv_recommend_title)).setText(
                childMode ? R.string.child_recommend_title : R.string.recommend_title);

        return header;
    }

    private void initSubAlbumGrid() {
        // The grid fills its parent with three stretched columns. The side padding and column
        // spacing are sized together with getGridHorizontalSpacing.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        subAlbumGrid.setLayoutParams(params);
        subAlbumGrid.setHorizontalSpacing(getGridHorizontalSpacing());
        subAlbumGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        subAlbumGrid .setNumColumns(3);
        subAlbumGrid.setPadding(UiUtil.dp2px(mContext, 17), 0, UiUtil.dp2px(mContext, 17), 0);

        // The adapter reads the subAlbums list itself, so refilling that list in place and then
        // notifying updates the grid.
        subAlbumAdapter = new SubAlbumGridAdapter(getActivity().getApplicationContext(),
                subAlbums, R.layout.item_sub_album_grid);
        subAlbumGrid.setAdapter(subAlbumAdapter);
        subAlbumGrid.setOnItemClickListener((parent, view, position, id) -> {
            Album album = subAlbumAdapter.getItem(position);
            EventBus.getDefault().post(new MainFragment.StartFragmentEvent(AlbumDetailFragment.class, ActivityUtil.buildAlbumBundle(album)));
        });
    }

    private void initBanner() {
        // The banner spans the portrait width minus two 15dp margins, and its height is width /
        // 2.5. For example, a 1080 px wide screen at density 3 gives w = 1080 − 90 = 990 and h =
        // 396.
        int w = DimenUtils.getPortraitWidth() - DimenUtils.dpToPx(30.0F);

        Float FOCUS_IMAGE_RATIO = 2.5f;
        int h = (int) (w / FOCUS_IMAGE_RATIO);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.setMargins(DimenUtils.dpToPx(15), DimenUtils.dpToPx(15), DimenUtils.dpToPx(15), 0);
        focusImageView.setLayoutParams(params);

        banners.clear();
        // The same placeholder object is added twice, so the pager has two default-image pages
        // until real banners arrive.
        BannerList.BannersBean backupBannerData = new BannerList.BannersBean();
        backupBannerData.setImageId(R.drawable.banner_default);
        banners.add(backupBannerData);
        banners.add(backupBannerData);

        focusImageAdapter = new FocusImageAdapter(getActivity(), banners);
        focusImageView.setAdapter(focusImageAdapter);

        // Passes the pull-to-refresh frame to the banner view, which takes it as the view it
        // disallows touch interception for during swipes.
        focusImageView.setDisallowInterceptTouchEventView(ptrFrame);
        // Turns pull refresh off while the banner is touched and back on when the touch ends.
        focusImageView.setTouchCallback(new ViewPagerInScroll.TouchCallback() {
            @Override
            public void onTouchStart() {
                pullRefreshEnabled = false;
            }

            @Override
            public void onTouchEnd() {
                pullRefreshEnabled = true;
            }
        });
        focusImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Every home request applies this transformer. It uses no loading view, and its callback
     * completes the pull-to-refresh frame if the frame exists.
     */
    private <T> ObservableTransformer<T, T> loadingTransformer() {
        return Composers.applyLoading(null, () -> {
            if (null != ptrFrame)
                ptrFrame.refreshComplete();
        });
    }

    private void refreshData() {
        requestHomeData();
    }

    /**
     * Issues six independent requests: banners, guess-you-like, subscriptions, categories or
     * attributes, free rank and paid rank. Each is bound to the fragment lifecycle, and their
     * results can arrive in any order.
     */
    private void requestHomeData() {
        // 顶部轮播控件
        sdkManager.getBanners().compose(bindToLifecycle())
                .compose(loadingTransformer()).subscribe(banners -> {
            this.banners.clear();
            this.banners.addAll(banners.getBanners());
            // A new adapter is built over the refilled list and set on the view, replacing the
            // placeholder pages.
            focusImageView.setAdapter(focusImageAdapter = new FocusImageAdapter(getActivity(), this.banners));
        });
        sdkManager.getGuessYouLike(50).compose(bindToLifecycle())
                .compose(loadingTransformer()).subscribe(albumList -> {
            // The adapter's own list is refilled in place, then the wrapper is notified so header
            // offsets stay correct.
            albumAdapter.getDatas().clear();
            albumAdapter.getDatas().addAll(albumList.getAlbumList());
            guessYouLikeList.getAdapter().notifyDataSetChanged();
        });
        sdkManager.getSubscribedAlbums(20, 0L).compose(bindToLifecycle())
                .compose(loadingTransformer()).subscribe(list -> {
            List<Album> albums = list.getAlbums();
            if (null != albums) {
                this.subAlbums.clear();
                // Only the first three subscriptions are shown, one row of the three-column grid.
                // A null album list leaves the section unchanged.
                this.subAlbums.addAll(limitList(albums, 3));
                subAlbumAdapter.notifyDataSetChanged();

                boolean visible = ! this.subAlbums.isEmpty();
                subContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                subAlbumGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
        // Outside child mode, up to 8 categories are shown; in child mode, up to 12 attributes are
        // shown. An empty or null result keeps the previous strip.
        if (! childMode) {
            sdkManager.getCategories().compose(bindToLifecycle())
                    .compose(loadingTransformer()).subscribe(categories -> {
                List<Category> cs = categories.getCategories();
                if (null == cs || cs.isEmpty()) {
                    return;
                }
                this.categories = limitList(cs, 8);
                refreshHotCategoryData();
            });
        } else {
            sdkManager.getAttributes().compose(bindToLifecycle())
                    .compose(loadingTransformer()).subscribe(attributes -> {
                        List<Attributes> as = attributes.getMetadatas();
                        if (null == as || as.isEmpty()) {
                            return;
                        }
                        this.attributes = limitList(as, 12);
                        refreshHotCategoryData();
            });
        }
        // These rank type and id pairs are the same ones openRankPage passes to the full rank
        // page.
        sdkManager.getRank("rank_id_free", "ranking:album:playedEndUsers:30:0", 1)
                .compose(bindToLifecycle()).compose(loadingTransformer())
                .subscribe(response -> {
                    loadRankPreview(response, "rank_id_free");
                });
        sdkManager.getRank("rank_id_pay", "ranking:album:paid:1:0", 1)
                .compose(bindToLifecycle()).compose(loadingTransformer())
                .subscribe(response -> {
                    loadRankPreview(response, "rank_id_pay");
                });
    }

    /**
     * Returns the original list when it is short enough, otherwise a subList view of its first
     * size elements. For example, 10 categories with size 8 give elements 0–7, still backed by the
     * original list.
     */
    private static <T> List<T> limitList(List<T> list, int size) {
        return list.size() > size ? list.subList(0, size) : list;
    }

    /**
     * Accepts either response shape; any other type leaves albums null and changes nothing. Only
     * the first min(3, size) texts are set, so with two albums the third text keeps its earlier
     * value.
     */
    private void loadRankPreview(XimalayaResponse response, String rankType) {
        List<Album> albums = null;
        if (response instanceof AlbumList) {
            albums = ((AlbumList) response).getAlbums();
        } else if (response instanceof RankAlbumList) {
            albums = ((RankAlbumList) response).getRankAlbumList();
        }
        if (null != albums) {
            int max = (albums.size() > 3 ? 3 : albums.size());
            for (int i = 0; i < max; i++) {
                String albumTitle = albums.get(i).getAlbumTitle();
                // Copied into a local so the lambda can capture the index.
                int position = i;
                // Skipped when the fragment has no activity; otherwise the text update is posted
                // to the UI thread.
                if (null != getActivity()) {
                    getActivity().runOnUiThread(() -> {
                        if (rankType.equals("rank_id_free")) {
                            freeRankTexts[position].setText(albumTitle);
                        } else if (rankType.equals("rank_id_pay")) {
                            payRankTexts[position].setText(albumTitle);
                        }
                    });
                }
            }
        }
    }

    /**
     * Down and move events on the hot-category strip disable pull refresh; up, cancel and any
     * other action re-enable it. Events are never intercepted, so the strip still scrolls
     * horizontally.
     */
    private void bindHotCategoryTouch() {
        hotCategoryList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    {
                        pullRefreshEnabled = true;
                        break;
                    }
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE: {
                        pullRefreshEnabled = false;
                        break;
                    }
                    default: {
                        pullRefreshEnabled = true;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Both modes share one item layout. The normal adapter binds Category items with network cover
     * images. The child adapter binds Attributes items with bundled drawables chosen by position.
     * An item of the other type is left unbound.
     */
    private void setupHotCategoryAdapter() {
        if (! childMode) {
            hotCategoryAdapter = new CommonRvAdapter<Object>(getContext(), R.layout.layout_item_hot_category) {

                @Override
                protected void convert(ViewHolder holder, Object item, int position) {
                    if (item instanceof Category) {
                        Category category = (Category) item;
                        ImageView iv = holder.getView(R.id.iv_hot_category_item);
                        TextView tv = holder.getView(R.id.tv_hot_category_item);
                        LinearLayout ll = holder.getView(R.id.ll_hot_category_item);
                        ImageUtil.loadImage(category.getCoverUrlSmall(), iv);
                        tv.setText(category.getCategoryName());
                        holder.getConvertView().setOnClickListener(v -> {
                            Bundle mBundle = new Bundle();
                            // The numeric category id travels as a string under the same key the
                            // child branch uses for the attribute key.
                            mBundle.putString("extra_category_id", String.valueOf(category.getId()));
                            mBundle.putString("extra_category_name", category.getCategoryName());
                            mBundle.putBoolean("BUNDLE_IS_CHILD_MODE", childMode);
                            EventBus.getDefault().post(new MainFragment.StartFragmentEvent(CategoryDetailFragment.class, mBundle));
                        });
                    }
                }
            };
        } else {
            hotCategoryAdapter = new CommonRvAdapter<Object>(getContext(), R.layout.layout_item_hot_category) {

                @Override
                protected void convert(ViewHolder holder, Object item, int position) {
                    if (item instanceof Attributes) {
                        Attributes attributes = (Attributes) item;
                        ImageView iv = holder.getView(R.id.iv_hot_category_item);
                        TextView tv = holder.getView(R.id.tv_hot_category_item);
                        LinearLayout ll = holder.getView(R.id.ll_hot_category_item);
                        // The drawable is found by name from the item position; for example,
                        // position 3 looks up icon_home_hot_category_3. With at most 12
                        // attributes, positions run 0–11. getIdentifier returns 0 when no such
                        // drawable exists.
                        int res = ContentFragment.this.getContext().getResources()
                                .getIdentifier("icon_home_hot_category_" + position, "drawable",
                                        ContentFragment.this.getContext().getPackageName());
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setImageResource(res);
                        tv.setText(attributes.getDisplayName());
                        holder.getConvertView().setOnClickListener(v -> {
                            Bundle mBundle = new Bundle();
                            // The attribute key and value are sent under the category id and name
                            // extras, so the detail page receives them the same way as categories.
                            mBundle.putString("extra_category_id", attributes.getAttrKey());
                            mBundle.putString("extra_category_name", attributes.getAttrValue());
                            mBundle.putBoolean("BUNDLE_IS_CHILD_MODE", childMode);
                            EventBus.getDefault().post(new MainFragment.StartFragmentEvent(CategoryDetailFragment.class, mBundle));
                        });
                    }
                }
            };
        }
        hotCategoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        hotCategoryList.setAdapter(hotCategoryAdapter);
    }

    /**
     * Pushes whichever list matches the mode; called only after a successful, non-empty fetch.
     */
    private void refreshHotCategoryData() {
        if (! childMode) {
            hotCategoryAdapter.setDatas(categories);
        } else {
            hotCategoryAdapter.setDatas(attributes);
        }

    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        // Each navigation case forwards childMode. The rank cases delegate to openRankPage, which
        // builds its own bundle, and unhandled ids do nothing.
        switch (v.getId()) {
            case R.id.tv_my_sub_more: {
                // Start SubscribeFragment
                b.putBoolean("BUNDLE_IS_CHILD_MODE", childMode);
                EventBus.getDefault().post(new MainFragment.StartFragmentEvent(SubscribeFragment.class, b));
                break;
            }
            case R.id.tv_category_more: {
                // Start CategoryFragment
                b.putBoolean("BUNDLE_IS_CHILD_MODE", childMode);
                EventBus.getDefault().post(new MainFragment.StartFragmentEvent(CategoryFragment.class, b));
                break;
            }
            case R.id.layout_rank_free: {
                openRankPage("rank_id_free");
                break;
            }
            case R.id.layout_rank_pay: {
                openRankPage("rank_id_pay");
                break;
            }
            default:
                break;
        }
    }

    private void openRankPage(String rankType) {
        Bundle b = new Bundle();
        b.putString("extra_rank_type", rankType);
        // Any rank type other than the free one gets the paid rank id.
        b.putString("extra_rank_id", rankType.equals("rank_id_free") ?
                "ranking:album:playedEndUsers:30:0" : "ranking:album:paid:1:0");
        b.putBoolean("BUNDLE_IS_CHILD_MODE", childMode);
        EventBus.getDefault().post(new MainFragment.StartFragmentEvent(RankFragment.class, b));
    }

    /**
     * Child-mode counterpart of categories; like categories, it is replaced by reference after
     * each fetch.
     */
    private List<Attributes> attributes = new ArrayList<>();

    /**
     * Carries the change in vertical drag, in raw screen pixels, since the previous move event.
     * Values are positive for downward drags and negative for upward ones.
     */
    public static class BindTitleBarEvent {
        public int offset;
        public BindTitleBarEvent(int offset) {
            this.offset = offset;
        }
    }

    private View subContainer;

    /**
     * Spacing = (screen width − 2 × 17dp padding − 312dp) / 2, split over the two gaps between
     * three columns. For example, at density 3 on a 1080 px screen: (1080 − 102 − 936) / 2 = 21
     * px.
     */
    public int getGridHorizontalSpacing() {
        return (UiUtil.getScreenWidth(mContext) - UiUtil.dp2px(mContext, 17 * 2) - UiUtil.dp2px(mContext, 312)) / 2;
    }
}
