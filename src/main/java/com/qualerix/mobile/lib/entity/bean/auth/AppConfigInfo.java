/*
 * Pairs an app name with its config text. Both are stored as given, and BaseBean makes toString
 * the JSON of the two.
 */
package com.qualerix.mobile.lib.entity.bean.auth;

import com.qualerix.mobile.lib.entity.BaseBean;

public class AppConfigInfo extends BaseBean {
    private String appName;
    private String config;

    public AppConfigInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
