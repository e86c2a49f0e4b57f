/*
 * Holds the app config answer: the list of content apps and the binder config, as the bean that
 * AppConfigBeanCallback passes to AppConfigBinderTask.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.List;

public class AppConfigBean extends BaseBean {
    private List<InternalAppBean> internalAppList;
    /**
     * Null until set; nothing here supplies a default.
     */
    private BinderConfig binderConfig;

    public AppConfigBean() {
    }

    public List<InternalAppBean> getInternalAppList() {
        return internalAppList;
    }

    public void setInternalAppList(List<InternalAppBean> internalAppList) {
        this.internalAppList = internalAppList;
    }

    public BinderConfig getBinderConfig() {
        return binderConfig;
    }

    public void setBinderConfig(BinderConfig binderConfig) {
        this.binderConfig = binderConfig;
    }
}
