/*
 * Short binder entry per device type, holding the type name, the bind type text and an image URL,
 * as listed in BinderConfig.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

public class BinderBriefInfoBean extends BaseBean {
    private String deviceTypeName;
    /**
     * Kept as free text; no set of values is enforced here.
     */
    private String bindType;
    /**
     * Null until set; it is not checked as a URL.
     */
    private String imageUrl;

    public BinderBriefInfoBean() {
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
