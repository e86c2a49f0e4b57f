/*
 * One callback serves every alarm operation, so success reports the resulting list rather than the
 * single changed alarm.
 */
package com.qualerix.mobile.skill.lib.callback;

import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;

/**
 * Result of a cloud alarm operation: the device's alarm list as cached after it (null when that list was never fetched).
 */
public interface IOperationAlarmCallback {

    void onOperationAlarmSucceed(EventAlarmBean eventAlarmBean);

    void onOperationAlarmFailed(String errorCode, String errorMsg);
}
