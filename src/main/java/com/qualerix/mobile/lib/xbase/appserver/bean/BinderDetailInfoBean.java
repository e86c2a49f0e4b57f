/*
 * Detailed binder entry for one device type and bind type, with its setup steps as an ordered list
 * of texts.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.List;

public class BinderDetailInfoBean extends BaseBean {
    private String deviceTypeName;
    private String bindType;
    /**
     * The order is kept as given; the list is null until set, not empty.
     */
    private List<String> steps;

    public BinderDetailInfoBean() {
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public List<String> getSteps() {
        return steps;
    }

    public void setSteps(List<String> steps) {
        this.steps = steps;
    }
}
