/*
 * Builds two dialogs: a cancelable hint dialog with an optional single button, and a
 * firmware-update notice. The notice cannot be dismissed by an outside touch and runs the same
 * action for its OK button and for the back key.
 */
package com.albera.xiaoyaRok.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.view.HintDialog;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

public class DialogUtil {

    public static HintDialog createHintDialog(Context context, CharSequence message, String buttonText, DialogInterface.OnClickListener listener) {
        HintDialog.Builder builder = new HintDialog.Builder(context);
        builder.setMessage(message).setCancelable(true);
        // Without a listener, no positive button is added even if buttonText is given.
        if (listener != null) {
            builder.setPositiveButton(buttonText, listener);
        }
        HintDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static void showUpdateDeviceDialog(Context context, Runnable onOkClick) {
        String text = context.getResources().getString(R.string.update_device_step);
        String textContinue = context.getResources().getString(R.string.my_device_update_system);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setOutsideTouchCancel(false);
        // The message comes from StringUtil.highlightMatches, given the step text, the
        // system-update string and an accent color. OK and back both invoke onOkClick.
        builder.setTitle(context.getResources().getString(R.string.update_device_firmware)).setTitleTextSize(18)
                .setMessage(StringUtil.highlightMatches(text, textContinue, ContextCompat.getColor(context, R.color.color_F86442), 0, 0)).setMsgTextSize(16)
                .setMsgGravity(Gravity.LEFT)
                .setOkBtn(context.getResources().getString(R.string.i_know), onOkClick::run)
                .setOnKeyListener((dialog, keyCode, event) -> {
                    // Only the ACTION_DOWN half of a back press runs onOkClick, so one press runs
                    // it once. Returning false leaves the key to the dialog's normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        onOkClick.run();
                    }
                    return false;
                }).setBtnTextSize(16)
                .showWarning();
    }
}
