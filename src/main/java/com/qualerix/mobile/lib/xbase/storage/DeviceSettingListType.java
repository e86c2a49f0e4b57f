/*
 * Gson type token that keeps the generic type List<DeviceSettingBean> at runtime, so a JSON array
 * can be parsed into that typed list.
 */
package com.qualerix.mobile.lib.xbase.storage;

import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;

import java.util.List;

final class DeviceSettingListType extends TypeToken<List<DeviceSettingBean>> {
    private DeviceSettingCacheHelper helper;
    DeviceSettingListType(final DeviceSettingCacheHelper helper){
        this.helper=helper;
    }
}
