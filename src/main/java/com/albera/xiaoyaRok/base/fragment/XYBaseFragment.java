/*
 * Plain-fragment counterpart of XYBaseActivityLikeFragment's page states. It inflates the same
 * loading, network-error and device-offline views and wires their btn_refresh to loadData. It
 * supplies no no-content view and reports itself alive only while attached to an activity that is
 * neither finishing nor destroyed.
 */
package com.albera.xiaoyaRok.base.fragment;

import android.app.Activity;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

public abstract class XYBaseFragment extends BaseFragment
        implements View.OnClickListener, Lifeful {

    @Override
    protected View getLoadingView() {
        return View.inflate(getActivity(), R.layout.view_loading, null);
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

    @Override
    protected View getDeviceOfflineView() {
        View view;
        // Device type 0 gets the standard offline layout and every other type gets the _car
        // layout.
        if (DeviceManager.getInstance().getDeviceType() == 0) {
            view = View.inflate(getActivity(), R.layout.skill_clock_list_device_offline, null);
        } else {
            view = View.inflate(getActivity(), R.layout.skill_clock_list_device_offline_car, null);
        }
        view.findViewById(R.id.btn_refresh).setOnClickListener(this);
        return view;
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
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }
}
