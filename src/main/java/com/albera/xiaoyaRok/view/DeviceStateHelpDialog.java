/*
 * A dialog showing either a view given by the caller or a default text view built by defaultView,
 * styled with common_dialog_style.
 */
package com.albera.xiaoyaRok.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

/**
 * Help shown during device setup when the device is not found: the given view, or a short text
 * on how to put the device into setup state. Closes on a tap outside.
 */
public class DeviceStateHelpDialog extends Dialog {

    public DeviceStateHelpDialog(Context context) {
        // defaultView runs before the other constructor's body, so the text view is built from the
        // same context.
        this(context, defaultView(context));
    }

    public DeviceStateHelpDialog(Context context, View contentView) {
        super(context, R.style.common_dialog_style);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    private static View defaultView(Context context) {
        TextView textView = new TextView(context);
        // 24 dp converted by hand with the display density, e.g. 72 px at density 3, applied on
        // all four sides.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundResource(R.color.white);
        textView.setTextColor(context.getResources().getColor(R.color.color_333333));
        textView.setText(R.string.device_state_help);
        return textView;
    }
}
