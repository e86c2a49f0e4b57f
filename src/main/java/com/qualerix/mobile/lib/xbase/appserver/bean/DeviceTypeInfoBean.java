/*
 * Describes one catalogue device type: its id, name, image URL, blePrefix and two setting layouts
 * built from DeviceSettingBean entries. Every field is null until set.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;
import java.util.List;

/**
 * A device type of the catalogue.
 */
public class DeviceTypeInfoBean extends BaseBean {
    private String typeId;
    private String typeName;
    private String imageUrl;
    /**
     * Kept as plain text, with no format check.
     */
    private String blePrefix;
    /**
     * A flat list, one level deep, unlike settingList.
     */
    private List<DeviceSettingBean> quickSettingList;
    /**
     * A list of groups in which each inner list is one group of settings; for example, [[a, b],
     * [c]] gives two groups, and the first holds two entries.
     */
    private List<List<DeviceSettingBean>> settingList;

    public DeviceTypeInfoBean() {
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBlePrefix() {
        return blePrefix;
    }

    public void setBlePrefix(String blePrefix) {
        this.blePrefix = blePrefix;
    }

    public List<DeviceSettingBean> getQuickSettingList() {
        return quickSettingList;
    }

    public void setQuickSettingList(List<DeviceSettingBean> quickSettingList) {
        this.quickSettingList = quickSettingList;
    }

    public List<List<DeviceSettingBean>> getSettingList() {
        return settingList;
    }

    public void setSettingList(List<List<DeviceSettingBean>> settingList) {
        this.settingList = settingList;
    }
}
