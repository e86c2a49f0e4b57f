/*
 * Help dialog pinned to the bottom of the screen at full width and 270dp height, closed by its
 * close icon or an outside touch. A tap on textView9 opens a confirm dialog whose OK button asks
 * UIUtil to call the support number.
 */
package com.albera.xiaoyaRok.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.UIUtil;
import com.ximalaya.ting.android.xdeviceframework.util.BaseUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

public class BluHelpDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private ImageView closeButton;

    public BluHelpDialog(Context context) {
        super(context, R.style.TransparentDialog);
        // Kept for initView, which runs from onCreate rather than the constructor, and for the
        // confirm dialog.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_setwifi_help2);
        closeButton = findViewById(R.id.iv_close_dialog);
        Window window = getWindow();
        if (window != null) {
            // Clearing the window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(R.style.PopupWindowFromButtomAnimation);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is converted from 270dp to pixels for the current density.
            params.height = BaseUtil.dp2px(context, 270);
            window.setAttributes(params);
        }
        closeButton.setOnClickListener(this);
        findViewById(R.id.textView9).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_dialog) {
            dismiss();
        }
        
        // The two ids differ, so at most one branch runs per click; this dialog stays open behind
        // the confirm dialog.
        if (v.getId() == R.id.textView9) {
            new DialogBuilder(context)
                    .setTitleVisibility(false)
                    .setMessage("400 0123 456")
                    .setCancelBtn("取消", () -> {

                    })
                    .setOutsideTouchCancel(false)
                    .setOkBtn("拨打", () -> {
                        // The number dialed is the shown message with its spaces removed.
                        UIUtil.callPhone(context, "4000123456");
                    })
                    .showConfirm();
        }
    }
}
