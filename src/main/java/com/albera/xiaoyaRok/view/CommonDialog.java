/*
 * A dialog built from the dialog_common layout. The Builder collects the title, message,
 * cancelability and the two buttons' texts and listeners. build then creates the dialog, fills its
 * views and wires each button through bindButton. build does not show the dialog, and each call
 * makes a new one.
 */
package com.albera.xiaoyaRok.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

/**
 * Title, message and up to two buttons (cancel, ok), built with CommonDialog.Builder. A button
 * without text stays hidden; either button closes the dialog after its listener.
 */
public class CommonDialog extends Dialog {

    /**
     * The layout is set here so the Builder can find its views right after construction.
     */
    CommonDialog(Context context) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.dialog_common);
    }

    /**
     * which is passed to the listener, BUTTON_NEGATIVE for cancel and BUTTON_POSITIVE for ok, so
     * one listener can serve both buttons.
     */
    void bindButton(int id, String text, DialogInterface.OnClickListener listener, int which) {
        TextView button = findViewById(id);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(v -> {
            // A button with text but no listener still closes the dialog.
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        /**
         * The back key can close the dialog unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private String cancelText;
        private DialogInterface.OnClickListener cancelListener;
        private String okText;
        private DialogInterface.OnClickListener okListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle3(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setOkButton(String text, DialogInterface.OnClickListener listener) {
            this.okText = text;
            this.okListener = listener;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context);
            TextView titleView = dialog.findViewById(R.id.tv_title);
            titleView.setText(title);
            // An empty or null title hides the title row; the message is set even when it is null.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            dialog.bindButton(R.id.tv_cancel, cancelText, cancelListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.bindButton(R.id.tv_ok, okText, okListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
