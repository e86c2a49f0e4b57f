/*
 * One setting entry of a device: its key, its shown title and its type, all kept as plain strings
 * with no checks.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

public class DeviceSettingBean extends BaseBean {
    private String key;
    private String title;
    /**
     * Free text; nothing here limits it to known values.
     */
    private String type;

    public DeviceSettingBean() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
