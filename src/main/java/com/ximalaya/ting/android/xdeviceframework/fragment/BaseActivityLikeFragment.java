/*
 * Fragments that act like activities, opened on and closed from the stack a ManageFragment hosts.
 * startFragment finds the host (the parent first, then a sibling) and pushes a new instance of a
 * class. finishFragment pops this page when its parent is the host, and otherwise finishes the
 * whole activity. setLoading maps a flag onto the base class's load states.
 */
package com.ximalaya.ting.android.xdeviceframework.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A page that behaves like an activity: it is started on the ManageFragment stack and finishes
 * itself. A page outside a stack (the activity's root page) finishes its activity.
 */
public abstract class BaseActivityLikeFragment extends BaseFragment {

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Opens a new page of the class on the stack; null when there is no stack or the class cannot
     * be made.
     */
    public BaseActivityLikeFragment startFragment(Class<?> clazz, int enterAnim, int exitAnim) {
        // Without a host, nothing is opened and the caller gets null.
        ManageFragment manageFragment = getManageFragment();
        if (manageFragment == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor. A class that is not a
            // BaseActivityLikeFragment throws ClassCastException; it is caught, like instantiation
            // errors, and null is returned.
            BaseActivityLikeFragment fragment = (BaseActivityLikeFragment) clazz.newInstance();
            manageFragment.startFragment(fragment, enterAnim, exitAnim);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private ManageFragment getManageFragment() {
        // A page opened by the host is a child of it, so the parent is checked first.
        if (getParentFragment() instanceof ManageFragment) {
            return (ManageFragment) getParentFragment();
        }
        // Otherwise the first ManageFragment in this fragment's own manager is used, which lets a
        // page sitting beside the host start pages on it.
        if (getFragmentManager() != null) {
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof ManageFragment) {
                    return (ManageFragment) fragment;
                }
            }
        }
        return null;
    }

    public void finish() {
        finishFragment();
    }

    public void finishFragment() {
        finishFragment(false);
    }

    protected void finishFragment(boolean isShowAni) {
        // Only a page whose parent is the host is popped. A page that found the host as a sibling
        // finishes the activity instead.
        if (getParentFragment() instanceof ManageFragment) {
            ((ManageFragment) getParentFragment()).removeFragmentFromStacks(this, isShowAni);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Shows the loading overlay, or removes the overlays.
     */
    public void setLoading(boolean loading) {
        // true maps to LOADING and false to OK, so clearing the flag removes every overlay, not
        // only the loading one.
        onPageLoadingCompleted(loading ? LoadCompleteType.LOADING : LoadCompleteType.OK);
    }
}
