/*
 * Card page that reloads its card list whenever the device list reports back. It registers as a
 * DeviceManager callback in onCreate and unregisters in onDestroy, so it only hears updates while
 * it exists. loadData asks the DeviceManager singleton to refresh, passing false. The update and
 * not-found callbacks both move onto the UI thread before touching views.
 */
package com.albera.xiaoyaRok.business.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.albera.xiaoyaRok.business.card.CardFragment;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.model.Device;

import java.util.List;

public class CarCardFragment extends CardFragment implements DeviceManager.Callback {
    private boolean visible = true;

    @Override
    protected void loadData() {
        DeviceManager.getInstance().refreshDevices(false, this);
    }

    @Override
    public void onCachedDevices(List<Device> cachedDevices) {
    }

    @Override
    public void onDevicesUpdated(List<Device> list) {
        // When the fragment is detached, getActivity returns null and the update is dropped.
        // Otherwise runOnUiThread runs the view work on the main thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // The no-device view is hidden before the list reloads, because this callback
                // means a device list arrived.
                hideView();
                loadCardList();
            });
        }
    }

    @Override
    public void onDeviceNotFound() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> loadCardList());
        }
    }

    @Override
    public void onDeviceListFailed() {
    }

    protected void hideView() {
        if (noDeviceView != null) {
            noDeviceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceManager.getInstance().addCallback((DeviceManager.Callback) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().removeCallback(this);
    }
}
