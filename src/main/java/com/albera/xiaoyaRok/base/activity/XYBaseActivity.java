/*
 * Base activity that inflates a subclass content layout into a shared container and, if the
 * subclass gives a container id, hosts a ManageFragment holding a stack of activity-like
 * fragments. Opening, popping, clearing and back handling all go through that ManageFragment and
 * do nothing when none was created. The activity registers with QualerixEventHandler and EventBus
 * on create and unregisters on destroy, and an EventBus event about the device being bound
 * elsewhere shows a dialog that ends in the onDeviceUnbound hook. Lifeful's isAlive reports
 * whether the activity is still usable.
 */
package com.albera.xiaoyaRok.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.manager.qualerixSdk.ChannelMessageDispatcher;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.xdeviceframework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.ManageFragment;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class XYBaseActivity extends BaseFragmentActivity implements IFragmentManageActivity, Lifeful,
        QualerixEventHandler.QualerixEventCallBack {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The content is inflated before the ManageFragment is placed, so a container id that
        // lives inside the content layout already exists.
        initContentLayout();
        initManageFragment();
        // Both registrations are undone in onDestroy; skipping that would leave the dispatcher and
        // EventBus holding this destroyed activity.
        QualerixEventHandler.getInstance().addLoginInvalidCallback(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QualerixEventHandler.getInstance().removeLoginInvalidCallback(this);
        EventBus.getDefault().unregister(this);
    }

    private ManageFragment manageFragment;

    /**
     * The default id of -1 means no ManageFragment, in which case every stack method below returns
     * without effect and openFragment returns null.
     */
    private void initManageFragment() {
        if (getManageFragmentLayoutId() != -1) {
            manageFragment = new ManageFragment();
            replaceFragment(getManageFragmentLayoutId(), manageFragment);
        }
    }

    public ManageFragment getManageFragment() {
        return manageFragment;
    }

    private void initContentLayout() {
        FrameLayout contentFL = findViewById(R.id.layout_content_fl);
        LayoutInflater.from(this).inflate(getContentLayoutId(), contentFL);
    }

    public BaseActivityLikeFragment openFragmentWithDefaults(Class<?> c, int enterAnim, int exitAnim) {
        return openFragment(c, null, enterAnim, exitAnim, null);
    }

    @Override
    public void startFragment(BaseActivityLikeFragment fragment) {
        startManagedFragment(fragment, 0, 0);
    }

    /**
     * 启动被Manage管理的Fragment
     */
    public void startManagedFragment(BaseActivityLikeFragment fragment, int enterAnim, int exitAnim) {
        if (manageFragment != null && manageFragment.isAddFix()) {
            manageFragment.startFragment(fragment, enterAnim, exitAnim);
        }
    }

    public void popTopFragment() {
        if (manageFragment != null) {
            manageFragment.removeTopFragment();
        }
    }

    @Override
    public void removeFragmentFromManageFragment(Fragment fragment) {
        removeFragmentFromStack(fragment, false);
    }

    public void removeFragmentFromStack(Fragment fragment, boolean flag) {
        if (manageFragment != null) {
            manageFragment.removeFragmentFromStacks(fragment,false);
        }
    }

    public void clearFragmentStacks() {
        if (manageFragment != null) {
            manageFragment.clearAllFragmentFromStacks();
        }
    }

    /**
     * Removes the numOfPops-1 entries just below the top and then pops the top. For example, size
     * 5 with numOfPops 3 removes positions 3 and 2, then the top at 4. A count larger than the
     * stack, or 0, does nothing.
     */
    public void popFragments(int numOfPops) {
        if (manageFragment != null) {
            int size = manageFragment.mStacks.size();
            // A count of 1 skips the loop below and only pops the top.
            if (size < numOfPops || numOfPops <= 0) {
                return;
            }
            for (int index = 2; index <= numOfPops; index++) {
                // Index size-index walks downward from just below the top; entries whose get()
                // returns null are skipped instead of removed.
                Fragment fragment = manageFragment.mStacks.get(size-index).get();
                if (fragment != null) {
                    removeFragmentFromManageFragment(fragment);
                }
            }
            popTopFragment();
        }
    }

    /**
     * 从栈顶向下查找指定类型的Fragment，并按其位置弹出堆栈中的Fragment
     * @param currentFragment 要查找的Fragment类型
     */
    public void popToFragment(Class<?> currentFragment) {
        if (manageFragment != null) {
            int i = 0;
            while (true) {
                int size = manageFragment.mStacks.size();
                // The search also ends when i passes the last position, so a class not in the
                // stack changes nothing.
                if (size <= 0 || size < i) {
                    break;
                }
                if (size - 1 - i < 0 || size - 1 - i >= size) {
                    break;
                }
                Fragment fragment = manageFragment.mStacks.get(size-1-i).get();
                // A cleared entry ends the search instead of being skipped.
                if (fragment == null) {
                    break;
                } else if (fragment.getClass().getSimpleName().equals(currentFragment.getSimpleName())) {
                    popFragments(i);
                    break;
                }
                i ++;
            }
        }
    }

    @Override
    public BaseActivityLikeFragment openFragment(Class<?> c, Bundle args, int enterAnim, int exitAnim, IFragmentFinish fragmentFinishListener) {
        if (manageFragment != null && manageFragment.isAdded()) {
            BaseActivityLikeFragment fragment = null;
            try {
                Object object = c.newInstance();
                if (object != null && object instanceof XYBaseActivityLikeFragment) {
                    fragment = (BaseActivityLikeFragment) object;
                } else {
                    fragment = null;
                }
                if (fragment != null && args != null) {
                    fragment.setArguments(args);
                }
                if (fragmentFinishListener != null) {
                    ((XYBaseActivityLikeFragment)fragment).setFragmentFinishListener(fragmentFinishListener);
                }
                if (fragment != null) {
                    manageFragment.startFragment(fragment, enterAnim, exitAnim);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return fragment;
        }
        return null;
    }

    public boolean handleBackPressed() {
        if (manageFragment != null && manageFragment.onBackPressed()) {
            // When the ManageFragment consumed back and its stack is now empty, the top fragment's
            // onResume is called directly, since it becomes visible again without its own
            // lifecycle resume.
            if(manageFragment.mStacks.size() == 0 && getTopFragment() != null){
                getTopFragment().onResume();
            }
            return true;
        } else {
            // Without a consuming ManageFragment, the top fragment gets the back press next.
            if (getTopFragment() != null && getTopFragment().onBackPressed()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back presses during finishing are ignored; the default behaviour runs only when neither
        // the stack nor the top fragment consumed the press.
        if (!isFinishing()) {
            if (!handleBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_base_layout;
    }
    /**
     * 获取ManageFragment的容器id，返回-1时不创建ManageFragment
     * @return resId
     */
    protected int getManageFragmentLayoutId() {
        return -1;
    }
    /**
     * 获取内容区域布局
     * @return resId
     */
    protected abstract int getContentLayoutId();

    /**
     * Delivered on the main thread to every registered instance, so the top-activity check keeps
     * the dialog to the activity ActivityUtil reports as top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBluState(ChannelMessageDispatcher.DeviceBIndChangeEvent event) {
        if (ActivityUtil.isActivityTop(this.getClass(), this)) {
            // The first setOkBtn sets the button label and the second sets its callback, which
            // calls onDeviceUnbound.
            new DialogBuilder(this).setMessage("您的设备已被其他账号绑定").setTitle("提示").setOkBtn("我知道了").setOkBtn(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    onDeviceUnbound();
                }
            }).showWarning();
        }
    }

    @Override
    public boolean isAlive() {
        // False as soon as finishing starts, not only after destruction.
        return !(isDestroyed() || isFinishing());
    }

    /**
     * Empty hook that subclasses override to react after the user acknowledges the bind-change
     * dialog.
     */
    protected void onDeviceUnbound() {

    }
}
