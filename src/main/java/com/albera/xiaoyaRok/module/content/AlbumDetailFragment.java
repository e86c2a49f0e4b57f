/*
 * Shows one album's detail screen: a header with album facts, a pager with a track tab and an
 * intro tab under a sticky nav layout, two subscribe controls and a purchase flow. Arguments fill
 * the fields first, and initUi uses them to set up the tabs and header. loadData then fetches the
 * first track page, overwrites the same fields from the response, rebinds the header and hands
 * data to both tabs and the price view. Scrolling drives the title bar alpha, the menu button and
 * the status bar color. A pay event opens a confirm dialog, buyAlbum opens a web pay page, and a
 * finish event reloads everything.
 */
package com.albera.xiaoyaRok.module.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.content.CategoryDetailFragment;
import com.albera.xiaoyaRok.constant.AppConstants;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.module.content.model.AlbumPayEvent;
import com.albera.xiaoyaRok.module.content.model.AlbumPayFinishEvent;
import com.albera.xiaoyaRok.module.content.model.AlbumPayModel;
import com.albera.xiaoyaRok.module.content.model.PayModel;
import com.albera.xiaoyaRok.module.content.model.PriceTypeInfoModel;
import com.albera.xiaoyaRok.module.content.model.TrackListBean;
import com.albera.xiaoyaRok.module.content.view.AlbumSubscribeLayout;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.albera.xiaoyaRok.view.StickyNavLayout;
import com.ximalaya.ting.android.xdeviceframework.manager.ImageManager;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.util.BaseUtil;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.StringUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专辑详情页面
 */
public class AlbumDetailFragment extends XYBaseActivityLikeFragment {
    public static final String TAG = AlbumDetailFragment.class.getSimpleName();

    private ImageView blurBackgroundView;
    private StickyNavLayout stickyNavLayout;
    private PagerSlidingTabStrip tabStrip;
    private ImageView sortButton;
    private RelativeLayout topLayout;
    private View topView;
    private TextView albumTitleView;
    private TextView titleView;
    private AlbumSubscribeLayout subscribeLayout;
    private AlbumSubscribeLayout subscribeContentLayout;
    private TextView playAmountView;
    private TextView voiceCountView;
    private ImageView coverView;
    private TextView updateTimeView;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView categoryView;
    private TextView sampleWord1View;
    private TextView sampleWord2View;
    private LinearLayout buyLayout;
    private TextView priceView;
    private TextView buyButton;

    private ViewPager viewPager;
    private FragmentAdapter adapter;

    /**
     * Album fields are first filled by readArguments and then overwritten by the track-list
     * response in loadData.
     */
    private String albumTitle;
    private long albumId;
    private long broadcastTime;
    private long updatedTime;
    private long trackCount;
    private String coverUrl;
    private String avatarUrl;
    private String authorName;
    private int categoryId;

    /**
     * Taken from the response's sort field; the sort button's selected state is the inverse of
     * this.
     */
    private boolean isDescending = false;
    /**
     * Backs the adapter's page count and titles: index 0 is the track tab, index 1 the intro tab.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Caches the last state applied, so a non-forced setStatusBarDark calls StatusBarManager only
     * when the state flips.
     */
    private boolean isStatusBarDark = false;
    /**
     * Price type id from the response: 1 takes the price from a separate pay request, 2 from the
     * first price_type_info entry.
     */
    private int priceType;
    /**
     * Set only when getAlbumPay returns a non-null model; buyAlbum builds a type 1 pay URL only
     * when it is set.
     */
    private AlbumPayModel payModel;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        stickyNavLayout = findViewSafe(R.id.sticky_navlayout);
        stickyNavLayout.setTopOffset(getTitleHeight());
        tabStrip = findViewSafe(R.id.main_id_stickynavlayout_indicator);
        sortButton = findViewSafe(R.id.iv_sort);
        topLayout = findViewSafe(R.id.rl_top);
        albumTitleView = findViewSafe(R.id.tv_album_title);
        titleView = findViewSafe(R.id.tv_title);
        // The compact title and compact subscribe control stay hidden until the scroll listener
        // reveals them.
        titleView.setVisibility(View.GONE);
        subscribeLayout = findViewSafe(R.id.tv_subscribe);
        subscribeLayout.setVisibility(View.GONE);
        subscribeContentLayout = findViewSafe(R.id.tv_subscribe_content);
        playAmountView = findViewSafe(R.id.tv_play_amount);
        voiceCountView = findViewSafe(R.id.tv_voice_count);
        coverView = findViewSafe(R.id.iv_album_cover);
        updateTimeView = findViewSafe(R.id.tv_update_time);
        avatarView = findViewSafe(R.id.iv_avatar);
        categoryView = findViewSafe(R.id.tv_album_category);
        blurBackgroundView = findViewSafe(R.id.iv_bg_blur);
        userNameView = findViewSafe(R.id.tv_user_name);
        sampleWord1View = findViewSafe(R.id.tv_sample_word_1);
        sampleWord2View = findViewSafe(R.id.tv_sample_word_2);
        viewPager = findViewSafe(R.id.main_id_stickynavlayout_content);
        buyLayout = findViewSafe(R.id.ll_buy_album);
        priceView = findViewSafe(R.id.tv_album_price);
        buyButton = findViewSafe(R.id.tv_buy_album);
        buyButton.setOnClickListener(this);
        priceView.setOnClickListener(this);

