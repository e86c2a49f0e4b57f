/*
 * Serves the settings-index sections. It looks first in memory, then in the cached copy in config
 * storage, then in the built-in defaults. Every read also starts an asynchronous refresh from the
 * app service, whose response is handled by SettingConfigCallback. saveSettingIndexConfig writes a
 * new list both to storage and to the in-memory field, and a static throttle allows at most one
 * request per five-minute window.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.SettingIndexSection;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class SettingConfigHelper {

    private List<SettingIndexSection> settingIndexSectionList;
    private static final int REQUEST_TIME_INTERVAL = 5 * 60 * 1000;
    /**
     * Static and atomic, so the throttle window is shared by every caller and survives changes of
     * the instance.
     */
    static AtomicLong lastRequestTime = new AtomicLong();


    private static volatile SettingConfigHelper mInstance = null;

    static SettingConfigHelper getInstance() {
        if (mInstance == null) {
            synchronized (AppConfigHelper.class) {
                if (mInstance == null) {
                    mInstance = new SettingConfigHelper();
                }
            }
        }
        return mInstance;
    }

    public List<SettingIndexSection> getSettingIndexSectionList() {
        if (CollectionUtils.isEmpty(settingIndexSectionList)) {
            // Only an empty or null in-memory list triggers the storage lookup, so a list that has
            // been loaded is reused.
            settingIndexSectionList = RKStorageCenter.config().getCacheSettingIndexSection();
        }

        if (CollectionUtils.isEmpty(settingIndexSectionList)) {
            settingIndexSectionList = getDefaultSettingIndexSection();
        }

        // Runs on every read whatever the source, so the caller gets the current list at once
        // while newer data arrives later.
        updateBackground();
        return settingIndexSectionList;
    }

    public List<SettingIndexSection> getDefaultSettingIndexSection() {
        return RKStorageCenter.config().getDefaultSettingIndexSection();
    }

    private void updateBackground() {
        HttpRequest.get().url(RKEnvManager.app().getAPPServiceUrl() + "/v2/setting/index")
                .param("configVersion", "1" + ".1.0")
                .build()
                .enqueue(SettingIndexSection.class, new SettingConfigCallback(SettingConfigHelper.this));
    }

    final void saveSettingIndexConfig(List<SettingIndexSection> settingIndexSectionList) {
        // Storage is written before the field, so the cache holds the same list that later reads
        // return.
        RKStorageCenter.config().saveCacheSettingIndexSectionList(settingIndexSectionList);
        this.settingIndexSectionList = settingIndexSectionList;
    }

    private static synchronized boolean isCanRequestNetwork() {
        Long requestTime = System.currentTimeMillis();
        Long preRequestTime = lastRequestTime.get();
        boolean canRequestNetwork = false;
        Logger.d("The requestTime: " + requestTime + " ;PreRequestTime: " + preRequestTime);
        // The interval is 300,000 ms. For example, with a previous time of 0 the first call passes
        // and records the current time, and a call two minutes later sees 120,000 ≤ 300,000 and
        // returns false.
        if (requestTime - preRequestTime > REQUEST_TIME_INTERVAL) {
            lastRequestTime.set(requestTime);
            canRequestNetwork = true;
        }
        Logger.d("This is can request network?  " + canRequestNetwork);
        return canRequestNetwork;
    }

}
