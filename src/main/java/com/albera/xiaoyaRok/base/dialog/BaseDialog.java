/*
 * Builds a dialog in the TransparentDialog style whose onCreate first sets the content from
 * getLayoutId and only then calls initView, so view binding finds the inflated views.
 */
package com.albera.xiaoyaRok.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.albera.xiaoyaRok.R;

import butterknife.ButterKnife;

/**
 * Dialog with its content from a layout: getLayoutId names the layout, initView runs once the
 * views are bound (ButterKnife).
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView(getContext());
    }

    /** The content layout; by default the plain dialog frame (its id is pinned in public.xml). */
    public int getLayoutId() {
        // Fully qualified, since the simple name BaseDialog here means this class.
        return com.albera.xiaoyaRok.util.BaseDialog.layoutId;
    }

    protected void initView(Context context) {
        // Subclasses that override initView must call super, or their bound view fields stay null.
        ButterKnife.bind(this);
    }
}
