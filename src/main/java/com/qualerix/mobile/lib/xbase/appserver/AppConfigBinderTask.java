/*
 * Runnable that copies the binder section of a fetched AppConfigBean into the app-config helper's
 * in-memory config when it runs; a null bean makes the task do nothing.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.xbase.appserver.bean.AppConfigBean;

final class AppConfigBinderTask implements Runnable {

    private AppConfigBeanCallback appConfigLoader;
    private AppConfigBean appConfigBean;

    AppConfigBinderTask(AppConfigBeanCallback appConfigLoader, AppConfigBean appConfigBean) {
        this.appConfigLoader = appConfigLoader;
        this.appConfigBean = appConfigBean;
    }

    @Override
    public void run() {
        if (appConfigBean != null) {
            // Goes through the loader's appConfigHelper and its mConfig, so both must be set by
            // the time the task runs.
            appConfigLoader.appConfigHelper.mConfig.setBinderConfig(appConfigBean.getBinderConfig());
        }
    }
}
