/*
 * The constructor fills in CommonDialog's title, message and both buttons, so the dialog is
 * complete as soon as it is created.
 */
package com.albera.xiaoyaRok.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.albera.xiaoyaRok.manager.AccountManager;

/**
 * Asks before logging out from the side menu; confirming logs out and opens the entry page.
 */
public class QuitDialog extends CommonDialog {

    public QuitDialog(Activity activity) {
        super(activity);
        ((android.widget.TextView) findViewById(com.albera.xiaoyaRok.R.id.tv_title)).setText("提示");
        ((android.widget.TextView) findViewById(com.albera.xiaoyaRok.R.id.tv_message)).setText("确定退出当前账号吗？");
        bindButton(com.albera.xiaoyaRok.R.id.tv_cancel, "取消", null, DialogInterface.BUTTON_NEGATIVE);
        // The cancel button gets a null listener; the exit button's listener calls
        // AccountManager.logout with the activity passed to the constructor.
        bindButton(com.albera.xiaoyaRok.R.id.tv_ok, "退出", (dialog, which) -> AccountManager.logout(activity),
                DialogInterface.BUTTON_POSITIVE);
    }
}
