/*
 * A dialog whose layout and window are set up in onCreate, when it is first shown, as a full-width
 * panel at the bottom of the screen using the PopupWindowFromButtomAnimation window animation.
 */
package com.albera.xiaoyaRok.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.albera.xiaoyaRok.R;

/**
 * Bottom sheet with help on joining the speaker to Wi-Fi; the close icon dismisses it.
 */
public class ConnectWifiHelpDialog extends Dialog {

    public ConnectWifiHelpDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_connect_wifi_help);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.PopupWindowFromButtomAnimation);
            // Gravity BOTTOM and a MATCH_PARENT width pin the dialog to the bottom edge across the
            // full screen width.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // A tap outside the dialog also closes it, besides the close icon.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dismiss());
    }
}
