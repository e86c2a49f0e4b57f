/*
 * Creates a dialog in the TransparentDialog style from dialog_qcode, and the constructor wires the
 * close icon to dismiss it. Builder.create adds the button text and the listener. Callers can then
 * call setQCodeImage on the returned dialog to show a drawable resource in iv_qcode.
 */
package com.albera.xiaoyaRok.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

/**
 * Shows a QR code with a button (by default "保存到相册") and a close icon.
 */
public class QCodeDialog extends Dialog {

    private QCodeDialog(Activity activity) {
        super(activity, R.style.TransparentDialog);
        setContentView(R.layout.dialog_qcode);
        findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dismiss());
    }

    public void setQCodeImage(int resId) {
        ((ImageView) findViewById(R.id.iv_qcode)).setImageResource(resId);
    }

    public static class Builder {
        private final Activity activity;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public QCodeDialog create() {
            QCodeDialog dialog = new QCodeDialog(activity);
            TextView positive = dialog.findViewById(R.id.tv_positive);
            // TextUtils.isEmpty treats "" the same as null, so an empty or missing text keeps the
            // label from the layout.
            if (!TextUtils.isEmpty(positiveText)) {
                positive.setText(positiveText);
            }
            // Unlike the close icon, this button does not dismiss the dialog. A listener that
            // wants the dialog closed must call dismiss on the dialog it receives.
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }
    }
}
