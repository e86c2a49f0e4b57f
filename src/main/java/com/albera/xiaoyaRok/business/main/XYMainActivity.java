/*
 * Picks the main fragment once in onCreate from DeviceManager's device type, installs it in
 * fra_home and serves it as both the top and the managing fragment. Links on the launch intent are
 * dispatched after the first layout pass, and later ones from onNewIntent. An invalid login,
 * unbinding and binding to another account all leave this screen, either for the entry page or for
 * a fresh task started at the splash.
 */
package com.albera.xiaoyaRok.business.main;

import android.content.Intent;
import android.os.Bundle;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.business.car.CarMainFragment;
import com.albera.xiaoyaRok.business.logIn.SplashActivity;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.xiaoya.router.IXyRouter;
import com.ximalaya.xiaoya.router.service.push.IPushDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home of a signed-in user with a device: hosts the main screen of the device's type (the car
 * one for types 1 and 2, the speaker one otherwise) and hands links (xiaoya://…) it is opened
 * with to the push dispatcher.
 */
public class XYMainActivity extends XYBaseActivity {

    /** Posted when the main screen opens; the setup and product screens close on it. */
    public static class JumpIntoMainActivityEvent {
    }

    /** Posted when the current device turned out to be bound to another account. */
    public static class DeviceBindedEvent {
    }

    /**
     * Null until onCreate runs, so getTopFragment and initManageFragment return null before that.
     */
    private MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int deviceType = DeviceManager.getInstance().getDeviceType();
        // For example, type 2 gives CarMainFragment, and type 0 or 3 gives MiniMainFragment.
        mainFragment = deviceType == 1 || deviceType == 2 ? new CarMainFragment() : new MiniMainFragment();
        replaceFragment(R.id.fra_home, mainFragment);
        EventBus.getDefault().post(new JumpIntoMainActivityEvent());
        // After the fragment stack is in place, so pages the link opens have a host.
        getWindow().getDecorView().post(() -> dispatchLink(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the new intent is dispatched; getIntent still returns the launch intent here, since
        // setIntent is not called.
        dispatchLink(intent);
    }

    private void dispatchLink(Intent intent) {
        // Only intents that carry a data URI are handed on; plain launches do nothing.
        if (intent != null && intent.getData() != null) {
            IXyRouter.getInstance().getService(IPushDispatcher.class).dispatchByIntent(this, intent);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getManageFragmentLayoutId() {
        return R.id.fra_manage;
    }

    @Override
    public BaseFragment getTopFragment() {
        return mainFragment;
    }

    public BaseActivityLikeFragment initManageFragment() {
        return mainFragment;
    }

    /** The login became invalid: back to the entry page with the "logged in elsewhere" notice. */
    @Override
    public void onResult(Object data) {
        ActivityUtil.returnToHome(this, true);
    }

    @Override
    protected void onDeviceUnbound() {
        restart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBinded(DeviceBindedEvent event) {
        restart();
    }

    /** Starts over from the splash, which picks the device again. */
    private void restart() {
        Bundle bundle = new Bundle();
        bundle.putInt("homeViewKey", 0);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so going back from the
        // splash cannot return to this screen.
        ActivityUtil.startActivityWithFlags(this, SplashActivity.class, bundle,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }
}
