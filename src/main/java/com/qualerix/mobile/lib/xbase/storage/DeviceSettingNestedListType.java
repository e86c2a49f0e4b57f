/*
 * Gson type token that keeps List<List<DeviceSettingBean>> at runtime, letting a JSON array of
 * arrays parse into nested typed lists.
 */
package com.qualerix.mobile.lib.xbase.storage;

import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;

import java.util.List;

final class DeviceSettingNestedListType extends TypeToken<List<List<DeviceSettingBean>>> {
    private DeviceSettingCacheHelper helper;
    DeviceSettingNestedListType(DeviceSettingCacheHelper helper){
        this.helper=helper;
    }
}
