/*
 * Receives the app config answer and, on success, runs AppConfigBinderTask at once on the calling
 * thread with the bean; a failure is only logged.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.AppConfigBean;

/**
 * Answer of the app config: its binder config goes into the helper's config.
 */
final class AppConfigBeanCallback implements HttpCallback<AppConfigBean> {

    final AppConfigHelper appConfigHelper;

    AppConfigBeanCallback(AppConfigHelper appConfigHelper) {
        this.appConfigHelper = appConfigHelper;
    }

    @Override
    public void onSucceed(AppConfigBean bean) {
        Logger.d("Get the app config succeed: " + bean);
        // run() is called directly rather than started on a new thread, so the binder config is
        // applied before onSucceed returns.
        new AppConfigBinderTask(this, bean).run();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("Get the app config failed, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
    }
}
