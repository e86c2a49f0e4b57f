/*
 * Hosts RecommendSubscribeFragment in the fra_home container of activity_main, uses fra_manage as
 * the managed-fragment layout, and ignores any result passed back through onResult.
 */
package com.albera.xiaoyaRok.business.recommendSub;

import android.os.Bundle;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

public class RecommendSubActivity extends XYBaseActivity {

    private RecommendSubscribeFragment fragment;

    /**
     * Returns the hosted fragment, which is null until onCreate creates it and puts it in
     * fra_home.
     */
    @Override
    public BaseFragment getTopFragment() {
        return getSubscribeFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment is created on each onCreate.
        fragment = new RecommendSubscribeFragment();
        replaceFragment(R.id.fra_home, fragment);
    }

    @Override
    protected int getContentLayoutId() {

        return R.layout.activity_main;
    }


    @Override
    protected int getManageFragmentLayoutId() {

        return R.id.fra_manage;
    }

    public BaseActivityLikeFragment getSubscribeFragment() {

        return fragment;
    }

    @Override
    public void onResult(Object data) {

    }
}
