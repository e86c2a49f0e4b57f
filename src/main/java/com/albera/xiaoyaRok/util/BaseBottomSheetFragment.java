/*
 * Base for bottom-sheet dialogs whose subclasses supply a layout id and view setup. onCreateDialog
 * inflates and binds the content view once and calls onViewInflated every time. It then installs
 * the view in the dialog with a transparent container background and makes the sheet hideable.
 * onStart opens the sheet fully expanded, and onDestroy detaches the kept view from its parent.
 */
package com.albera.xiaoyaRok.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.albera.xiaoyaRok.R;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    protected Context context;
    protected View contentView;
    protected Dialog dialog;
    protected BottomSheetBehavior bottomSheetBehavior;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Inflating, binding and initViews happen only once per fragment instance; later dialogs
        // reuse the same view.
        if (contentView == null) {
            contentView = View.inflate(context, getLayoutId(), null);
            ButterKnife.bind(this, contentView);
            initViews();
        }

        onViewInflated();

        dialog.setContentView(contentView);

        bottomSheetBehavior = BottomSheetBehavior.from((View) dialog
                .findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setHideable(true);

        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // Peek height is set after layout, when getHeight() is known; read immediately, it would
        // still be 0.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setPeekHeight(contentView.getHeight());
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // Android rejects adding a view that already has a parent, so detaching lets the kept
        // contentView be placed in another container later.
        parent.removeView(contentView);
    }

    public void onViewInflated() {}

    public abstract int getLayoutId();

    public abstract void initViews();

}
