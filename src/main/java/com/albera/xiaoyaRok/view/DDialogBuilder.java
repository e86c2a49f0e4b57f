/*
 * Builds a non-cancelable dialog whose content is a centred vertical layout made in code, holding
 * an icon and a spinner that both start hidden. setIcon, show and showLoading only change
 * visibility and return this for chaining. display and dismiss open and close the one dialog, and
 * each does nothing when it is already in that state.
 */
package com.albera.xiaoyaRok.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.albera.xiaoyaRok.R;

/**
 * Small modal dialog: an optional icon above a spinner (after showLoading), shown by display().
 */
public class DDialogBuilder {
    private final Dialog dialog;
    private final ImageView iconView;
    private final ProgressBar progressBar;

    public DDialogBuilder(Activity activity) {
        dialog = new Dialog(activity, R.style.common_dialog_style);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        iconView = new ImageView(activity);
        iconView.setVisibility(View.GONE);
        progressBar = new ProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        layout.addView(iconView);
        layout.addView(progressBar);
        dialog.setContentView(layout);
        // The back key does not close it; only dismiss() does.
        dialog.setCancelable(false);
    }

    /**
     * Sets the icon (null hides it).
     */
    public DDialogBuilder setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Shows the given icon.
     */
    public DDialogBuilder show(Drawable icon) {
        // Only sets the icon; the dialog appears on display().
        return setIcon(icon);
    }

    /**
     * Shows the spinner.
     */
    public DDialogBuilder showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        return this;
    }

    public void display() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
