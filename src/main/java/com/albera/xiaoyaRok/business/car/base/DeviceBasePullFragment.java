/*
 * Sets up pull-to-refresh on the container's ptr_frame view, if the layout has one, with a
 * PtrHeader. It passes the refresh library's two callbacks to overridable hooks. By default any
 * pull is allowed and the refresh ends at once. An override of onRefreshBegin that skips super has
 * to call refreshComplete itself.
 */
package com.albera.xiaoyaRok.business.car.base;

import android.os.Bundle;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.view.PtrHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class DeviceBasePullFragment extends XYBaseActivityLikeFragment {

    protected PtrFrameLayout pullLayout;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        pullLayout = (PtrFrameLayout) mContainerView.findViewById(R.id.ptr_frame);
        // Without a ptr_frame view, pullLayout stays null and no pull handling is installed; later
        // null checks rely on this.
        if (pullLayout != null) {
            PtrHeader header = new PtrHeader(getActivity());
            // setPadding takes pixels, so this adds 32 px below the header content.
            header.setPadding(0, 0, 0, 32);

            // The duration is in milliseconds, so the header takes 1.5 seconds to close.
            pullLayout.setDurationToCloseHeader(1500);
            pullLayout.setHeaderView(header);
            // Adding the header as a UI handler as well lets it receive the pull state changes it
            // displays.
            pullLayout.addPtrUIHandler(header);
            pullLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View target, View header) {
                    return checkCanRefresh(frame, target, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    DeviceBasePullFragment.this.onRefreshBegin(frame);
                }
            });
        }
    }

    protected void onRefreshBegin(PtrFrameLayout frame) {
        // Ending the refresh at once keeps the header from staying open in subclasses that load
        // nothing.
        if (pullLayout != null) {
            pullLayout.refreshComplete();
        }
    }

    protected boolean checkCanRefresh(PtrFrameLayout frame, View target, View header) {
        return true;
    }

}
