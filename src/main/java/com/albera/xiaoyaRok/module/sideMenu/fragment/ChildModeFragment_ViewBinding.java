/*
 * Assigns the switch, the online area and the divider to ChildModeFragment's fields by id, failing
 * if any is missing. It also sends menu button clicks to the fragment's onClick through a
 * debouncing listener. unbind clears the fields, removes that click listener and throws if called
 * a second time.
 */
package com.albera.xiaoyaRok.module.sideMenu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class ChildModeFragment_ViewBinding<T extends ChildModeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View menuButton;

    @UiThread
    public ChildModeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.switchOff = Utils.findRequiredViewAsType(source, R.id.switch_off, "field 'switchOff'", Switch.class);
        target.llDeviceOnline = Utils.findRequiredViewAsType(source, R.id.ll_device_online, "field 'llDeviceOnline'", LinearLayout.class);
        target.tvDivider = Utils.findRequiredView(source, R.id.tv_divider, "field 'tvDivider'");
        View view = Utils.findRequiredView(source, R.id.iv_menu_btn, "method 'onClick'");
        menuButton = view;
        // The debouncing listener drops rapid repeated taps, so one tap cannot close the page and
        // post the event twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.switchOff = null;
        target.llDeviceOnline = null;
        target.tvDivider = null;

        // Removes the click listener so the button no longer calls into the fragment after
        // unbinding.
        this.menuButton.setOnClickListener(null);
        this.menuButton = null;

        this.target = null;
    }
}
