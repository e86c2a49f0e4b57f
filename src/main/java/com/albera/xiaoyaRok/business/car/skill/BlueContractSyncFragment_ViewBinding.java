/*
 * Connects BlueContractSyncFragment's @BindView fields to views in the inflated layout, and clears
 * them on unbind. The constructor looks up each id with Butterknife's findRequiredView or
 * findRequiredViewAsType, which throw when the id is missing or the view has another type. unbind
 * nulls the same seven fields and then the target, so a second call throws IllegalStateException.
 */
package com.albera.xiaoyaRok.business.car.skill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class BlueContractSyncFragment_ViewBinding<T extends BlueContractSyncFragment> implements Unbinder {

    /**
     * Held from construction until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public BlueContractSyncFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The fragment's bound fields are package-private so that this class, in the same package,
        // can assign them directly.
        target.mLayoutToFix = Utils.findRequiredView(source, R.id.layout_to_fix, "field 'mLayoutToFix'");
        target.mLayoutSuccess = Utils.findRequiredView(source, R.id.layout_success, "field 'mLayoutSuccess'");
        target.mTvSuccessCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvSuccessCount'", TextView.class);
        target.mRvError = Utils.findRequiredViewAsType(source, R.id.rv_error, "field 'mRvError'", RecyclerView.class);
        target.mRvWarning = Utils.findRequiredViewAsType(source, R.id.rv_warning, "field 'mRvWarning'", RecyclerView.class);
        target.mBtnUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'mBtnUpload'", TextView.class);
        target.mLayoutUpload = Utils.findRequiredView(source, R.id.layout_upload, "field 'mLayoutUpload'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLayoutToFix = null;
        target.mLayoutSuccess = null;
        target.mTvSuccessCount = null;
        target.mRvError = null;
        target.mRvWarning = null;
        target.mBtnUpload = null;
        target.mLayoutUpload = null;

        this.target = null;
    }
}
