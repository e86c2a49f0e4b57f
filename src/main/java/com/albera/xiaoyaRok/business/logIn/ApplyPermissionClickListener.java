/*
 * Dialog click listener that forwards each click, with its dialog and button index, to
 * SplashActivity.onApplyPermissionClicked.
 */
package com.albera.xiaoyaRok.business.logIn;

import android.content.DialogInterface;

final class ApplyPermissionClickListener implements DialogInterface.OnClickListener {
    private SplashActivity activity;

    ApplyPermissionClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onApplyPermissionClicked(dialog, which);
    }
}
