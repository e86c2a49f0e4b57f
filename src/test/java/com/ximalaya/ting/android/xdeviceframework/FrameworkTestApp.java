/*
 * Supplies the application and hosts the framework tests run on. Host puts a ManageFragment into
 * its layout's container when created, and tests push pages onto that stack. Page is a
 * BaseActivityLikeFragment with no UI, listeners or data and with null state views; it counts
 * resumes and runs an optional hook on destroy. NextPage is a distinct subclass, so a page can be
 * opened by class.
 */
package com.ximalaya.ting.android.xdeviceframework;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.xdeviceframework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.ManageFragment;

/**
 * The framework's own application for its tests (the app's application is another area's), with a
 * host activity that holds a ManageFragment stack and a plain page.
 */
public class FrameworkTestApp extends BaseApplication {

    /**
     * Nothing to initialise; each test sets up what it needs.
     */
    @Override
    public void initApp() {
    }

    public static class Host extends BaseFragmentActivity {
        public final ManageFragment manageFragment = new ManageFragment();
        /**
         * Returned as the top fragment; nothing here assigns it, so it stays null unless a test
         * sets it.
         */
        public BaseFragment top;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The stack fragment goes into the container during onCreate, so it exists by the time
            // Robolectric's setupActivity returns.
            replaceFragment(R.id.manage_fragment_container, manageFragment);
        }

        @Override
        public int getContainerLayoutId() {
            return R.layout.framework_manage_fragment;
        }

        @Override
        public BaseFragment getTopFragment() {
            return top;
        }
    }

    public static class Page extends BaseActivityLikeFragment {
        /**
         * Incremented on each onMyResume, so tests compare the count before and after a stack
         * change.
         */
        public int resumed;
        public Runnable onDestroy;

        @Override
        public int getContainerLayoutId() {
            return R.layout.framework_manage_fragment;
        }

        @Override
        public void onMyResume() {
            super.onMyResume();
            resumed++;
        }

        @Override
        public void onDestroy() {
            // The hook runs after the base class's onDestroy.
            super.onDestroy();
            if (onDestroy != null) {
                onDestroy.run();
            }
        }

        @Override
        protected View getLoadingView() {
            // The state views are null here; PageStateTest overrides them to see the overlays.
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
    }

    public static class NextPage extends Page {
    }
}
