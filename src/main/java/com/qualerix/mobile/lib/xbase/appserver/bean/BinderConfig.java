/*
 * Wraps the list of brief binder entries that AppConfigBean carries; the list is null until set.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.List;

public class BinderConfig extends BaseBean {
    private List<BinderBriefInfoBean> briefInfoList;

    public BinderConfig() {
    }

    public List<BinderBriefInfoBean> getBriefInfoList() {
        return briefInfoList;
    }

    public void setBriefInfoList(List<BinderBriefInfoBean> briefInfoList) {
        this.briefInfoList = briefInfoList;
    }
}
