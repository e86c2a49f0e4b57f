/*
 * Hosts the home page in an IOTWebVIew inside a fragment whose menu button either steps back in
 * the page history or asks for the drawer to open. initUi clears the web cache, reads the home URL
 * and gives the container layout to the web view, so page touches can stop that layout from
 * intercepting them. loadData then reloads the URL on every onResume, or reports a network error
 * when offline. A red dot on the menu button follows sticky IsNotSetMusicTagsEvent events, but
 * only for device type 0.
 */
package com.albera.xiaoyaRok.business.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseFragment;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.business.main.MiniMainFragment;
import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;
import com.ximalaya.ting.android.xdeviceframework.view.RedDotView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IOTFragment extends XYBaseFragment implements View.OnClickListener {

    private String homeUrl;

    private IOTWebVIew webView;
    private LinearLayout containerLayout;
    private RedDotView redDot;
    private boolean pageLoaded;

    /**
     * Returning true tells the base class that this fragment uses EventBus; onEvent below is its
     * subscriber.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This screen has no loading, network-error or empty-content views, so the base class gets
     * null for all three.
     */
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

    @Override
    protected void initUi(Bundle savedInstanceState) {
        attachRedDot(findViewById(R.id.iv_menu_btn));
        // 初始化WebView
        webView = (IOTWebVIew) findViewById(R.id.wv);
        // Passing true also drops disk files, so each setup starts without cached pages.
        webView.clearCache(true);
        homeUrl = BaseConstant.getHomeUrl();
        containerLayout = (LinearLayout) findViewById(R.id.ll_iot);
        // Lets the web view ask this layout not to intercept touches while the page handles a
        // gesture.
        webView.setDisallowInterceptTouchEventView(containerLayout);
    }

    private void attachRedDot(View target) {
        redDot = new RedDotView(getContext());
        redDot.setTargetView(target, 0, 0);
        // Hidden until a music-tags event says otherwise.
        redDot.setRedBotVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling loadData here reloads the home page each time the fragment resumes, not only
        // when it is first shown.
        loadData();
    }

    public void setRedDotVisible(boolean isVisible) {
        if (DeviceManager.getInstance().getDeviceType() == 0
                && getContainerView() != null) {
            // The change is applied one second later through the container's message queue; the
            // null check covers the case where initUi has not attached a dot.
            getContainerView().postDelayed(() -> {
                if (redDot != null) {
                    redDot.setRedBotVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            }, 1000L);
        }
    }

    /**
     * Because the subscription is sticky, the last posted event is also delivered at registration,
     * so the dot reflects a state reported before this fragment existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MiniMainFragment.IsNotSetMusicTagsEvent event) {
        if (DeviceManager.getInstance().getDeviceType() == 0) {
            setRedDotVisible(event.getNotSetMusicTags());
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        if (!NetUtil.isNetworkConnected()) {
            // Offline, the page is not loaded and the base class is told that loading ended in a
            // network error; an empty homeUrl leads to no action at all.
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
        } else if (!TextUtils.isEmpty(homeUrl)) {
            pageLoaded = false;
            webView.loadUrl(homeUrl);
        }
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_family;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                // The menu button doubles as back navigation inside the page; only at the first
                // history entry does it post the drawer request.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    EventBus.getDefault().post(new MainFragment.OpenDrawerEvent());
                }
                break;
            default:
                break;
        }
    }
}
