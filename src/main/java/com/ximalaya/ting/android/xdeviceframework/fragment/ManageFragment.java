/*
 * Keeps a stack of pages in its child fragment manager over one container. startFragment hides the
 * current top, adds the new page and pushes a weak reference. removeFragmentFromStacks pulls a
 * page out and shows the page below when the top was removed. onBackPressed gives the top page the
 * first chance to handle back and otherwise pops it. Every change is skipped unless this fragment
 * is added, because its child manager is unusable before that.
 */
package com.ximalaya.ting.android.xdeviceframework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ximalaya.ting.android.xdeviceframework.R;
import com.ximalaya.ting.android.xdeviceframework.util.CheckHashCodeAndEqualWeakReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a stack of BaseActivityLikeFragment pages over an activity: each started page is added on
 * top and the page below is hidden; removing the top shows the page below again.
 */
public class ManageFragment extends BaseFragment {

    /**
     * The last entry is the top. Entries are weak, so a collected page leaves an entry whose get()
     * is null, which makes the top read as null. This list is public; edits made outside bypass
     * the transactions below.
     */
    public List<CheckHashCodeAndEqualWeakReference<Fragment>> mStacks = new ArrayList<>();

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_manage_fragment;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected View getDeviceOfflineView() {
        return null;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Puts the fragment on top of the stack; animation ids of 0 or less mean none.
     */
    public void startFragment(BaseActivityLikeFragment fragment, int enterAnim, int exitAnim) {
        // Before attach, the child manager cannot commit, so the call is a no-op.
        if (fragment == null || !isAdded()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Math.max turns a negative id into 0, meaning no animation for that side. For example,
        // (enter, -1) becomes (enter, 0), and (0, 0) skips the call.
        if (enterAnim > 0 || exitAnim > 0) {
            ft.setCustomAnimations(Math.max(enterAnim, 0), Math.max(exitAnim, 0));
        }
        // The top is read before the push, so it is the page being covered, not the new one.
        Fragment top = getTopStackFragment();
        if (top != null) {
            ft.hide(top);
        }
        ft.add(R.id.manage_fragment_container, fragment);
        ft.commitAllowingStateLoss();
        // The commit runs later, while the push happens now, so the stack already lists the page
        // before the page is attached.
        mStacks.add(new CheckHashCodeAndEqualWeakReference<Fragment>(fragment));
    }

    private Fragment getTopStackFragment() {
        // Null both when the stack is empty and when the top page has been collected.
        return mStacks.isEmpty() ? null : mStacks.get(mStacks.size() - 1).get();
    }

    public void removeTopFragment() {
        Fragment top = getTopStackFragment();
        if (top != null) {
            removeFragmentFromStacks(top, true);
        }
    }

    /**
     * Removes the fragment from the stack; when it was the top, the page below is shown again.
     * The flag tells whether the removal is animated; pages carry no exit animation of their own, so
     * both removals look the same.
     */
    public void removeFragmentFromStacks(Fragment fragment, boolean isShowAni) {
        // A fresh wrapper finds the stored entry because equals compares referents by identity.
        int index = mStacks.indexOf(new CheckHashCodeAndEqualWeakReference<>(fragment));
        if (index < 0 || !isAdded()) {
            return;
        }
        // Computed before removal. When a middle page is removed, the page above it stays on top
        // and visible, so nothing needs to be shown.
        boolean wasTop = index == mStacks.size() - 1;
        mStacks.remove(index);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(fragment);
        Fragment top = getTopStackFragment();
        // With isShowAni true or false the transaction is the same.
        if (wasTop && top != null) {
            ft.show(top);
        }
        ft.commitAllowingStateLoss();
    }

    public void clearAllFragmentFromStacks() {
        if (mStacks.isEmpty() || !isAdded()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Entries whose page was already collected are skipped, but the list is still cleared.
        for (CheckHashCodeAndEqualWeakReference<Fragment> reference : mStacks) {
            if (reference.get() != null) {
                ft.remove(reference.get());
            }
        }
        mStacks.clear();
        ft.commitAllowingStateLoss();
    }

    /**
     * The top page handles back first; if it does not, it is removed. False when the stack is empty.
     */
    @Override
    public boolean onBackPressed() {
        Fragment top = getTopStackFragment();
        if (top == null) {
            return false;
        }
        // A top that is not a BaseFragment is always popped. The method returns true whether the
        // page handled back or was removed.
        if (!(top instanceof BaseFragment && ((BaseFragment) top).onBackPressed())) {
            removeFragmentFromStacks(top, true);
        }
        return true;
    }
}
