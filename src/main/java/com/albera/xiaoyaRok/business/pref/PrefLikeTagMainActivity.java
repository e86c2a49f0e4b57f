/*
 * Hosts PrefLikeTagFragment and provides the static entry that chooses between the tag picker and
 * XYMainActivity. openPrefLikeTag opens the picker only when the device type is 0 and initialize
 * emits true. Otherwise, or if initialize fails, it opens the main screen. In each branch entryEnd
 * runs just after the activity start is requested, unless the fragment's lifecycle ends the
 * subscription first.
 */
package com.albera.xiaoyaRok.business.pref;

import android.content.Context;
import android.os.Bundle;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.QualerixApiManager;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

public class PrefLikeTagMainActivity extends XYBaseActivity {
    @Override
    public BaseFragment getTopFragment() {
        // Returns prefFragment, which stays null until onCreate assigns it.
        return initManageFragment();
    }

    @Override
    public void onResult(Object result) {

    }


    public static void openPrefLikeTag(XYBaseActivityLikeFragment fragment,Runnable entryEnd) {
        // Any other device type goes straight to the main screen.
        if (DeviceManager.getInstance().getDeviceType() == 0) {
            QualerixApiManager.getInstance().initialize()
                    .compose(fragment.bindToLifecycle())
                    .subscribe((b) -> {
                        if (b) {
                            ActivityUtil.startActivity(fragment.getContext(),PrefLikeTagMainActivity.class);
                            entryEnd.run();
                        } else {
                            openMainAndRun(fragment.getContext(),entryEnd);
                        }
                    },e -> openMainAndRun(fragment.getContext(),entryEnd));
        } else {
            openMainAndRun(fragment.getContext(),entryEnd);
        }
    }
    public static void openMainAndRun(Context context,Runnable r) {
        ActivityUtil.startActivity(context,XYMainActivity.class);
        // r runs right after the start is requested, not after the new activity appears.
        r.run();
    }

    private PrefLikeTagFragment prefFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefFragment = new PrefLikeTagFragment();
        // A new fragment is created and placed in fra_home on each onCreate.
        replaceFragment(R.id.fra_home,prefFragment);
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
        return prefFragment;
    }
}
