/*
 * Handles the settings index response. A non-empty section list is saved through the helper. An
 * empty list or a failed request instead resets the helper's static lastRequestTime to 0.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.SettingIndexSection;

import java.util.List;

final class SettingConfigCallback implements HttpCallback {
    private SettingConfigHelper helper;

    SettingConfigCallback(SettingConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSucceed(Object data) {
        List<SettingIndexSection> settingIndexList = (List<SettingIndexSection>) data;
        // Only a non-empty list is saved; an empty one leaves the stored config as it was and only
        // clears the request time.
        if (CollectionUtils.isEmpty(settingIndexList)) {
            SettingConfigHelper.lastRequestTime.set(0L);
        } else {
            Logger.d("SettingConfigHelper updateBackground success "
                    + settingIndexList);
            helper.saveSettingIndexConfig(settingIndexList);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
        SettingConfigHelper.lastRequestTime.set(0L);
    }
}
