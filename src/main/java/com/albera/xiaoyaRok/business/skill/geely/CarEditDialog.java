/*
 * A bottom-anchored dialog with three actions, unbind car, change car and cancel, each reported
 * through GeelyUnbindCallBack. The layout and window settings are applied in onCreate, from the
 * activity given to the constructor. Unbinding goes through a confirmation dialog; the other two
 * actions call back at once. Every path that calls back also closes the dialog.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.albera.xiaoyaRok.R;
import com.ximalaya.ting.android.xdeviceframework.util.BaseUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

public class CarEditDialog extends Dialog implements View.OnClickListener {
    private static final String logTag = CarEditDialog.class.getSimpleName();
    private Activity activity;
    private GeelyUnbindCallBack callback;

    public CarEditDialog(Activity activity, GeelyUnbindCallBack callback) {
        // The transparent style, together with the null window background below, leaves only the
        // inflated layout visible.
        super(activity, R.style.TransparentDialog);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Running the setup in onCreate means it happens once, before the dialog is first shown.
        setupWindow(activity);
    }

    private void setupWindow(Context context) {
        setContentView(R.layout.dialog_geely_unbind_car);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(R.style.PopupWindowFromButtomAnimation);
            // Touching outside cancels the dialog without calling callback.onCancel. Only the
            // cancel button reports onCancel.
            setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams attr = window.getAttributes();
            attr.gravity = Gravity.BOTTOM;
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width and a fixed height of 158 dp, converted to pixels for the screen's
            // density and anchored to the bottom edge.
            attr.height = BaseUtil.dp2px(context, 158);
            window.setAttributes(attr);
        }
        findViewById(R.id.tv_unbind_car).setOnClickListener(this);
        findViewById(R.id.tv_change_car).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_unbind_car){
            // Unbinding asks for confirmation first, and the callback runs only on OK; then this
            // dialog closes.
            new DialogBuilder(activity).setTitleVisibility(false).setMessage("确定解绑此车辆？").setOkBtn("确定", () -> {
                callback.onUnbindCar();
                dismiss();
            }).setCancelBtn("取消", () -> {

            }).showConfirm();
        }
        // Change car is passed straight on, then the dialog closes.
        if(v.getId() == R.id.tv_change_car){
            callback.onChangeCar();
            dismiss();
        }
        if(v.getId() == R.id.tv_cancel){
            callback.onCancel();
            dismiss();
        }
    }

    /**
     * One method for each button. onUnbindCar is called only after the user confirms.
     */
    public interface GeelyUnbindCallBack{
        void onUnbindCar();
        void onChangeCar();
        void onCancel();
    }
}
