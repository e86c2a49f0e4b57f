/*
 * Shows a full-width dialog pinned to the bottom of the screen with a disconnect action and a
 * cancel action. The window is set up once in the constructor, and both actions close the dialog;
 * only disconnect then calls the listener given to setOnDisconnectListener.
 */
package com.albera.xiaoyaRok.business.car.bluetooth;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albera.xiaoyaRok.R;

public class CarBlueEmitDisconnectDialog extends Dialog {
    @BindView(R.id.tv_disconnect)
    TextView mTvDisconnect;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    private View.OnClickListener clickListener;

    /**
     * Replaces any earlier listener and returns this so the caller can chain show().
     */
    public CarBlueEmitDisconnectDialog setOnDisconnectListener(View.OnClickListener l) {
        clickListener = l;
        return this;
    }

    public CarBlueEmitDisconnectDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_car_blue_disconnect, null);

        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width and content height, anchored at the bottom with its own enter and exit
        // animation.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        ButterKnife.bind(this);

        mTvCancel.setOnClickListener(v -> dismiss());
        mTvDisconnect.setOnClickListener(v -> {
            dismiss();
            // With no listener set, disconnect acts just like cancel.
            if (clickListener != null) clickListener.onClick(v);
        });
    }
}
