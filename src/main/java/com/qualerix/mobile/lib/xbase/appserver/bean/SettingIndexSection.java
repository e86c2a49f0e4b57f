/*
 * One titled section of a settings index, holding its DeviceSettingBean entries in the order
 * given.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.List;

public class SettingIndexSection extends BaseBean {
    private String title;
    /**
     * Null until set, not an empty list.
     */
    private List<DeviceSettingBean> items;

    public SettingIndexSection() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DeviceSettingBean> getItems() {
        return items;
    }

    public void setItems(List<DeviceSettingBean> items) {
        this.items = items;
    }
}
