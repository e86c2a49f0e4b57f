/*
 * Runs the app's main screen: a four-page pager with a tab bar, a side drawer of entries, and
 * loaders for the user profile, the VIP banner, night mode and child mode. Views are found and
 * wired in initViews, then the stored login list decides whether the pager jumps to the content
 * page. Drawer entries go through closeDrawerThen, so the next fragment only starts after the
 * drawer has finished closing. Night mode compares the current minute of day with the device's
 * window, shows or hides the night icon, and schedules two broadcast alarms that will flip the
 * icon later. EventBus events from other screens can open the drawer, hide the tab bar, push
 * fragments or refresh the mode states.
 */
package com.albera.xiaoyaRok.business.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.SideBarAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.card.DeviceDetailFragment;
import com.albera.xiaoyaRok.business.pref.PrefLikeTagSettingsFragment;
import com.albera.xiaoyaRok.business.sideMenu.avatar.MemberHelpFragment;
import com.albera.xiaoyaRok.business.sideMenu.contactUs.ContactUsFragment;
import com.albera.xiaoyaRok.business.sideMenu.deviceManager.DeviceManagerFragment;
import com.albera.xiaoyaRok.business.sideMenu.feedBack.FeedBackFragment;
import com.albera.xiaoyaRok.business.sideMenu.timingCloseDevice.TimingCloseDeviceFragment;
import com.albera.xiaoyaRok.business.skill.clock.ClockListFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.manager.ChildModeManager;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.XmlyVipManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.model.UserLoginInfo;
import com.albera.xiaoyaRok.module.sideMenu.fragment.ChildModeFragment;
import com.albera.xiaoyaRok.module.sideMenu.fragment.NightModeFragment;
import com.albera.xiaoyaRok.module.sideMenu.model.EventChildMode;
import com.albera.xiaoyaRok.module.sideMenu.model.EventNightMode;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.albera.xiaoyaRok.util.UIUtil;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.albera.xiaoyaRok.util.glide.GlideRoundTransform;
import com.albera.xiaoyaRok.view.NoScrollViewPager;
import com.albera.xiaoyaRok.view.QuitDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceNightMode;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the pager pages in initFragments and the feedback screen in startFeedback. The
 * class also acts as the VIP status listener and as the result target for fragments started with
 * startFragment(..., MainFragment.this).
 */
public abstract class MainFragment extends XYBaseActivityLikeFragment implements IFragmentFinish, XmlyVipManager.OnVipStatusChangeListener {

    public static final String TAG = MainFragment.class.getSimpleName();

    protected NoScrollViewPager viewPager;
    protected TextView meTab, sessionTab, skillTab, contentTab;

    protected TextView nightModeText, childModeText;
    private TextView offModeText;

    protected DrawerLayout drawerLayout;
    /**
     * openDrawerListener stays registered for the life of the view. closeDrawerListener is
     * replaced on every closeDrawerThen call after the old one is removed, so at most one
     * after-close action is pending at a time.
     */
    private DrawerLayout.DrawerListener openDrawerListener, closeDrawerListener;
    protected LinearLayout menuLayout;

    protected SideBarAdapter sideBarAdapter;
    private ListView sideBarList;
    private ImageView avatarImage, peakMemberImage;
    private TextView memberNameText;
    private TextView memberSignatureText;
    private QuitDialog quitDialog;


    /**
     * Both arrays are indexed by pager page: 0 content, 1 session, 2 skill, 3 me.
     * updateTabHighlight reads them by those same indices, so the order must match the pages.
     */
    private int[] normalIconIds = new int[]{R.drawable.ic_content_n, R.drawable.ic_dialogue_n, R.drawable.ic_function_n, R.drawable.ic_iot_n};
    private int[] checkedIconIds = new int[]{R.drawable.ic_content_c, R.drawable.ic_dialogue_c, R.drawable.ic_function_c, R.drawable.ic_iot_c};


    protected abstract void startFeedback();

