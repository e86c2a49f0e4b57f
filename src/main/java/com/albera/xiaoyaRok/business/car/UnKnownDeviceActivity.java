/*
 * Activity that hosts UnknownDeviceFragment. onCreate creates the fragment and places it in
 * fra_home, and the same instance is returned as both the top fragment and the manage fragment.
 * The content layout is activity_main, with fra_manage as the manage container.
 */
package com.albera.xiaoyaRok.business.car;

import android.os.Bundle;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.business.car.wifiset.UnknownDeviceFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

public class UnKnownDeviceActivity extends XYBaseActivity {

    private UnknownDeviceFragment deviceFragment;


    @Override
    public BaseFragment getTopFragment() {
        // This returns null if it is called before onCreate has created deviceFragment.
        return initManageFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceFragment = new UnknownDeviceFragment();
        replaceFragment(R.id.fra_home, deviceFragment);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getManageFragmentLayoutId() {
        return R.id.fra_manage;
    }

    public BaseActivityLikeFragment initManageFragment() {
        return deviceFragment;
    }

    @Override
    public void onResult(Object data) {

    }
}
