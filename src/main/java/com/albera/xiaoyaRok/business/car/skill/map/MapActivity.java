/*
 * Hosts MapFragment in the activity_main layout, placing it in fra_home and reporting it as the
 * top and managing fragment. Before that, it gives the AMap search SDK the privacy state. Any
 * result delivered to the activity sends the user back home.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.os.Bundle;

import com.amap.api.services.core.ServiceSettings;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

public class MapActivity extends XYBaseActivity{

    private BaseActivityLikeFragment mapFragment;

    @Override
    public BaseFragment getTopFragment() {
        // Always returns the map fragment, whatever pages were pushed since; it is null until
        // onCreate assigns it.
        return initManageFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search SDK answers only once told that the privacy terms were shown and whether they
        // were accepted (SplashActivity asks before anything else).
        ServiceSettings.updatePrivacyShow(this, true, true);
        // The stored flag defaults to false, so until agreement is saved the SDK is told the terms
        // were not accepted.
        ServiceSettings.updatePrivacyAgree(this, SharedPreferenceManager.getBoolean("isAgreePrivacyAgreement", Boolean.valueOf(false)));

        mapFragment=new MapFragment();
        replaceFragment(R.id.fra_home, mapFragment);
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
        return mapFragment;
    }

    @Override
    public void onResult(Object result) {
        // The result itself is ignored; any result ends the map flow by returning home through
        // ActivityUtil.
        ActivityUtil.returnToHome(this, true);
    }
}
