/*
 * Lets the user pick recommended albums to subscribe to. loadData fetches up to 20
 * recommendations, splits them into pages of three and shows each page as a vertical list in a
 * ViewPager with a page indicator. The pages list is shared by reference with
 * RecommendSubPageAdapter, and each item click writes its checked state back into the model, so
 * collectCheckedAlbumIds and updateSelectedCount read selections straight from pages. Confirming
 * subscribes the checked album ids and then leaves; skip, back and an empty selection leave
 * without subscribing. Leaving opens the main screen with a callback that finishes this fragment
 * with animation, which posts the event that closes ProductActivity.
 */
package com.albera.xiaoyaRok.business.recommendSub;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.pref.PrefLikeTagMainActivity;
import com.albera.xiaoyaRok.business.productSelect.ProductActivity;
import com.albera.xiaoyaRok.business.recommendSub.model.RecommendSubModel;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.rd.PageIndicatorView;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.util.BaseUtil;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendSubscribeFragment extends XYBaseActivityLikeFragment {

    @BindView(R.id.vp_rs_album)
    ViewPager vpRsAlbum;

    @BindView(R.id.status_bar_view)
    View vStatusBar;

    @BindView(R.id.tv_rs_title)
    TextView tvRsTitle;

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    @BindView(R.id.tv_rs_num)
    TextView tvRsNum;

    @BindView(R.id.page_indicator)
    PageIndicatorView pageIndicator;

    @BindView(R.id.tv_select_ok)
    TextView tvSelectOk;

    private RecommendSubPageAdapter pageAdapter;
    /**
     * Each inner list is one ViewPager page of at most three models; the adapter holds this same
     * list object.
     */
    private List<List<RecommendSubModel>> pages = new ArrayList<>();
    /**
     * The number of pages, which is the item count divided by three and rounded up; it is also
     * given to the page indicator.
     */
    private int pageCount;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    @OnClick({R.id.tv_skip, R.id.tv_select_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                exitToMain();
                break;
            case R.id.tv_select_ok:
                subscribeSelected(collectCheckedAlbumIds());
                break;
        }
    }

    /**
     * Starts the exit to the main screen, then lets the base class handle the back press and
     * returns its result.
     */
    @Override
    public boolean onBackPressed() {
        exitToMain();
        return super.onBackPressed();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {

        StatusBarManager.setStatusBarColor(getWindow(), true);
        // Sizes the status bar placeholder to the real status bar height so content starts below
        // it; the cast requires a RelativeLayout parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)vStatusBar.getLayoutParams();
        params.height = BaseUtil.getStatusBarHeight(getActivity());
        // On one specific device brand and model, the placeholder is collapsed to height zero.
        if(Build.BRAND.equals("Meizu") && Build.MODEL.equals("MX4"))
            params.height = 0;
        vStatusBar.setLayoutParams(params);

        // The adapter is created over the still-empty pages list. The load callback later fills
        // that list and calls notifyDataSetChanged, so initUi must have run before the result
        // arrives.
        pageAdapter = new RecommendSubPageAdapter(getActivity(), pages);
        vpRsAlbum.setAdapter(pageAdapter);
        // Passing true makes ViewPager draw child pages in reverse order while
        // ScrollOffsetTransformer is applied; the offscreen limit keeps up to seven pages on each
        // side of the current one instantiated.
        vpRsAlbum.setPageTransformer(true, new ScrollOffsetTransformer());
        vpRsAlbum.setOffscreenPageLimit(7);
    }

    @Override
    public int getContainerLayoutId() {

        return R.layout.fra_recomment_subscribe;
    }

    @Override
    protected void initListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        vpRsAlbum.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void loadData() {
        // Requests page 1 with a limit of 20; bindToLifecycle ties the subscription to the
        // fragment's lifecycle, so it ends together with the fragment.
        RecommendSubModel model = new RecommendSubModel();
        model.setLimit(20);
        model.setPage(1);
        XmlySDKManager.getInstanceForDevice().getRecommendSubs(model)
                .compose(bindToLifecycle())
                .subscribe(recommendSubModels -> {
                    // A null or empty result leaves the pager empty and the indicator untouched.
                    if (recommendSubModels != null && recommendSubModels.size() > 0) {
                        // The page count is the size divided by three, rounded up. 7 items give
                        // lastPageSize 1 and pageCount 2 + 1 = 3, with pages [0..2], [3..5] and
                        // [6]; 6 items give lastPageSize 0 and exactly 2 full pages.
                        int lastPageSize = recommendSubModels.size() % 3;
                        pageCount = recommendSubModels.size() / 3;
                        if (lastPageSize > 0)
                            pageCount++;
                        pageIndicator.setCount(pageCount);

                        for (int i = 0; i < pageCount; i++) {
                            List<RecommendSubModel> modelList = new ArrayList<>();
                            for (int j = i * 3; j < (i + 1) * 3; j++) {
                                // When the size is a multiple of three, every j from i*3 to i*3+2
                                // is in range; otherwise the bound check stops the last, shorter
                                // page from reading past the end.
                                if (lastPageSize == 0) {
                                    modelList.add(recommendSubModels.get(j));
                                } else {
                                    if (j < recommendSubModels.size())
                                        modelList.add(recommendSubModels.get(j));
                                }
                            }
                            pages.add(modelList);
                        }
                        pageAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    // On failure, only a network toast is shown and pages stays as it was.
                    CustomToast.showToast(getResources().getString(R.string.network_not_good));
                });
    }

    /**
     * Counts checked models across all pages, not just the visible one, and shows the count
     * through the recommend_album_num format string.
     */
    private void updateSelectedCount(List<List<RecommendSubModel>> pages){
        int count = 0;
        for (List<RecommendSubModel> page : pages){
            for (RecommendSubModel model : page ){
                if (model.isChecked())
                    count++;
            }
        }
        String numText = getResources().getString(R.string.recommend_album_num);
        tvRsNum.setText(String.format(numText, count));

    }

    private void subscribeSelected(String albumIds) {
        // With nothing checked, no request is made and the screen is left at once.
        if (StringUtil.isEmpty(albumIds)){
            exitToMain();
            return;
        }
        XmlySDKManager.getInstanceForDevice().subscribeAlbum(albumIds)
                .compose(bindToLifecycle())
                .subscribe(xyResponse -> {
                    // Only a successful subscribe leaves the screen; on error the toast is shown
                    // and the user stays, able to retry or skip.
                    exitToMain();
                }, throwable -> {
                    CustomToast.showToast(getResources().getString(R.string.recommend_sub_failed));
                });
    }

    /**
     * Opens the main screen through PrefLikeTagMainActivity and passes a callback that finishes
     * this fragment with animation.
     */
    private void exitToMain(){
        PrefLikeTagMainActivity.openMainAndRun(getContext(),
                () -> {
                    finishFragment(true);
                });
    }

    @Override
    protected void finishFragment(boolean isShowAni) {
        super.finishFragment(isShowAni);
        // Only an animated finish posts ConnectDeviceCompleteEvent, which ProductActivity handles
        // by finishing itself.
        if (isShowAni){
            EventBus.getDefault().post(new ProductActivity.ConnectDeviceCompleteEvent());
        }
    }

    /**
     * 拼接所有选中专辑的id, 以逗号分隔
     */
    private String collectCheckedAlbumIds() {
        // Walks the pages in order and appends each checked album id plus a comma. For example,
        // ids 11 and 42 give "11,42,", which is trimmed to "11,42".
        StringBuilder builder = new StringBuilder();
        for (List<RecommendSubModel> page : pages) {
            for (RecommendSubModel model : page) {
                if (model.isChecked()) {
                    builder.append(model.getAlbum_id());
                    builder.append(",");
                }
            }
        }
        // Nothing checked yields the empty string, which subscribeSelected treats as no selection.
        if (builder.toString().length() <= 0) {
            return builder.toString();
        }
        //去掉末尾的逗号
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    /**
     * Builds each page's view on demand from the shared pages list and uses the view itself as the
     * page key.
     */
    private class RecommendSubPageAdapter extends PagerAdapter {

        private Context context;
        private List<List<RecommendSubModel>> pages = new ArrayList<>();

        public RecommendSubPageAdapter(Context context, List<List<RecommendSubModel>> pages) {
            this.context = context;
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // One vertical LinearLayout per page, filling the pager, holds each item view followed
            // by a 15dp spacer.
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );

            List<RecommendSubModel> page = pages.get(position);
            for (int j = 0; j < page.size(); j++) {
                RecommendSubModel model = page.get(j);
                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_recommend_sub_item, linearLayout, false);
                ImageView imgAlbum = (ImageView) itemView.findViewById(R.id.img_album);
                TextView tvAlbumTitle = (TextView) itemView.findViewById(R.id.tv_album_title);
                TextView tvAlbumTag = (TextView) itemView.findViewById(R.id.tv_album_tag);
                TextView tvPlayNum = (TextView) itemView.findViewById(R.id.tv_play_num);
                TextView tvSetNum = (TextView) itemView.findViewById(R.id.tv_set_num);
                CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cb_album);
                View viewDivider = new View(context);
                viewDivider.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DimenUtils.dpToPx(15.0F)));
                linearLayout.addView(itemView);
                linearLayout.addView(viewDivider);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(linearParams);

                ImageUtil.loadRoundedImageWithPlaceholder(model.getCover_url_middle(),
                        2,
                        imgAlbum,
                        R.drawable.iv_album_place_holder);

                tvAlbumTitle.setText(model.getAlbum_title());
                tvAlbumTag.setText(model.getAlbum_short_intro());
                tvPlayNum.setText(com.ximalaya.ting.android.xdeviceframework.util.StringUtil.getFriendlyNumStr(model.getPlay_count()));
                tvSetNum.setText(model.getInclude_track_count() + "集");

                // The model is stored as the view's tag, so the click handler reads back exactly
                // this item.
                itemView.setTag(model);

                int finalJ = j;
                // Toggles the checkbox, copies its new state into the model, writes the model back
                // at the same page and index, and refreshes the selected count.
                itemView.setOnClickListener(v -> {
                    cbSelect.setChecked(!cbSelect.isChecked());
                    List<RecommendSubModel> page1 = pages.get(position);
                    RecommendSubModel model1 = (RecommendSubModel) v.getTag();
                    model1.setChecked(cbSelect.isChecked());
                    page1.set(finalJ, model1);
                    pages.set(position, page1);
                    updateSelectedCount(pages);
                });

                //默认选中第一个page
                if (position == 0){
                    // Whenever page 0 is instantiated, each of its checkboxes and all of its
                    // models are set checked and the count is refreshed, so the first page starts
                    // fully selected.
                    cbSelect.setChecked(true);
                    List<RecommendSubModel> page1 = pages.get(position);
                    for (RecommendSubModel model1 : page1){
                        model1.setChecked(true);
                    }
                    pages.set(position, page1);
                    updateSelectedCount(pages);
                }
            }
            // The page must be added to the container here; the same view is returned as the key
            // that isViewFromObject compares.
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            container.removeView((View) object);
        }
    }
}