        // Tabs and header are set up only when arguments exist, because readArguments returns true
        // for a missing bundle.
        if (!readArguments()) {
            setupTabs();
            bindAlbumInfo();
        }
    }

    /**
     * 读取上一个页面传递过来的参数
     *
     * @return 没有参数时为 true
     */
    private boolean readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return true;
        } else {
            // Missing keys fall back to an empty string or 0.
            albumTitle = arguments.getString("album_title_key", "");
            broadcastTime = arguments.getLong("album_broadcast_time_key", 0);
            updatedTime = arguments.getLong("album_updated_time_key", 0);
            coverUrl = arguments.getString("album_cover_url_key", "");
            avatarUrl = arguments.getString("album_avatar_url_key", "");
            authorName = arguments.getString("album_auther_name_key", "");
            albumId = arguments.getLong("album_ID_key", 0);
            trackCount = arguments.getLong("album_track_count_key", 0);
            return false;
        }
    }

    /**
     * 显示专辑信息
     */
    private void bindAlbumInfo() {
        // Called once with argument values and again from loadData with response values, so each
        // step must tolerate being repeated.
        titleView.setText(albumTitle);
        albumTitleView.setText(albumTitle);
        // broadcastTime holds the play count once loadData has run.
        playAmountView.setText(StringUtil.getFriendlyNumStr(broadcastTime));
        voiceCountView.setText(trackCount + "集");
        // Puts the count into the first tab title, for example 12 tracks gives "节目(12)". The strip
        // is then reattached to the pager so it picks up the changed title.
        if (tabTitles.size() > 0) {
            tabTitles.set(0, "节目" + (trackCount > 0 ? String.format("(%d)", trackCount) : ""));
            tabStrip.setViewPager(viewPager);
        }
        // The update time is shown only when it is positive; otherwise the view keeps its earlier
        // text.
        if (updatedTime > 0) {
            updateTimeView.setText(TimeUtil.formatDate(String.valueOf(updatedTime)) + "更新");
        }
        userNameView.setText(authorName);
        sampleWord1View.setText(Html.fromHtml("晓雅晓雅，我想听 <strong>" + albumTitle + "</strong> "));
        // Picks a random episode between 1 and min(trackCount, 10) for the sample phrase. With 25
        // tracks, nextInt(10) gives 0 to 9, the modulo leaves it unchanged and +1 gives 1 to 10.
        // With 3 tracks it gives 1 to 3, and with 0 tracks it stays 1.
        int trackIndex = 1;
        if (trackCount > 0) {
            int number = (int) trackCount;
            trackIndex = (new Random().nextInt(number > 10 ? 10 : number) % (number > 10 ? 10 : number)) + 1;
        }
        sampleWord2View.setText(Html.fromHtml("晓雅晓雅，我想听 <strong>" + albumTitle + " 第" + String.valueOf(trackIndex) + "集</strong>"));
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 展示Tab列表
     */
    private void setupTabs() {
        // Titles are cleared first so that repeated calls do not duplicate them. They must be
        // filled before the adapter is set, because getCount reads their size.
        tabTitles.clear();
        tabTitles.add("节目");
        tabTitles.add("简介");
        adapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the adapter has created the track fragment. A selected button
                // means ascending order, and each toggle reloads the first page in the new order.
                VoiceListFragment voiceListFragment = adapter.getVoiceListFragment();
                if (voiceListFragment != null) {
                    boolean newStatus = !sortButton.isSelected();
                    sortButton.setSelected(newStatus);
                    voiceListFragment.setAscending(newStatus);
                    voiceListFragment.loadFirstPage();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
        findViewSafe(R.id.iv_menu_btn_white).setOnClickListener(this);
        stickyNavLayout.setOnNavScrollListener(new StickyNavLayout.OnNavScrollListener() {
            @Override
            public void onNavScroll(int scrollY) {
                // Compares the album title's window position with the top bar's. Example: with a
                // 150px bar and a 50px title, topHeight is 100. The title at y 80 relative to the
                // bar shows the compact title and subscribe control, and at y 300 hides them.
                int[] titlePos = new int[2];
                topLayout.getLocationInWindow(titlePos);
                int[] albumTitlePos = new int[2];
                albumTitleView.getLocationInWindow(albumTitlePos);
                int deltY = albumTitlePos[1] - titlePos[1];
                int topHeight = topLayout.getMeasuredHeight() - albumTitleView.getMeasuredHeight();
                if (deltY < topHeight) {
                    titleView.setVisibility(View.VISIBLE);
                    subscribeLayout.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                    subscribeLayout.setVisibility(View.GONE);
                }
                updateTitleAlpha(scrollY);
            }
        });
        // Applies the unscrolled state at once: a transparent bar, the white menu button and a
        // matching status bar.
        updateTitleAlpha(0);
        topView = findViewSafe(R.id.main_id_stickynavlayout_topview);
        // The sticky scroll range is the header height minus the height of the top bar that
        // overlays it.
        stickyNavLayout.post(() -> {
                // measure has finished here we can get the correct height
                stickyNavLayout.setTopViewHeight(topView.getMeasuredHeight() - topLayout.getMeasuredHeight());
                });
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            // 白色菜单按钮下移状态栏的高度
            ImageView menuBtnWhite = findViewSafe(R.id.iv_menu_btn_white);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) menuBtnWhite.getLayoutParams();
            // The status bar height is added to the existing margin rather than replacing it.
            lp.topMargin += BaseUtil.getStatusBarHeight(getContext());
            menuBtnWhite.setLayoutParams(lp);
        }
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // categoryId stays 0 until loadData fills it, and it is passed as a string.
                bundle.putString("extra_category_id", String.valueOf(categoryId));
                bundle.putString("extra_category_name", String.valueOf(categoryView.getText()));
                bundle.putBoolean("BUNDLE_IS_CHILD_MODE", XmlySDKManager.isChildMode());
                startFragmentWithArgs(CategoryDetailFragment.class, bundle);
            }
        });
        // The two subscribe layouts mirror each other. Each listener pushes only a state the other
        // layout does not already hold, so a change stops after one step.
        subscribeLayout.setOnSubscribeChangeListener(new AlbumSubscribeLayout.OnSubscribeChangeListener() {
            @Override
            public void onSubscribeChanged(boolean newState) {
                if (subscribeContentLayout.isSubscribed() != newState) {
                    subscribeContentLayout.setSubscribe(newState);
                }
            }
        });
        subscribeContentLayout.setOnSubscribeChangeListener(new AlbumSubscribeLayout.OnSubscribeChangeListener() {
            @Override
            public void onSubscribeChanged(boolean newState) {
                if (subscribeLayout.isSubscribed() != newState) {
                    subscribeLayout.setSubscribe(newState);
                }
            }
        });

        // Both layouts start unsubscribed with a count of 0 until the track fragment reports the
        // real values through onAlbumInfoFetched.
        setSubscribeState(albumId, false, 0);
    }

    /**
     * 修改标题栏的透明度
     */
    private void updateTitleAlpha(int scrollY) {
        // Alpha rises linearly over 50dp of scroll and is clamped to 0 to 1. Example: at density
        // 3, 50dp is 150px, so scrollY 60 gives 0.4 and keeps the white button; scrollY 75 gives
        // 0.5 and switches to the dark button. A negative scroll clamps to 0.
        float maxHeight = DimenUtils.dpToPx(50.0f);
        float alpha = scrollY * 1.0f / maxHeight;
        alpha = Math.min(Math.max(alpha, 0.0f), 1.0f);
        topLayout.setAlpha(alpha);
        ImageView menuBtn = findViewSafe(R.id.iv_menu_btn);
        ImageView menuBtnWhite = findViewSafe(R.id.iv_menu_btn_white);
        boolean isMenuWhite = alpha < 0.5f;
        menuBtn.setVisibility(isMenuWhite ? View.GONE : View.VISIBLE);
        menuBtnWhite.setVisibility(isMenuWhite ? View.VISIBLE : View.GONE);

        // Not forced, so the status bar changes only when alpha crosses 0.5.
        setStatusBarDark(alpha, false);
    }

    /**
     * Below 0.5 the state is dark, and the inverse flag is passed to StatusBarManager. forceUpdate
     * reapplies the state even when it has not changed.
     */
    private void setStatusBarDark(float alpha, boolean forceUpdate) {
        boolean isDark = alpha < 0.5f;
        if (!forceUpdate) {
            if (isStatusBarDark != isDark) {
                isStatusBarDark = isDark;
                StatusBarManager.setStatusBarColor(getWindow(), !isDark);
            }
        } else {
            isStatusBarDark = isDark;
            StatusBarManager.setStatusBarColor(getWindow(), !isDark);
        }
    }

    @Override
    protected void loadData() {
        // The blurred background shows the placeholder until the response supplies a cover URL.
        ImageUtil.loadImageWithPlaceholder("", blurBackgroundView, R.drawable.iv_album_place_holder);
        // Requests the first page in ascending order. bindToLifecycle ends the subscription with
        // the fragment's lifecycle. The response replaces every argument-supplied field, including
        // albumId.
        XmlySDKManager.getInstanceForDevice().
                getTrackList(albumId, 1, "asc").compose(bindToLifecycle()).
                subscribe(trackListBean -> {
                    albumTitle = trackListBean.getAlbum_title();
                    broadcastTime = trackListBean.getPlay_count();
                    updatedTime = trackListBean.getUpdated_at();
                    coverUrl = trackListBean.getCover_url_large();
                    avatarUrl = trackListBean.getAnnouncer().getAvatar_url();
                    authorName = trackListBean.getAnnouncer().getNickname();
                    albumId = trackListBean.getId();
                    trackCount = trackListBean.getInclude_track_count();
                    bindAlbumInfo();
                    ImageManager.from(mContext).displayImage(coverView, coverUrl, R.drawable.iv_album_place_holder);
                    ImageUtil.loadBlurredImage(coverUrl, blurBackgroundView, R.drawable.iv_album_place_holder);
                    categoryId = trackListBean.getCategory_id();
                    categoryView.setText(trackListBean.getCategory_name());
                    // The category label is hidden when the response has no category name.
                    categoryView.setVisibility(!TextUtils.isEmpty(trackListBean.getCategory_name()) ? View.VISIBLE : View.GONE);
                    if (adapter.getIntroduceFragment() != null) {
                        adapter.getIntroduceFragment().setRichContent(trackListBean.getAlbum_rich_intro());
                    }
                    // Any sort value other than "desc" counts as ascending, and the button is
                    // selected for ascending, matching the sort click handler.
                    if (trackListBean.getSort().equals("desc")) {
                        isDescending = true;
                    } else {
                        isDescending = false;
                    }
                    sortButton.setSelected(!isDescending);
                    priceType = trackListBean.getPrice_type_id();
                    // For a whole-album purchase the price comes from a second request. Its errors
                    // are ignored, which leaves the price text unparsable, so buyAlbum returns
                    // early.
                    if (trackListBean.getPrice_type_id() == 1) {//表示专辑购买
                        XmlySDKManager.getInstanceForDevice().
                                getAlbumPay("" + albumId).
                                compose(bindToLifecycle()).
                                subscribe(new Consumer<AlbumPayModel>() {
                                    @Override
                                    public void accept(AlbumPayModel albumPayModel) throws Exception {
                                        if (albumPayModel != null) {
                                            payModel = albumPayModel;
                                            priceView.setText("¥" + albumPayModel.getTotal_price());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                });
                    } else if (trackListBean.getPrice_type_id() == 2) {
                        // Only the first price_type_info entry is shown; an empty or null list
                        // leaves the price text unchanged.
                        List<PriceTypeInfoModel> priceTypeInfoModels = trackListBean.getPrice_type_info();
                        if (priceTypeInfoModels != null && priceTypeInfoModels.size() > 0) {
                            priceView.setText("¥" + priceTypeInfoModels.get(0).getPrice());
                            adapter.getVoiceListFragment();
                        }
                    }
                    // Passes the same response to the track tab when that tab has been created.
                    if (adapter != null && adapter.voiceListFragment != null)
                        adapter.voiceListFragment.handleTrackList(trackListBean);
                }, throwable -> {
                    // Network errors only show a toast, and only while the fragment is still
                    // attached to an activity.
                    if (getActivity() != null) {
                        CustomToast.showToast(getResources().getString(R.string.network_state_check));
                    }
                });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_album_detail;
    }

    /**
     * Applies one subscription state to both layouts so they always agree.
     */
    private void setSubscribeState(long albumId, boolean isSubscribe, int subscribeCount) {
        subscribeLayout.setAlbumId(albumId);
        subscribeLayout.setSubscribe(isSubscribe);
        subscribeLayout.setSubscribeCount(subscribeCount);
        subscribeContentLayout.setAlbumId(albumId);
        subscribeContentLayout.setSubscribe(isSubscribe);
        subscribeContentLayout.setSubscribeCount(subscribeCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_btn:
            case R.id.iv_menu_btn_white:
                finishFragment();
                break;
            case R.id.tv_buy_album:
                buyAlbum();
                break;
        }
    }

    @Override
    protected void updateStatusBarColor() {
        // Forced so that the status bar matches the bar's current alpha even when the cached flag
        // already agrees.
        setStatusBarDark(topLayout.getAlpha(), true);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Both subscribe layouts refresh their state on every resume.
        subscribeLayout.refreshState();
        subscribeContentLayout.refreshState();
    }

    @Override
    public void onPause() {
        super.onPause();
        subscribeLayout.animateNoSubscribe();
        subscribeContentLayout.animateNoSubscribe();
    }

    /**
     * Creates the tab fragments lazily and keeps references to them, so the detail page can reach
     * them later. Position 0 is the track list and any other position is the intro. Each fragment
     * gets the albumId current when it is created, which in initUi is the argument value.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        private VoiceListFragment voiceListFragment;
        private AlbumIntroduceFragment introduceFragment;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (voiceListFragment == null) {
                    voiceListFragment = new VoiceListFragment();
                    voiceListFragment.setAlbumId(albumId);
                    voiceListFragment.setAlbumInfoListener(new VoiceListFragment.OnAlbumInfoFetchedListener() {
                        @Override
                        public void onAlbumInfoFetched(TrackListBean trackListBean) {
                            // Skips the update once the fragment has no context, since the
                            // response may arrive after detach.
                            if (getContext() != null) {
                                setSubscribeState(albumId, trackListBean.isIs_subscribe(), trackListBean.getSubscribe_count());
                            }
                        }
                    });
                }
                return voiceListFragment;
            } else {
                if (introduceFragment == null) {
                    introduceFragment = new AlbumIntroduceFragment();
                    introduceFragment.setAlbumId(albumId);
                }
                return introduceFragment;
            }
        }

        @Override
        public int getCount() {
            // The page count follows tabTitles, so the tabs exist only after setupTabs fills it.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        private VoiceListFragment getVoiceListFragment() {
            return voiceListFragment;
        }

        private AlbumIntroduceFragment getIntroduceFragment() {
            return introduceFragment;
        }
    }

    private void buyAlbum() {
        // The price comes from the displayed text with the "¥" removed. For example, "¥9.9" gives
        // 9.9. Without a price shown (a free album, or the price not loaded) there is nothing to buy.
        String money = priceView.getText().toString().replace("¥", "");
        double price;
        try {
            price = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return;
        }
        // Price type 1 builds a buy-all-tracks URL from the album id alone, and only when the pay
        // model has loaded. Every other type sends the album id, the parsed price and the type id.
        PayModel payModel1 = new PayModel();
        String payUrl = "";
        //price_type 1表示专辑
        if (priceType == 1) {
            if (payModel != null) {
                payModel1.setAlbum_Id(albumId);
                payModel1.setReturn_url(AppConstants.albumPayUrl);
                payUrl = XmlySDKManager.buildBuyAllTracksUrl(payModel1);
            }
        } else {
            payModel1.setPay_content("" + albumId);
            payModel1.setPrice(price);
            payModel1.setPrice_type("" + priceType);
            payModel1.setReturn_url(AppConstants.albumPayUrl);
            payUrl = XmlySDKManager.buildPayUrl(payModel1);
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", payUrl);
        // Opens the pay page with the built URL under the "url" key.
        startFragmentWithArgs(AlbumBuyWebFragment.class, bundle);
    }

    /**
     * Shows a confirm dialog that a touch outside cannot dismiss. Cancel does nothing, and confirm
     * runs buyAlbum.
     */
    private void showBuyDialog() {
        new DialogBuilder(getActivity()).
                setTitleVisibility(true).
                setTitle("购买专辑").
                setMessage("您点播的是付费内容 购买后立即收听").
                setOutsideTouchCancel(false).
                setCancelBtn("取消", () -> {
                        }).
                setOutsideTouchCancel(false).
                setOkBtn("购买专辑", () -> buyAlbum()).
                showConfirm();
    }

    /**
     * A pay event asks for confirmation before any purchase page opens. POSTING runs this on the
     * thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void startAlbumPayH5(AlbumPayEvent event) {

        showBuyDialog();
    }

    /**
     * After a purchase finishes, reloads the album so the price and track data reflect the new
     * state.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void buyAlbumFinish(AlbumPayFinishEvent event) {

	loadData();
    }

}
