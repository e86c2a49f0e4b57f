/*
 * Chooses the first network-setup screen from the launching intent and holds it in fra_home, while
 * later steps go on the fra_manage stack. The speaker flow gets AddBluFragment in mode 1 when only
 * a bound speaker's network is switched, and mode 0 otherwise. Any other device type gets
 * CarPowerFragment with the whole extras bundle. The activity closes itself when the main screen
 * opens or a device connection completes, events that reach it through EventBus.
 */
package com.albera.xiaoyaRok.business.wifiset;

import android.content.Intent;
import android.os.Bundle;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.business.car.wifiset.CarPowerFragment;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.business.productSelect.ProductActivity;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the network setup steps. Extras: "deviceTypeKey" (0 speaker, 1 and 2 car), "addBluType"
 * (true: switch the network of a bound speaker) and "EXTRA_CONNECT_TYPE" (car flow). The speaker
 * starts at AddBluFragment, the car at CarPowerFragment; later steps go on the managed stack.
 */
public class NetSetActivity extends XYBaseActivity {

    private BaseActivityLikeFragment firstStep;
    private boolean addBluType;

    @Override
    public BaseFragment getTopFragment() {
        return firstStep;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent or extras the defaults apply: the speaker flow, for a new speaker.
        Bundle bundle = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        addBluType = bundle.getBoolean("addBluType", false);
        // Every value other than 0 takes the car path, not only 1 and 2.
        if (bundle.getInt("deviceTypeKey", 0) == 0) {
            AddBluFragment fragment = new AddBluFragment();
            fragment.setMode(addBluType ? 1 : 0);
            firstStep = fragment;
        } else {
            firstStep = new CarPowerFragment();
            // Passing the whole bundle lets the car fragment read EXTRA_CONNECT_TYPE and
            // deviceTypeKey itself.
            firstStep.setArguments(bundle);
        }
        replaceFragment(R.id.fra_home, firstStep);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getManageFragmentLayoutId() {
        return R.id.fra_manage;
    }

    /**
     * After the speaker is online: true when only the network of a bound speaker was switched,
     * so the main screen opens; false for a new speaker, whose setup goes on to the
     * recommendations.
     */
    public boolean initManageFragment() {
        return addBluType;
    }

    @Override
    public void onResult(Object data) {
        // Any result sent to this activity ends the setup by returning to the home screen.
        ActivityUtil.returnToHome(NetSetActivity.this, true);
    }

    @Subscribe
    public void onJumpIntoMainActivity(XYMainActivity.JumpIntoMainActivityEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(ProductActivity.ConnectDeviceCompleteEvent event) {
        finish();
    }
}
