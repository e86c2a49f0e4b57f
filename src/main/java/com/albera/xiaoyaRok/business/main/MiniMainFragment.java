/*
 * Fills MainFragment's view pager with four lazily built pages, keeps them all alive and resumes
 * each page as it is selected. On load it also fetches the user's music tags through
 * QualerixApiManager. The tag answer drives the side menu's preference mark and a sticky event, so
 * pages that subscribe later still learn it.
 */
package com.albera.xiaoyaRok.business.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.albera.xiaoyaRok.base.fragment.XYBaseFragment;
import com.albera.xiaoyaRok.business.card.CardFragment;
import com.albera.xiaoyaRok.business.family.IOTFragment;
import com.albera.xiaoyaRok.business.sideMenu.help.HelpFragment;
import com.albera.xiaoyaRok.business.skill.SkillFragment;
import com.albera.xiaoyaRok.manager.QualerixApiManager;
import com.albera.xiaoyaRok.module.content.ContentRootFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen of the speaker (device type 0): content, conversation cards, skills and the IoT
 * page. It also tells the pages whether the user has yet to pick music tastes (red dot).
 */
public class MiniMainFragment extends MainFragment {

    /** Sticky: whether the user has set no music tags yet. */
    public static class IsNotSetMusicTagsEvent {
        /**
         * Boxed Boolean, read through getNotSetMusicTags; it is only ever posted with true or
         * false below.
         */
        private final Boolean notSetMusicTags;

        public IsNotSetMusicTagsEvent(Boolean notSetMusicTags) {
            this.notSetMusicTags = notSetMusicTags;
        }

        public Boolean getNotSetMusicTags() {
            return notSetMusicTags;
        }
    }

    @Override
    protected void startFeedback() {
        addFragment(HelpFragment.newInstance());
    }

    @Override
    protected void initFragments() {
        viewPager.setAdapter(new HomeFragmentAdapter(getChildFragmentManager()));
        // A limit equal to the page count keeps every page alive, so switching tabs never destroys
        // one.
        viewPager.setOffscreenPageLimit(getPageCount());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabHighlight(position);
                // getItem hands back the instance kept in pages, building it first if the slot is
                // empty, so onMyResume goes to that page's single instance.
                BaseFragment fragment = (BaseFragment) ((HomeFragmentAdapter) viewPager.getAdapter()).getItem(position);
                fragment.onMyResume();
            }
        });
    }

    @Override
    protected void loadData() {
        // super runs first, so the base loading starts before the tag request.
        super.loadData();
        loadMusicTagsState();
    }

    /** No music tags yet shows the red dot on the menu and the preference entry. */
    private void loadMusicTagsState() {
        // Errors are swallowed, so the mark and the sticky event keep their earlier state.
        QualerixApiManager.getInstance().getMusicTags().compose(bindToLifecycle()).subscribe(tags -> {
            // A null and an empty answer both count as not set. For example, [] gives notSet true,
            // and a list with one tag gives false.
            boolean notSet = tags == null || tags.isEmpty();
            sideBarAdapter.setPrefChecked(notSet);
            EventBus.getDefault().postSticky(new IsNotSetMusicTagsEvent(notSet));
        }, throwable -> {
        });
    }

    /** Pages by position: 0 content, 1 cards, 2 skills, 3 IoT, as the tab icons are ordered. */
    private class HomeFragmentAdapter extends FragmentPagerAdapter {
        /**
         * One slot per position, so a page is built once and then reused; position 3 takes the
         * default case.
         */
        private final XYBaseFragment[] pages = new XYBaseFragment[4];

        HomeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (pages[position] == null) {
                switch (position) {
                    case 0:
                        pages[position] = new ContentRootFragment();
                        break;
                    case 1:
                        pages[position] = new CardFragment();
                        break;
                    case 2:
                        pages[position] = new SkillFragment();
                        break;
                    default:
                        pages[position] = new IOTFragment();
                        break;
                }
            }
            return pages[position];
        }

        @Override
        public int getCount() {
            return getPageCount();
        }
    }
}
