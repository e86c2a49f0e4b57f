/*
 * Car variant of the main screen with three pager pages: page 0 is content, page 1 is the card
 * page and page 2 is skills. initUi hides the inherited me tab, mode layout and mode images.
 * initFragments wires the pager, its adapter and the tab highlighting, then starts the
 * frequently-used and nav-config fetches 250 ms later. onResume asks DeviceManager to refresh
 * devices each time the screen resumes.
 */
package com.albera.xiaoyaRok.business.car;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseFragment;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;
import com.albera.xiaoyaRok.business.car.model.NavConfig;
import com.albera.xiaoyaRok.business.car.skill.CarSkillFragment;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.business.sideMenu.help.CarHelpFragment;
import com.albera.xiaoyaRok.business.skill.SkillFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.module.content.ContentRootFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import java.util.List;

public class CarMainFragment extends MainFragment {

    /**
     * The icon arrays are indexed by page, not by tab name. updateTabHighlight shows icon 0
     * (dialogue) on contentTab and icon 1 (content) on sessionTab.
     */
    protected int[] normalIcons = new int[]{R.drawable.ic_dialogue_n, R.drawable.ic_content_n, R.drawable.ic_function_n};//默认图标
    protected int[] selectedIcons = new int[]{R.drawable.ic_dialogue_c, R.drawable.ic_content_c, R.drawable.ic_function_c};//高亮图标

    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);
        meTab.setVisibility(View.GONE);
        findViewById(R.id.layout_some_mode).setVisibility(View.GONE);
        nightModeImage.setVisibility(View.GONE);
        timedModeImage.setVisibility(View.GONE);
    }


    @Override
    protected void startFeedback() {
        addFragment(CarHelpFragment.newInstance());
    }

    @Override
    protected void loadModeStates() {
        loadChildModeState();
    }

    @Override
    protected void initFragments() {
        viewPager.setAdapter(new HomeFragmentAdapter(getChildFragmentManager()));
        // The limit comes from getPageCount. When it is at least the number of pages, the pager
        // keeps every page fragment alive while it is off screen.
        viewPager.setOffscreenPageLimit(getPageCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabHighlight(position);
                // getItem hands back the adapter's cached instance for the position, so onMyResume
                // reaches the fragment already in the pager rather than a fresh one.
                BaseFragment fragment = (BaseFragment) ((HomeFragmentAdapter) viewPager.getAdapter()).getItem(position);
                fragment.onMyResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The fetches are posted to the container view with a 250 ms delay, so they run later on
        // the main thread, after initFragments has returned.
        mContainerView.postDelayed(() -> {
            DataFetcher.getFrequentlyUsed(new Callback<List<FrequentlyUsedModel>>() {
                @Override
                public void onSuccess(List<FrequentlyUsedModel> frequentlyUsedModels) {

                }

                @Override
                public void onError(String message) {

                }
            });
            DataFetcher.getNavConfig(new Callback<NavConfig>() {
                @Override
                public void onSuccess(NavConfig config) {

                }

                @Override
                public void onError(String message) {

                }
            });
        }, 250L);
    }

    @Override
    protected void updateTabHighlight(int index) {
        // Each tab checks the index against its own page. For example, with index 1, sessionTab
        // gets selectedIcons[1] and the theme color, while contentTab and skillTab go back to
        // their normal icons and gray text.
        int highlightColor = getResources().getColor(R.color.main_theme_color);
        int normalColor = getResources().getColor(R.color.text_gray);
        sessionTab.setCompoundDrawablesWithIntrinsicBounds(0, index == 1 ? selectedIcons[1] : normalIcons[1], 0, 0);
        sessionTab.setTextColor(index == 1 ? highlightColor : normalColor);

        contentTab.setCompoundDrawablesWithIntrinsicBounds(0, index == 0 ? selectedIcons[0] : normalIcons[0], 0, 0);
        contentTab.setTextColor(index == 0 ? highlightColor : normalColor);

        skillTab.setCompoundDrawablesWithIntrinsicBounds(0, index == 2 ? selectedIcons[2] : normalIcons[2], 0, 0);
        skillTab.setTextColor(index == 2 ? highlightColor : normalColor);
    }

    /**
     * Pager adapter that creates each page fragment once and returns that same instance on later
     * calls. Position 1 gives the car card page, 0 gives content, and any other position gives the
     * car skill page.
     */
    private class HomeFragmentAdapter extends FragmentPagerAdapter {
        private SkillFragment skillFragment;//技能
        private CarCardFragment cardFragment;//卡片
        private ContentRootFragment contentFragment;

        public HomeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            XYBaseFragment baseFragment;
            // Positions other than 0 and 1 fall through to the skill page; getCount keeps
            // positions within 0 to 2.
            if (position == 1) {
                if (cardFragment == null) {
                    cardFragment = new CarCardFragment();
                }
                baseFragment = cardFragment;
            } else if (position == 0) {
                if (contentFragment == null) {
                    contentFragment = new ContentRootFragment();
                }
                baseFragment = contentFragment;
            } else {
                if (skillFragment == null) {
                    skillFragment = new CarSkillFragment();
                }
                baseFragment = skillFragment;
            }
            return baseFragment;
        }

        @Override
        public int getCount() {
            // This count must match the three-entry icon arrays and the three branches in getItem.
            return 3;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on every resume, passing this fragment as the callback.
        DeviceManager.getInstance().refreshDevices(false, this);
    }
}
