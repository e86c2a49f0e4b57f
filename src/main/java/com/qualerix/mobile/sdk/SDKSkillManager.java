/*
 * Owns one SDKAlarmHelper and starts the cloud-alarm config fetch when it is built. That gives an
 * already stored session the data that isCloud needs.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.skill.lib.RKSkillManager;

/**
 * 技能管理模块. Fetches at once (for a stored session; the login adapters do so after a login)
 * which device types keep their alarms in the cloud, so alarm calls
 * take the cloud path for those devices.
 */
public final class SDKSkillManager {

    private final SDKAlarmHelper alarmHelper = new SDKAlarmHelper();

    SDKSkillManager() {
        // The fetch is started here without waiting; alarm calls made before it completes read
        // whatever config is already present.
        RKSkillManager.cloudAlarmConfig().getAlarmCloudSupport();
    }

    /**
     * 闹钟
     */
    public final SDKAlarmHelper alarm() {
        // The same helper is returned on every call.
        return alarmHelper;
    }
}
