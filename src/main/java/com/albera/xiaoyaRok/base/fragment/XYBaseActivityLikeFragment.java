/*
 * Common base for the app's full-screen fragments. It caches the host activity when that is an
 * XYBaseActivity and routes every fragment navigation call through it, returning null or doing
 * nothing when there is no such host or the host is finishing. It supplies the loading,
 * network-error and device-offline views, whose refresh button runs loadData again. loadData
 * itself can check the network and ping the current device before a subclass's onDeviceOnline
 * runs. On destroy it delivers finishArgs to the registered IFragmentFinish listener and hands the
 * fragment to the leak watcher.
 */
package com.albera.xiaoyaRok.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.util.LogUtil;
import com.squareup.leakcanary.RefWatcher;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

public abstract class XYBaseActivityLikeFragment extends BaseActivityLikeFragment
        implements View.OnClickListener, IXYBaseFragment, Lifeful {
    private static final String TAG = XYBaseActivityLikeFragment.class.getSimpleName();

    /**
     * Null when the host is not an XYBaseActivity, which turns every start and add method into a
     * no-op.
     */
    private XYBaseActivity activity;
    protected IFragmentFinish fragmentFinishListener;
    /**
     * Arguments from setFinishArgs, delivered once to fragmentFinishListener in onDestroy and then
     * dropped.
     */
    private Object[] finishArgs;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getActivity() != null && getActivity() instanceof XYBaseActivity) {
            activity = (XYBaseActivity) getActivity();
        }
        //防止点击下面被activity响应
        getView().setClickable(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Opens clazz through the host with arguments, request code, enter animation and finish
     * listener; returns the opened fragment, or null without a usable host.
     */
    public BaseActivityLikeFragment startFragment(Class<?> clazz, Bundle bundle,
                                                  int requestCode, int enterAnim, IFragmentFinish fragmentFinishListener) {
        if (activity != null && !activity.isFinishing()) {
            return activity.openFragment(clazz, bundle, requestCode, enterAnim, fragmentFinishListener);
        } else {
            return null;
        }
    }

    public BaseActivityLikeFragment startFragmentWithAnim(Class<?> clazz, int enterAnim, int exitAnim) {
        if (activity != null && !activity.isFinishing()) {
            return activity.openFragmentWithDefaults(clazz, enterAnim, exitAnim);
        } else {
            return null;
        }
    }

    /**
     * Adds an existing instance rather than a class; without a usable host it does nothing.
     */
    public void addFragment(XYBaseActivityLikeFragment fragment) {
        if (activity != null && !activity.isFinishing()) {
            activity.startFragment(fragment);
        }
    }

    /**
     * Shortcut for opening with request code 0, enter animation 0 and no finish listener.
     */
    public BaseActivityLikeFragment startFragmentWithArgs(Class<?> clazz, Bundle bundle) {
        if (activity != null && !activity.isFinishing()) {
            return activity.openFragment(clazz, bundle, 0, 0, null);
        } else {
            return null;
        }
    }

    @Override
    protected View getLoadingView() {
        return View.inflate(getActivity(), R.layout.view_loading, null);
    }

    @Override
    protected View getDeviceOfflineView() {
        View view;
        // Device type 0 uses skill_clock_list_device_offline and any other type uses the _car
        // variant. Both need a btn_refresh view, whose click reloads through onClick.
        if (DeviceManager.getInstance().getDeviceType() == 0) {
            view = View.inflate(getActivity(), R.layout.skill_clock_list_device_offline, null);
        } else {
            view = View.inflate(getActivity(), R.layout.skill_clock_list_device_offline_car, null);
        }
        view.findViewById(R.id.btn_refresh).setOnClickListener(this);
        return view;
    }

    @Override
    protected View getNetworkErrorView() {
        View view = View.inflate(getActivity(), R.layout.view_network_error, null);
        view.findViewById(R.id.btn_refresh).setOnClickListener(this);
        return view;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    /**
     * Unchecked cast to the caller's type: a missing view stays null, and a wrong type fails only
     * where the result is used.
     */
    protected <T extends View> T findViewSafe(int id) {
        View view = findViewById(id);
        return (T) view;
    }

    public void setFragmentFinishListener(IFragmentFinish fragmentFinishListener) {
        this.fragmentFinishListener = fragmentFinishListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener receives the concrete class and finishArgs (possibly null) before both are
        // cleared, so it is notified at most once per fragment.
        if (fragmentFinishListener != null) {
            fragmentFinishListener.onFinish(getClass(), finishArgs);
            finishArgs = null;
        }
        fragmentFinishListener = null;
        // Leak watching runs only when the application provides a RefWatcher.
        RefWatcher refWatcher = XYApplication.getRefWatcher(XYApplication.getMyApplicationContext());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setFinishArgs(Object... args) {
        this.finishArgs = args;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            loadData();
        }
    }

    @Override
    public boolean isAlive() {
        Activity activity = getActivity();
        // False once the fragment is detached or its activity is finishing or destroyed.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Off by default, and then loadData does nothing at all; subclasses return true to get the
     * ping flow.
     */
    protected boolean shouldPingDevice() {
        return false;
    }

    protected void onDeviceOnline() {
        // Implementations in subclasses
    }

    @Override
    protected void loadData() {
        // Shows LOADING, then NETWOEKERROR when offline, DEVICEOFFLINE when there is no current
        // device, and otherwise pings that device. A true result calls onDeviceOnline on the
        // callback's thread without posting to the UI thread, and this method does not leave the
        // LOADING state itself. A false result or a failure posts DEVICEOFFLINE. Results that
        // arrive after the fragment is detached are ignored.
        if (shouldPingDevice()) {
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
            if (!NetUtil.isNetworkConnected()) {
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
            } else if (QualerixDeviceManager.getInstance().getCurrentDevice() != null) {
                QualerixDeviceManager.getInstance().pingDevice(QualerixDeviceManager.getInstance().getCurrentDevice(), new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean arg) {
                        if (getActivity() != null) {
                            if (arg) {
                                onDeviceOnline();
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.DEVICEOFFLINE);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (getActivity() != null) {
                            LogUtil.log(TAG, "pingDevice onFail" + message);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.DEVICEOFFLINE);
                                }
                            });
                        }
                    }
                });
            } else {
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.DEVICEOFFLINE);
            }
        }
    }
}
