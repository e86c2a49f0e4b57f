/*
 * Shows a titled screen with two ranked album lists as swipeable tabs. initUi reads optional
 * arguments that pick the starting tab and override the rank type strings, then builds one
 * RankFragment per rank type and gives them to a pager adapter tied to the tab strip. The arrays
 * titles, rankIds and rankTypes are read with the same index in createFragments, so they must keep
 * the same length and order. Arguments must be applied before createFragments runs, because each
 * fragment copies its rank strings into its own bundle.
 */
package com.albera.xiaoyaRok.business.content;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class RankMainFragment extends WithTitleFragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Entry i of titles, rankIds and rankTypes together describe tab i.
     */
    private String[] titles = {"免费榜", "付费榜"};
    private String[] rankIds = {"rank_id_free", "rank_id_pay"};
    /**
     * Tab selected once the pager is set up; it stays 0 without arguments, and also when the
     * arguments lack extra_init_page, since getInt then returns 0.
     */
    private int initPage = 0;

    private String[] rankTypes = {"ranking:album:playedEndUsers:30:0", "ranking:album:paid:1:0"};
    private FragmentAdapter adapter;


    @Override
    public void onClick(View v) {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_rank_main;
    }

    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);
        setTitle2("排行榜");

        // Keys missing from the arguments leave the built-in rank types in place; only
        // extra_init_page is read in every case.
        Bundle params = getArguments();
        if (null != params) {
            initPage = params.getInt("extra_init_page");
            if (params.containsKey("extra_rank_free")) {
                rankTypes[0] = params.getString("extra_rank_free");
            }
            if (params.containsKey("extra_rank_pay")) {
                rankTypes[1] = params.getString("extra_rank_pay");
            }
            if (params.containsKey("extra_rank_new") && rankTypes.length > 2) {
                rankTypes[2] = params.getString("extra_rank_new");
            }
        }

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.pager);
        initTabStrip();

        List<PagerFragment> fragments = createFragments();
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        adapter = new FragmentAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 3 is above the two pages, so both rank fragments stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        // The adapter is set on the pager before the strip is attached, because the strip reads
        // page titles and count from it. A larger initPage is clamped by ViewPager to the last
        // tab.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(initPage);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    private List<PagerFragment> createFragments() {
        List<PagerFragment> fragments = new ArrayList<>();
        for(int i = 0; i < rankTypes.length; i++) {
            RankFragment rankFragment = new RankFragment();
            Bundle params = new Bundle();
            params.putString("extra_rank_type", rankTypes[i]);
            params.putString("extra_rank_id", rankIds[i]);
            rankFragment.setArguments(params);
            rankFragment.setTitle(titles[i]);
            fragments.add(rankFragment);
        }

        return fragments;
    }

    /**
     * Tabs expand to share the strip width, with no divider or underline and a theme-colored
     * indicator; the 3 and 17 dp sizes are converted to pixels for the current screen.
     */
    protected void initTabStrip() {
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.main_theme_color));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setDividerPadding(0);
        tabStrip.setShouldExpand(true);
        tabStrip.setTextSize(14);
        tabStrip.setIndicatorHeight(UiUtil.dp2px(getActivity(), 3));
        tabStrip.setTabPaddingLeftRight(UiUtil.dp2px(getActivity(), 17));

    }

    /**
     * getItem hands out the prebuilt instances from the list instead of creating new ones, and
     * each page title comes from the title its fragment was given in createFragments.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        private List<PagerFragment> fragments;

        public FragmentAdapter(List<PagerFragment> fragments, FragmentManager fm) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getTitle();
        }
    }
}