    protected abstract void initFragments();

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        initViews();
        initPlaceholder();
    }

    private void initPlaceholder() {
    }

    protected ImageView nightModeImage;
    protected ImageView timedModeImage;
    private Button quitButton;

    private void initViews() {
        sessionTab = findViewSafe(R.id.tv_session);
        contentTab = findViewSafe(R.id.tv_content);
        skillTab = findViewSafe(R.id.tv_skill);
        meTab = findViewSafe(R.id.tv_me);
        memberSignatureText = findViewSafe(R.id.tv_member_signature);

        drawerLayout = findViewSafe(R.id.drawerlayout);
        menuLayout = findViewSafe(R.id.ll_menu);

        // The dialog is built once per view, shown from btn_quit, and dismissed in onDestroyView
        // if it is still showing.
        quitDialog = new QuitDialog(getActivity());

        avatarImage = findViewSafe(R.id.iv_avatar);
        memberNameText = findViewSafe(R.id.tv_member_name);
        peakMemberImage = findViewSafe(R.id.iv_peak_member);


        // All these views route their taps to onClick through this fragment, which switches on the
        // view id.
        peakMemberImage.setOnClickListener(this);

        nightModeImage = findViewSafe(R.id.img_night_mode);
        timedModeImage = findViewSafe(R.id.img_timed_mode);

        nightModeImage.setOnClickListener(this);
        timedModeImage.setOnClickListener(this);


        nightModeText = findViewSafe(R.id.tv_night_mode);
        childModeText = findViewSafe(R.id.tv_child_mode);

        offModeText = findViewSafe(R.id.tv_off_mode);


        nightModeText.setOnClickListener(this);
        childModeText.setOnClickListener(this);
        offModeText.setOnClickListener(this);

        quitButton = findViewSafe(R.id.btn_quit);
        quitButton.setOnClickListener(this);

        viewPager = findViewSafe(R.id.vp);
        // This call must come after viewPager is found and before syncUserLoginInfo, which may
        // call setCurrentItem(0). Subclasses therefore need to fill the pager here.
        initFragments();

        // The callback receives the string resource id of the tapped row. A matching id closes the
        // drawer first and starts its target from onDrawerClosed. It then unregisters the close
        // listener so a later manual close does not rerun the action. An id matching none of these
        // checks does nothing.
        sideBarAdapter = new SideBarAdapter(getContext(), null, R.layout.sidebar_item_layout, (id -> {
            if (id == R.string.side_bar_entry_my_sound_box) {
                closeDrawerThen(new Runnable() {
                    @Override
                    public void run() {
                        // Device status 1 opens the manager without a result target. Any other
                        // status passes MainFragment as the target, so onFragmentResult can reload
                        // the VIP status when the manager returns true.
                        if (DeviceManager.getInstance().getDeviceStatus() == 1) {
                            startFragmentWithAnim(DeviceManagerFragment.class, 0, 0);
                        } else {
                            startFragment(DeviceManagerFragment.class, null, 0, 0, MainFragment.this);
                        }
                        drawerLayout.removeDrawerListener(closeDrawerListener);
                    }
                });
            }

            if (id == R.string.side_bar_entry_contact_us) {
                closeDrawerThen(new Runnable() {
                    @Override
                    public void run() {
                        startFragmentWithAnim(ContactUsFragment.class, 0, 0);
                        drawerLayout.removeDrawerListener(closeDrawerListener);
                    }
                });
            }

            if (id == R.string.side_bar_entry_pref) {
                closeDrawerThen(new Runnable() {
                    @Override
                    public void run() {
                        startFragmentWithAnim(PrefLikeTagSettingsFragment.class, 0, 0);
                        drawerLayout.removeDrawerListener(closeDrawerListener);
                    }
                });
            }

            if (id == R.string.side_bar_entry_suggestion) {
                closeDrawerThen(new Runnable() {
                    @Override
                    public void run() {
                        startFragmentWithAnim(FeedBackFragment.class, 0, 0);
                        drawerLayout.removeDrawerListener(closeDrawerListener);
                    }
                });
            }


            if (id == R.string.side_bar_entry_my_alarm) {
                closeDrawerThen(new Runnable() {
                    @Override
                    public void run() {
                        addFragment(ClockListFragment.newInstance());
                        drawerLayout.removeDrawerListener(closeDrawerListener);
                    }
                });
            }


            if (id == R.string.side_bar_entry_understand_xy) {
                closeDrawerThen(new Runnable() {
                    @Override
                    public void run() {
                        addFragment(DeviceDetailFragment.newInstance());
                        drawerLayout.removeDrawerListener(closeDrawerListener);
                    }
                });
            }

            if (id == R.string.side_bar_entry_feedback) {
                closeDrawerThen(new Runnable() {
                    @Override
                    public void run() {
                        startFeedback();
                        drawerLayout.removeDrawerListener(closeDrawerListener);
                    }
                });
            }


        }));
        sideBarList = findViewSafe(R.id.sidebar_list);
        sideBarList.setAdapter(sideBarAdapter);


        // Opening the drawer hides the soft keyboard so it does not stay over the menu.
        openDrawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                UIUtil.hideSoftInput(getActivity());

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        drawerLayout.addDrawerListener(openDrawerListener);


        // This runs last because it may move viewPager, which must already hold its pages.
        syncUserLoginInfo();
    }

    /**
     * 记录当前用户的登录状态；已登录过的用户进入内容频道页面。
     */
    private void syncUserLoginInfo() {
        // showSession stays true unless the current uid is found with hasLogin already true. Only
        // in that case does the pager jump to page 0. For example, on a second launch by the same
        // uid the entry reads hasLogin=true, so showSession becomes false and the content page
        // opens.
        boolean showSession = true;
        boolean isEdited = false;
        boolean isUserExist = false;
        // The list is stored as a JSON array in file "xiaoya_sp" under "user_login_info". Gson
        // returns null for an empty string, which the null check below turns into an empty list.
        String jsonString = SharedPreferenceManager.getStringInFile("xiaoya_sp", "user_login_info", "");

        Gson gson = new Gson();
        List<UserLoginInfo> infoList = gson.fromJson(jsonString, new com.google.gson.reflect.TypeToken<List<UserLoginInfo>>() {
        }.getType());
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        if (infoList.size() > 0) {

            for (UserLoginInfo userLoginInfo : infoList) {
                // Entries with a null uid never match. A matching entry whose flag is still false
                // is set to true and marked for saving, but the pager stays where it is on this
                // launch.
                if (userLoginInfo.getUid() != null && userLoginInfo.getUid().equals(XmlyTokenUtil.getToken().getUid())) {
                    isUserExist = true;
                    if (!userLoginInfo.isHasLogin()) {
                        userLoginInfo.setHasLogin(true);
                        isEdited = true;
                    } else {
                        showSession = false;
                    }

                }
            }
        } else {
            //列表为空，加入当前用户
            addLoginEntry(infoList);
            isEdited = true;
            showSession = true;
        }
        // When no entry matched the current token uid, a new entry is appended already marked as
        // logged in. The pager is left unchanged on this launch.
        if (!isUserExist) {
            //列表中没有当前用户，直接加入到列表中
            addLoginEntry(infoList);

            isEdited = true;
            showSession = true;
        }

        if (!showSession) {
            viewPager.setCurrentItem(0);
        }

        // The list is written back only when an entry was added or a flag was flipped, so plain
        // relaunches do not rewrite the file.
        if (isEdited) {
            SharedPreferenceManager.putStringInFile("xiaoya_sp", "user_login_info", gson.toJson(infoList));
        }

    }

    /**
     * The new entry is created with hasLogin true, so the next sync for the same uid takes the
     * showSession=false path.
     */
    private void addLoginEntry(List<UserLoginInfo> infoList) {
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        userLoginInfo.setUid(XmlyTokenUtil.getToken().getUid());
        userLoginInfo.setHasLogin(true);
        infoList.add(userLoginInfo);
    }

    /**
     * Four pages, matching the four tabs and the four-entry icon arrays.
     */
    protected int getPageCount() {
        return 4;
    }

    /**
     * Queues runnable to run once the drawer reports it has closed, then starts closing the
     * drawer.
     */
    private void closeDrawerThen(final Runnable runnable) {
        // The old after-close listener is dropped first so an earlier, unfinished request cannot
        // also fire on this close.
        drawerLayout.removeDrawerListener(closeDrawerListener);
        closeDrawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                runnable.run();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        drawerLayout.addDrawerListener(closeDrawerListener);
        // Closing the drawer triggers onDrawerClosed on the new listener, which runs the runnable.
        // Each runnable in this class then removes the listener itself.
        drawerLayout.closeDrawer(menuLayout);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The current device is refreshed on every resume, with this fragment passed in.
        DeviceManager.getInstance().refreshCurrentDevice(this);
    }

    @Override
    protected void initListener() {
        sessionTab.setOnClickListener(this);
        contentTab.setOnClickListener(this);
        skillTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        // The VIP listener is registered here and removed in onDestroyView.
        XmlyVipManager.getInstance().setListener(this);

        // iv_close collapses the full VIP banner to its small icon, iv_vip_get expands it again,
        // and btn_get_vip opens the member help screen.
        findViewSafe(R.id.iv_close).setOnClickListener(this);
        findViewSafe(R.id.iv_vip_get).setOnClickListener(this);
        findViewSafe(R.id.btn_get_vip).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        // Loading runs in this order: profile, VIP status, then the night and child mode states.
        loadUserProfile();
        loadVipStatus();
        loadModeStates();
    }

    /**
     * Protected so subclasses can rerun or extend the mode refresh. The event handlers below call
     * the two halves separately.
     */
    protected void loadModeStates() {
        loadNightModeState();
        loadChildModeState();
    }

    private void loadUserProfile() {
        XmlySDKManager.getInstanceForDevice().getUserInfo().compose(bindToLifecycle()).subscribe(userInfo -> {
            // The avatar is drawn with rounded corners of radius 30 and shows the default avatar
            // until the image loads. VIP users get the gold member icon and others the grey one.
            Glide.with(mContext).load(userInfo.getAvatarUrl()).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext, 30)).placeholder(R.drawable.ic_avatar_default)).into(avatarImage);
            memberNameText.setText(userInfo.getNickName());
            peakMemberImage.setImageResource(userInfo.isVip() ? R.drawable.icon_member_gold : R.drawable.icon_member_grey);
        });
    }

    private void loadVipStatus() {
        // Nothing happens without a current device. A successful redeem leaves the banner alone;
        // an error hides both banner views.
        if (QualerixDeviceManager.getInstance().getCurrentDevice() != null) {
            XmlySDKManager.getInstanceForDevice().redeemSerial(QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId()).compose(bindToLifecycle()).subscribe(status -> {

            }, error -> {
                hideVipBanner();
            });
        }
    }

    private void hideVipBanner() {
        findViewSafe(R.id.cl_vip_get).setVisibility(View.GONE);
        findViewSafe(R.id.iv_vip_get).setVisibility(View.GONE);
    }

    private void updateVipBanner() {
        // On page 1 the full banner shows and the small icon hides. Every other page shows only
        // the small icon.
        if (viewPager.getCurrentItem() == 1) {
            findViewSafe(R.id.cl_vip_get).setVisibility(View.VISIBLE);
            findViewSafe(R.id.iv_vip_get).setVisibility(View.GONE);
        } else {
            findViewSafe(R.id.cl_vip_get).setVisibility(View.GONE);
            findViewSafe(R.id.iv_vip_get).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_main;
    }

    @Override
    public void onClick(View v) {
        // Tab ids switch pages without animation and skip the call when that page is already
        // showing. Drawer ids go through closeDrawerThen. img_night_mode and img_timed_mode open
        // their screens right away, without waiting for a drawer close.
        switch (v.getId()) {
            case R.id.iv_peak_member:
                closeDrawerThen(new Runnable() {
                    @Override
                    public void run() {
                        // Started with MainFragment as the result target, so a true result reloads
                        // the user profile.
                        startFragment(MemberHelpFragment.class, null, 0, 0, MainFragment.this);
                        drawerLayout.removeDrawerListener(closeDrawerListener);
                    }
                });
                break;
            case R.id.btn_quit:
                quitDialog.show();
                break;

            case R.id.tv_session:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.tv_content:
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case R.id.tv_skill:
                if (viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2, false);
                }
                break;
            case R.id.tv_me:
                if (viewPager.getCurrentItem() != 3) {
                    viewPager.setCurrentItem(3, false);
                }
                break;
            case R.id.iv_close:
                findViewSafe(R.id.cl_vip_get).setVisibility(View.GONE);
                findViewSafe(R.id.iv_vip_get).setVisibility(View.VISIBLE);
                break;

            case R.id.tv_night_mode:
                closeDrawerThen(() -> {
                    startFragmentWithAnim(NightModeFragment.class, 0, 0);
                    drawerLayout.removeDrawerListener(closeDrawerListener);
                });
                break;
            case R.id.tv_child_mode:
                closeDrawerThen(() -> {
                    startFragmentWithAnim(ChildModeFragment.class, 0, 0);
                    drawerLayout.removeDrawerListener(closeDrawerListener);
                });
                break;

            case R.id.tv_off_mode:
                closeDrawerThen(() -> {
                    startFragmentWithAnim(TimingCloseDeviceFragment.class, 0, 0);
                    drawerLayout.removeDrawerListener(closeDrawerListener);
                });
                break;

            case R.id.img_night_mode:
                startFragmentWithAnim(NightModeFragment.class, 0, 0);

                break;
            case R.id.img_timed_mode:
                startFragmentWithAnim(TimingCloseDeviceFragment.class, 0, 0);

                break;
            case R.id.iv_vip_get:
                findViewSafe(R.id.cl_vip_get).setVisibility(View.VISIBLE);
                findViewSafe(R.id.iv_vip_get).setVisibility(View.GONE);
                break;
            case R.id.btn_get_vip:
                // Same result target as the drawer's member icon, so a true result from here also
                // reloads the profile.
                startFragment(MemberHelpFragment.class, null, 0, 0, MainFragment.this);
                break;

        }
    }


    /**
     * Each tab gets its checked icon and the theme color only when position equals its page, and
     * the normal icon and gray text otherwise. For example, position 2 highlights only skillTab.
     */
    protected void updateTabHighlight(int position) {
        int colorPrimary = getResources().getColor(R.color.main_theme_color);
        int colorLite = getResources().getColor(R.color.text_gray);

        if (position == 1) {
            sessionTab.setCompoundDrawablesWithIntrinsicBounds(0, checkedIconIds[1], 0, 0);
            sessionTab.setTextColor(colorPrimary);
        } else {
            sessionTab.setCompoundDrawablesWithIntrinsicBounds(0, normalIconIds[1], 0, 0);
            sessionTab.setTextColor(colorLite);
        }

        if (position == 0) {
            contentTab.setCompoundDrawablesWithIntrinsicBounds(0, checkedIconIds[0], 0, 0);
            contentTab.setTextColor(colorPrimary);
        } else {
            contentTab.setCompoundDrawablesWithIntrinsicBounds(0, normalIconIds[0], 0, 0);
            contentTab.setTextColor(colorLite);
        }

        if (position == 2) {
            skillTab.setCompoundDrawablesWithIntrinsicBounds(0, checkedIconIds[2], 0, 0);
            skillTab.setTextColor(colorPrimary);
        } else {
            skillTab.setCompoundDrawablesWithIntrinsicBounds(0, normalIconIds[2], 0, 0);
            skillTab.setTextColor(colorLite);
        }

        if (position == 3) {
            meTab.setCompoundDrawablesWithIntrinsicBounds(0, checkedIconIds[3], 0, 0);
            meTab.setTextColor(colorPrimary);
        } else {
            meTab.setCompoundDrawablesWithIntrinsicBounds(0, normalIconIds[3], 0, 0);
            meTab.setTextColor(colorLite);
        }
    }


    @Override
    public void onFragmentResult(Class<?> targetFragmentClass, Object... args) {
        // args[0] is compared with autoboxed true, so a result counts only when the first argument
        // is Boolean TRUE. At least one argument is expected.
        if (targetFragmentClass == DeviceManagerFragment.class && args[0].equals(true)) {
            loadVipStatus();
        }
        if (targetFragmentClass == MemberHelpFragment.class && args[0].equals(true)) {
            loadUserProfile();
        }
    }

    @Override
    public void onVipStatusChanged(int status) {
        // Status 4 shows the banner in the form that fits the current page. Any other status hides
        // both banner views.
        if (status == 4) {
            updateVipBanner();
        } else {
            hideVipBanner();
        }
    }

    @Override
    public boolean onBackPressed() {
        // If the drawer is open, back closes it and consumes the press instead of leaving the
        // screen.
        if (drawerLayout.isDrawerOpen(menuLayout)) {
            drawerLayout.closeDrawer(menuLayout);
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener, both night mode alarms and any open quit dialog are cleaned up when the
        // view goes away.
        XmlyVipManager.getInstance().removeListener(this);
        cancelVisibleAlarm();
        cancelGoneAlarm();
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
    }

    /**
     * repeatingAlarmSet is checked only on the pre-KitKat path and is set true by
     * nightImageIsVisible on KitKat and later. alarmInterval is one day in milliseconds
     * (24*60*60*1000 = 86,400,000), the period used for repeating alarms.
     */
    private boolean repeatingAlarmSet = false;
    private int alarmInterval = 24 * 60 * 60 * 1000;

    /**
     * Requests the device's night mode window, decides whether now falls inside it, sets the night
     * icon, and schedules the visible and gone alarms. The window is classified as same-day (types
     * 1 and 2), crossing midnight (types 3 and 4) or zero length (type 0).
     */
    private void loadNightModeState() {
        if (QualerixDeviceManager.getInstance().getCurrentDevice() != null) {
            QualerixDeviceManager.getInstance().getNightMode(new IGetDeviceNightMode() {
                @Override
                public void onGetDeviceNightModeSucceed(NightModeBean response) {
                    // Callbacks that arrive after the fragment has left its activity are ignored.
                    if (getActivity() != null) {
                        if (response != null) {
                            // An empty action, or any action other than "close", counts as night
                            // mode on.
                            if (TextUtils.isEmpty(response.getAction()) || (!TextUtils.isEmpty(response.getAction()) && !response.getAction().equals("close"))) {
                                int alarmTimeType;
                                // The current time is reduced to hour and minute so it can be
                                // compared as minutes since midnight.
                                int hourNow = TimeUtil.getHourOfDay(System.currentTimeMillis());
                                int minuteNow = TimeUtil.getMinuteOfHour(System.currentTimeMillis());

                                int startHour = parseHour(response.getStartTime());
                                int startMinute = parseMinute(response.getStartTime());

                                int endHour = parseHour(response.getEndTime());
                                int endMinute = parseMinute(response.getEndTime());

                                // For the literal text "null", parseHour and parseMinute return 0,
                                // and the hour is then set to a 22:00 start or a 07:00 end.
                                if (!TextUtils.isEmpty(response.getStartTime()) && response.getStartTime().equals("null")) {
                                    startHour = 22;
                                }
                                if (!TextUtils.isEmpty(response.getEndTime()) && response.getEndTime().equals("null")) {
                                    endHour = 7;
                                }

                                // All three values are minutes since midnight, from 0 to 1439. For
                                // example, 22:30 becomes 1350.
                                int nowTotalTime = hourNow * 60 + minuteNow;
                                int startTotalTime = startHour * 60 + startMinute;
                                int endTotalTime = endHour * 60 + endMinute;

                                // Same-day window, for example 08:00–18:00 (480–1080). At 12:00
                                // (720) it is type 1 and the icon shows. At 06:00 or 20:00 it is
                                // type 2 and the icon hides. Both ends are exclusive, so exactly
                                // 08:00 counts as outside.
                                if (endTotalTime - startTotalTime > 0) {
                                    if ((nowTotalTime > startTotalTime && nowTotalTime < endTotalTime)) {
                                        alarmTimeType = 1;
                                        setNightImageVisible(View.VISIBLE);
                                    } else {
                                        alarmTimeType = 2;
                                        setNightImageVisible(View.GONE);
                                    }
                                } else if (endTotalTime - startTotalTime < 0) {
                                    // Window crossing midnight, for example 22:00–07:00
                                    // (1320–420). At 23:30 (1410) or 01:00 (60) it is type 3 and
                                    // the icon shows. At 12:00 (720) it is type 4 and the icon
                                    // hides.
                                    if ((nowTotalTime > startTotalTime && nowTotalTime < 1440) || (nowTotalTime > 0 && nowTotalTime < endTotalTime)) {
                                        alarmTimeType = 3;
                                        setNightImageVisible(View.VISIBLE);
                                    } else {
                                        alarmTimeType = 4;
                                        setNightImageVisible(View.GONE);
                                    }
                                } else {
                                    // Equal start and end times give type 0, which keeps the icon
                                    // visible.
                                    alarmTimeType = 0;
                                    setNightImageVisible(View.VISIBLE);
                                }
                                Log.i(TAG, "alarmTimeType=" + alarmTimeType);
                                // Each delay is minutes multiplied by 60*1000 to get milliseconds
                                // from now.
                                switch (alarmTimeType) {
                                    case 1:
                                        //wake and set end alarm
                                        scheduleVisibleAlarm(0);
                                        // Type 1, using 08:00–18:00 at 12:00: the visible alarm
                                        // fires at once and the gone alarm in |720−1080| = 360
                                        // minutes, at 18:00.
                                        scheduleGoneAlarm(Math.abs(nowTotalTime - endTotalTime) * 60 * 1000);

                                        break;
                                    case 2:
                                        // Before the start, at 06:00 (360): visible in 120 minutes
                                        // and gone in 720 minutes. After the end, at 20:00 (1200):
                                        // visible in 1440−1200+480 = 720 minutes and gone in
                                        // 1440−1200+1080 = 1320 minutes, both landing on the next
                                        // day.
                                        if (nowTotalTime < startTotalTime) {
                                            //sleep and set wake alarm
                                            scheduleVisibleAlarm(Math.abs(nowTotalTime - startTotalTime) * 60 * 1000);
                                            scheduleGoneAlarm(Math.abs(nowTotalTime - endTotalTime) * 60 * 1000);

                                        } else {

                                            scheduleVisibleAlarm(Math.abs(1440 - nowTotalTime + startTotalTime) * 60 * 1000);

                                            scheduleGoneAlarm(Math.abs(1440 - nowTotalTime + endTotalTime) * 60 * 1000);

                                        }
                                        break;
                                    case 3:
                                        scheduleVisibleAlarm(0);
                                        // Type 3 with 22:00–07:00: at 23:30 the gone delay is
                                        // 1440−1410+420 = 450 minutes. At 01:00 it is 420−60 = 360
                                        // minutes. Both land at 07:00.
                                        scheduleGoneAlarm((nowTotalTime > startTotalTime ? 1440 - nowTotalTime + endTotalTime : endTotalTime - nowTotalTime) * 60 * 1000);
                                        break;
                                    case 4:
                                        // Type 4 with 22:00–07:00 at 12:00: visible in |720−1320|
                                        // = 600 minutes and gone in 1440−720+420 = 1140 minutes.
                                        scheduleVisibleAlarm(Math.abs(nowTotalTime - startTotalTime) * 60 * 1000);
                                        scheduleGoneAlarm(Math.abs(1440 - nowTotalTime + endTotalTime) * 60 * 1000);
                                        break;
                                    default:
                                        // Type 0 shows the icon at once and schedules the gone
                                        // alarm one minute later.
                                        scheduleVisibleAlarm(0);
                                        scheduleGoneAlarm(1000 * 60);
                                }

                            } else {
                                //close
                                setNightImageVisible(View.GONE);
                            }
                        } else {
                            //不显示
                            setNightImageVisible(View.GONE);

                        }
                    }

                }

                @Override
                public void onGetDeviceNightModeFailed(String errorMsg, String errorCode) {
                }
            });
        }
    }

    /**
     * Builds the broadcast with action "night_mode_alarm_visible" and request code 0. A later call
     * with the same intent and code reuses that PendingIntent, so the new time replaces the old
     * one. On KitKat and later setExact fires once. Older versions use a daily repeating alarm. A
     * delay of 0 fires right away.
     */
    private void scheduleVisibleAlarm(long startIntervalTime) {
        Log.i(TAG, "startIntervalTime=" + startIntervalTime);
        Log.i(TAG, "startTotalTime=" + (System.currentTimeMillis() + startIntervalTime));


        AlarmManager alarmManager2 = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intentVisible = new Intent(getActivity(), NightModeAlarmReceiver.class).setAction("night_mode_alarm_visible");
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getActivity(), 0, intentVisible, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager2.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + startIntervalTime, pendingIntent2);
        } else {
            if (!repeatingAlarmSet) {
                repeatingAlarmSet = false;
                alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + startIntervalTime, alarmInterval, pendingIntent2);
            }
        }
    }

    /**
     * Counterpart of scheduleVisibleAlarm with action "night_mode_alarm_gone" and request code 1.
     * The different code and action keep the two alarms from replacing each other.
     */
    private void scheduleGoneAlarm(long endIntervalTime) {


        Log.i(TAG, "endIntervalTime=" + endIntervalTime);
        Log.i(TAG, "endTotalTime=" + (System.currentTimeMillis() + endIntervalTime));

        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

        Intent intentGone = new Intent(getActivity(), NightModeAlarmReceiver.class).setAction("night_mode_alarm_gone");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 1, intentGone, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + endIntervalTime, pendingIntent);
        } else {
            if (!repeatingAlarmSet) {
                repeatingAlarmSet = false;
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + endIntervalTime, alarmInterval, pendingIntent);
            }
        }
    }

    /**
     * Expects "H:mm"-style text and returns the number before the colon, for example "22:30" gives
     * 22. Null, empty or the text "null" gives 0. Text without a digit part throws
     * NumberFormatException.
     */
    private int parseHour(String time) {
        if (!TextUtils.isEmpty(time) && !time.equals("null")) {
            String[] split = time.split(":");
            return Integer.valueOf(split[0]);
        }
        return 0;

    }

    /**
     * Returns the number after the colon, for example "22:30" gives 30. Null, empty or "null"
     * gives 0. Text without a colon throws ArrayIndexOutOfBoundsException.
     */
    private int parseMinute(String time) {
        if (!TextUtils.isEmpty(time) && !time.equals("null")) {
            String[] split = time.split(":");
            return Integer.valueOf(split[1]);
        }
        return 0;

    }

    /**
     * The visibility change is posted through runOnUiThread, so callers on any thread can use it.
     * It is skipped once the fragment is detached.
     */
    private void setNightImageVisible(int viewState) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> nightModeImage.setVisibility(viewState));
        }
    }

    /**
     * Without a current device nothing is loaded. On success the result is handled on the UI
     * thread, and only an Integer response is acted on.
     */
    protected void loadChildModeState() {

        if (QualerixDeviceManager.getInstance().getCurrentDevice() != null) {

            ChildModeManager.getInstance().getChildMode(new Callback() {
                @Override
                public void onSuccess(Object response) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (response != null && response instanceof Integer) {
                                int mode = (int) response;
                                EventChildMode eventChildMode = new EventChildMode();
                                // Mode 0 means child mode on; any other integer, for example 1,
                                // means off. The event is posted sticky so subscribers registered
                                // later still receive it, and the same flag is saved under
                                // "switch_child_mode".
                                eventChildMode.setChildMode(mode == 0);
                                EventBus.getDefault().postSticky(eventChildMode);
                                SharedPreferencesUtil.getInstance(getActivity()).saveBoolean("switch_child_mode", mode == 0);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (getActivity() != null) {
                        // On failure the last saved child mode flag is broadcast instead.
                        restoreChildMode();
                    }
                }
            });
        }
    }

    private void restoreChildMode() {

        // Defaults to false when the flag was never saved.
        boolean isOpen = SharedPreferencesUtil.getInstance(getActivity()).getBoolean("switch_child_mode", false);
        EventChildMode eventChildMode = new EventChildMode();
        eventChildMode.setChildMode(isOpen);
        EventBus.getDefault().postSticky(eventChildMode);
    }

    /**
     * Rebuilds the same PendingIntent as scheduleVisibleAlarm (same receiver, action and request
     * code 0) so the cancel matches the scheduled alarm.
     */
    private void cancelVisibleAlarm() {
        AlarmManager alarmManager2 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intentVisible = new Intent(getActivity(), NightModeAlarmReceiver.class).setAction("night_mode_alarm_visible");
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getActivity(), 0, intentVisible, PendingIntent.FLAG_IMMUTABLE);
        alarmManager2.cancel(pendingIntent2);

    }

    /**
     * Same matching rule for the gone alarm: receiver, action "night_mode_alarm_gone" and request
     * code 1.
     */
    private void cancelGoneAlarm() {
        AlarmManager alarmManager2 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intentVisible = new Intent(getActivity(), NightModeAlarmReceiver.class).setAction("night_mode_alarm_gone");
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getActivity(), 1, intentVisible, PendingIntent.FLAG_IMMUTABLE);
        alarmManager2.cancel(pendingIntent2);
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Handlers run on the posting thread. Each one acts only while isDeviceReady reports status 0.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateNightModeImg(EventNightMode eventNightMode) {
        if (isDeviceReady()) {
            loadNightModeState();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateChildMode(DeviceManagerFragment.EventChildModeDevice eventChildModeDevice) {
        if (isDeviceReady()) {
            loadChildModeState();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void nightImageIsVisible(EventNightMode.Image imageEvent) {
        if (isDeviceReady()) {
            setNightImageVisible(imageEvent.getVisible() ? View.VISIBLE : View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                repeatingAlarmSet = true;
                if (!imageEvent.getVisible()) {
                    loadNightModeState();
                }
            }
        }
    }

    /**
     * Status 0 counts as ready. Other statuses make the event handlers above do nothing.
     */
    private boolean isDeviceReady() {
        return DeviceManager.getInstance().getDeviceStatus() == 0;
    }

    @Subscribe
    public void onEvent(OpenDrawerEvent event) {

        // The null checks cover an event that arrives before initViews has found the views.
        if (drawerLayout != null && menuLayout != null) {
            drawerLayout.openDrawer(menuLayout);
        }
    }

    @Subscribe
    public void onEvent(ChangeTabVisibilityEvent event) {
        // ll_tab may be absent in a subclass layout, in which case the event is ignored.
        View llTab = findViewById(R.id.ll_tab);
        if (llTab != null) {
            llTab.setVisibility(event.visibility);
        }
    }

    @Subscribe
    public void onEvent(StartFragmentEvent event) {
        // A ready fragment instance takes priority. The class and its arguments are used only when
        // no instance was given.
        if (event.getFragment() != null) {
            addFragment(event.getFragment());
        } else if (event.getFragmentClass() != null) {
            startFragmentWithArgs(event.getFragmentClass(), event.getFragmentArgs());
        }
    }

    /**
     * Marker event with no data; receiving it opens the side drawer.
     */
    public static class OpenDrawerEvent {

    }

    public static class ChangeTabVisibilityEvent {
        /**
         * A View visibility constant such as View.GONE, applied as-is to the tab bar.
         */
        public int visibility;

        public ChangeTabVisibilityEvent(int visibility) {
            this.visibility = visibility;
        }
    }


    /**
     * Each constructor fills one form, either an instance or a class with a Bundle. The fields of
     * the other form stay null, and onEvent uses that to pick how to start the fragment.
     */
    public static class StartFragmentEvent {

        public StartFragmentEvent(XYBaseActivityLikeFragment fragment) {
            this.fragment = fragment;
        }

        public StartFragmentEvent(Class<?> fragmentClass, Bundle bundle) {
            this.fragmentClass = fragmentClass;
            this.fragmentArgs = bundle;
        }

        private XYBaseActivityLikeFragment fragment;

        public XYBaseActivityLikeFragment getFragment() {
            return this.fragment;
        }
        private Class<?> fragmentClass;

        public Class<?> getFragmentClass() {
            return this.fragmentClass;
        }

        private Bundle fragmentArgs;

        public Bundle getFragmentArgs() {
            return this.fragmentArgs;
        }
    }


}
