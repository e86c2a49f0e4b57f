/*
 * Hosts the device-type selection screen. onCreate builds a ProductFragment, hands it the boolean
 * extra "add_device_key" (false when the extra is absent), logs a page view and places the
 * fragment in fra_home. Its @Subscribe handlers finish the activity on a JumpIntoMainActivityEvent
 * or on a ConnectDeviceCompleteEvent, which RecommendSubscribeFragment posts when it finishes with
 * animation.
 */
package com.albera.xiaoyaRok.business.productSelect;

import android.content.Intent;
import android.os.Bundle;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.xiaoya.usertracker.UserTracking;

import org.greenrobot.eventbus.Subscribe;

/**
 * @ClassName: ProductActivity
 * @Description: 选择小雅设备类型
 */
public class ProductActivity extends XYBaseActivity {

    private ProductFragment productFragment;

    /**
     * Returns the same fragment as getProductFragment, which stays null until onCreate assigns it.
     */
    @Override
    public BaseFragment getTopFragment() {
        return getProductFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
        }
        productFragment = new ProductFragment();
        // With no extras, the fragment keeps its own default of false.
        if (bundle != null) {
            productFragment.setAddDevice(bundle.getBoolean("add_device_key", false));
        }
        new UserTracking("add_device").trackEvent("pageView");
        replaceFragment(R.id.fra_home, productFragment);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getManageFragmentLayoutId() {
        return R.id.fra_manage;
    }

    public BaseActivityLikeFragment getProductFragment() {
        return productFragment;
    }

    /**
     * Any result delivered to this activity sends the user back to home through
     * ActivityUtil.returnToHome, passing true.
     */
    @Override
    public void onResult(Object data) {
        ActivityUtil.returnToHome(ProductActivity.this, true);
    }

    /**
     * 收到进入主页事件, 直接结束本Activity
     */
    @Subscribe
    public void onJumpIntoMainActivity(XYMainActivity.JumpIntoMainActivityEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(ConnectDeviceCompleteEvent event) {
        finish();
    }

    public static class ConnectDeviceCompleteEvent {
    }

}
