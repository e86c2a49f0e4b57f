/*
 * Builds a dialog in the TransparentDialog style from the dialog_hint layout. Builder collects the
 * message, button text, listener and cancelability, and build() writes them into the inflated
 * views. The private constructor sets the content view, so build() can look up tv_message and
 * tv_positive right after creating the dialog.
 */
package com.albera.xiaoyaRok.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

/**
 * A message with one button, built with HintDialog.Builder.
 */
public class HintDialog extends Dialog {

    private HintDialog(Context context) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.dialog_hint);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        /**
         * Defaults to true, so the back key closes the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public HintDialog build() {
            final HintDialog dialog = new HintDialog(context);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            TextView positive = dialog.findViewById(R.id.tv_positive);
            // With no text given, the button keeps the text its layout defines.
            if (positiveText != null) {
                positive.setText(positiveText);
            }
            // The click always dismisses the dialog after calling the listener, if one is set, so
            // a listener need not dismiss the dialog itself.
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
            });
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
