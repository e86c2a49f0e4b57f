/*
 * Contract for an activity that hosts a stack of activity-like fragments: pushing a built
 * fragment, opening one by class with arguments, animations and finish callback, and reading the
 * top fragment.
 */
package com.albera.xiaoyaRok.base.activity;

import android.os.Bundle;

import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

public interface IFragmentManageActivity extends IMainActivity {
    void startFragment(BaseActivityLikeFragment fragment);
    BaseActivityLikeFragment openFragment(Class<?> c, Bundle args, int enterAnim, int exitAnim, IFragmentFinish fragmentFinishListener);
    BaseFragment getTopFragment();
}
