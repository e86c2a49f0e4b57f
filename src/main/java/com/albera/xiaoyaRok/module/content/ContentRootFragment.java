/*
 * Hosts a paged content screen: a tab strip above a ViewPager whose adapter serves two
 * ContentFragment pages, or only one when child mode is on. initUi wires the search bar, menu
 * button and title click to EventBus posts, rebuilds the adapter and the custom tab views, and
 * links tabs and pages both ways through pageChangeListener and updateTabSelection. EventBus
 * events drive the rest: a sticky child-mode event flips childMode and reruns initUi, a
 * scroll-offset event resizes the search bar, and a sticky music-tags event toggles the red dot on
 * the menu button. The adapter reads childMode on every count, title and item lookup.
 */
package com.albera.xiaoyaRok.module.content;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseFragment;
import com.albera.xiaoyaRok.business.content.ContentFragment;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.business.main.MiniMainFragment;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.module.content.view.SearchBarHelper;
import com.albera.xiaoyaRok.module.sideMenu.model.EventChildMode;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StatusBarUtil;
import com.albera.xiaoyaRok.view.TabIndicator;
import com.ximalaya.ting.android.xdeviceframework.view.RedDotView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContentRootFragment extends XYBaseFragment {
    @BindView(R.id.layout_tab)
    View mTabLayout;
    @BindView(R.id.tab_content)
    TabLayout mTabContent;
    @BindView(R.id.tab_indicator)
    TabIndicator mTabIndicator;
    @BindView(R.id.vp_root)
    ViewPager mVpRoot;

    @BindView(R.id.rl_top)
    RelativeLayout rlSearchBar;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created in attachRedDot rather than bound from the layout, so it stays null until initUi has
     * run, which is why updateRedDot checks it.
     */
    RedDotView redDotView;

    private Adapter pagerAdapter;
    private SearchBarHelper searchBarHelper;
    /**
     * Measured on the first post after layout and then cached; zero means not yet measured, so
     * later initSearchBar calls reuse the first value.
     */
    private int searchBarHeight;

    /**
     * Keeps the custom indicator and the selected tab text in step with the pager; initUi removes
     * it before rebuilding and adds it back afterwards, so it is never registered twice.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // Moves the indicator by the drag fraction; for example, position 0 with offset 0.5
            // places it halfway toward the second tab.
            mTabIndicator.setScrollPosition(i, v);
            LogUtil.log("Content","pos="+i+", offest="+v);
        }

        @Override
        public void onPageSelected(int i) {
            updateTabSelection(i);
            mVpRoot.setCurrentItem(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // Re-applies the selection once scrolling settles, so the highlighted tab matches the
            // page the pager finally rests on.
            if (i == ViewPager.SCROLL_STATE_IDLE) {
                updateTabSelection(mVpRoot.getCurrentItem());
            }
        }
    };

    /**
     * Each adapter creates its own two ContentFragment instances, and initUi builds a new adapter
     * on every run, so each rebuild also creates new fragments.
     */
    public class Adapter extends FragmentStatePagerAdapter {
        private final ContentFragment[] fragments = {new ContentFragment(), new ContentFragment()};
        private final String[] titles = {"电台", "儿童"};
        private final FragmentManager fragmentManager;

        public Adapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public int getCount() {
            return childMode ? 1 : fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // In child mode every position gets the second title; in normal mode a position past
            // the array gets an empty string.
            return childMode ? "儿童" :
                    position >= titles.length ? "" : titles[position];

        }

        @Override
        public Fragment getItem(int position) {
            if (position >= fragments.length) return null;
            ContentFragment fragment;
            if(childMode) {
                // Child mode shows only one page, and that page reuses the second fragment.
                fragment = fragments[1];
            }else {
                fragment = fragments[position];
            }
            Bundle bundle = new Bundle();
            // The flag comes from the title, not the index: position 1 in normal mode and position
            // 0 in child mode both give the second title and set it true, while position 0 in
            // normal mode sets it false.
            bundle.putBoolean("BUNDLE_IS_CHILD_MODE", getPageTitle(position).equals("儿童"));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every existing page as gone whenever
            // the data set changes, so the pages are re-created through getItem.
            return POSITION_NONE;
        }
    }

    private boolean childMode = false;

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_content_root;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        adjustStatusBarMargin();
        initSearchBar();
        View menuBtn = findViewById(R.id.iv_menu_btn);
        attachRedDot(menuBtn);
        // Menu and title clicks only post events; opening the drawer or the search screen is left
        // to whatever subscribes to them.
        menuBtn.setOnClickListener(v -> EventBus.getDefault().post(new MainFragment.OpenDrawerEvent()));
        findViewById(R.id.tv_title).setOnClickListener(view ->
                EventBus.getDefault().post(new MainFragment.StartFragmentEvent(SearchFragment.class,null)));

        // initUi also runs from onChildModeChanged, so the listener is detached first and
        // re-attached only after the new tabs exist.
        mVpRoot.removeOnPageChangeListener(pageChangeListener);
        mVpRoot.setAdapter(pagerAdapter = new Adapter(getChildFragmentManager()));
        // Tabs are rebuilt from the new adapter's count: one tab in child mode, two otherwise.
        mTabContent.removeAllTabs();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_content, mTabContent, false);
            TextView textView = (TextView) tabItem.findViewById(R.id.tv_title);
            textView.setText(pagerAdapter.getPageTitle(i));
            mTabContent.addTab(mTabContent.newTab().setCustomView(tabItem));
            // The lambda captures a final copy of i, so clicking a tab selects its own page
            // directly.
            final int index = i;
            tabItem.setOnClickListener(view -> mVpRoot.setCurrentItem(index));
        }

        updateTabSelection(0);
        // The TabLayout's own indicator is hidden because TabIndicator draws the indicator
        // instead.
        mTabContent.setSelectedTabIndicatorHeight(0);
        mVpRoot.addOnPageChangeListener(pageChangeListener);
    }

    private void attachRedDot(View menuBtn) {
        // The dot starts hidden, and updateRedDot is the only place that can show it.
        redDotView = new RedDotView(getContext());
        redDotView.setTargetView(menuBtn, 0, 0);
        redDotView.setRedBotVisibility(View.GONE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    static final void postIsNotSetMusicTagsEvent(Boolean notSetMusicTags) throws Exception {
        EventBus.getDefault().post(new MiniMainFragment.IsNotSetMusicTagsEvent(notSetMusicTags));
    }

    public void updateRedDot(boolean isVisible) {
        // Acts only when the device type is 0 and the container view exists, and applies the
        // change one second later.
        if(DeviceManager.getInstance().getDeviceType() == 0
                && getContainerView() != null) {
            getContainerView().postDelayed(() -> {
                if(redDotView != null) {
                    redDotView.setRedBotVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            },1000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MiniMainFragment.IsNotSetMusicTagsEvent event) {
        // Because the subscription is sticky, a value posted before this fragment registered is
        // still delivered when it registers.
        if(DeviceManager.getInstance().getDeviceType() == 0)
            updateRedDot(event.getNotSetMusicTags());
    }

    private void updateTabSelection(int i) {
        // Clears every tab first; the loop is bounded by both the adapter count and the tab count,
        // so a mismatch between them cannot index past either.
        for (int j = 0; j < pagerAdapter.getCount() && j < mTabContent.getTabCount(); j++) {
            TextView textView = (TextView) mTabContent.getTabAt(j).getCustomView().findViewById(R.id.tv_title);
            textView.setSelected(false);
        }
        // An out-of-range index leaves every tab unselected.
        if (i < pagerAdapter.getCount() && i < mTabContent.getTabCount()) {
            TextView textView = (TextView) mTabContent.getTabAt(i).getCustomView().findViewById(R.id.tv_title);
            textView.setSelected(true);
        }
    }

    public void initSearchBar() {
        if (searchBarHelper == null) {
            searchBarHelper = new SearchBarHelper();
        }
        if (rlSearchBar != null) {
            // Posting defers the work until after layout, when getMeasuredHeight returns the real
            // height instead of zero.
            rlSearchBar.post(() -> {
                if (rlSearchBar != null) {
                    if (searchBarHeight == 0) {
                        searchBarHeight = rlSearchBar.getMeasuredHeight();
                    }
                    searchBarHelper.init(searchBarHeight, rlSearchBar, imgSearch, tvTitle);
                }
            });
        }
    }

    @Subscribe
    public void bindTitleBar(ContentFragment.BindTitleBarEvent event) {
        // The helper is created lazily in case this event arrives before initSearchBar has run.
        if (searchBarHelper == null) {
            searchBarHelper = new SearchBarHelper();
        }
        if (rlSearchBar != null) {
            rlSearchBar.post(() -> {
                if (rlSearchBar != null) {
                    // The post queues the height change behind pending layout work, and the offset
                    // comes straight from the event.
                    searchBarHelper.adjustHeight(event.offset);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onChildModeChanged(EventChildMode event) {
        if(DeviceManager.getInstance().getDeviceType() == 0) {
            // Updates the mode, hides the tab strip in child mode, and rebuilds the whole UI so
            // the adapter and tabs match the new page count.
            childMode = event.getChildMode();
            mTabLayout.setVisibility(childMode ? View.GONE : View.VISIBLE);
            initUi(null);
        }
    }

    private void adjustStatusBarMargin() {
        // Meizu MX4 gets no extra top margin for the status bar
        if (!Build.BRAND.equals("Meizu") || !Build.MODEL.equals("MX4")) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlSearchBar.getLayoutParams();
            // The top margin is the status bar height plus 10dp converted to pixels, which places
            // the search bar below the status bar.
            lp.setMargins(0, statusBarHeight + DimenUtils.dpToPx(10.0F), 0, 0);
            rlSearchBar.requestLayout();
        }
    }
}
