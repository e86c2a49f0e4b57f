/*
 * Fetches the latest app version info from the app server and returns the last value held.
 * updateAppUpdateInfo sends a GET asynchronously and hands the response to an
 * AppUpdateInfoCallback built with this helper. mUpdateInfo is package-private, so code in this
 * package holding the helper can assign it.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.xbase.appserver.bean.UpdateInfoBean;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

/**
 * APP update 相关联的 Helper
 */

public class AppUpdateHelper {

    private static volatile AppUpdateHelper mInstance;

    /**
     * Null until assigned; getUpdateInfo treats null as "no info yet".
     */
    UpdateInfoBean mUpdateInfo;

    private static final String KEY_DEVICE_TYPE = "deviceType";
    private static final String VAL_DEVICE_TYPE = "android";

    /**
     * Double-checked lazy creation. The volatile field makes sure a thread that sees a non-null
     * instance also sees it fully built.
     */
    static AppUpdateHelper getInstance() {
        if (mInstance == null) {
            synchronized (AppUpdateHelper.class) {
                if (mInstance == null) {
                    mInstance = new AppUpdateHelper();
                }
            }
        }
        return mInstance;
    }

    private AppUpdateHelper() {

    }

    /**
     * 获取 APP 版本信息
     *
     * @return
     */
    public UpdateInfoBean getUpdateInfo() {
        if (mUpdateInfo != null) {
            return mUpdateInfo;
        }
        // Builds a new empty bean on every call while no info has arrived, so callers never get
        // null but also never share one placeholder.
        return new UpdateInfoBean();
    }

    /**
     * 更新 APP 版本信息
     */
    public void updateAppUpdateInfo() {
        StringBuilder url = new StringBuilder();
        url.append(RKEnvManager.app().getAPPServiceUrl())
                .append(AppServerConstant.Api.UPDATE_INFO_API);

        // The request is only queued, so calling getUpdateInfo right after this still returns the
        // old value.
        HttpRequest.get()
                .url(url.toString())
                .param(KEY_DEVICE_TYPE, VAL_DEVICE_TYPE)
                .build()
                .enqueue(UpdateInfoBean.class, new AppUpdateInfoCallback(this));
    }

}
