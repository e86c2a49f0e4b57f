/*
 * Runnable that, when run, passes its one TitleBarButton to the activity's showTitleBarButton, so
 * the button can be applied from a posted task.
 */
package com.albera.xiaoyaRok.business.family;

import com.qualerix.mobile.webview.lib.bean.TitleBarButton;

final class TitleBarButtonTask implements Runnable {

    private IOTWebViewActivity activity;
    private TitleBarButton button;

    TitleBarButtonTask(IOTWebViewActivity activity, TitleBarButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void run() {
        activity.showTitleBarButton(button);
    }
}
