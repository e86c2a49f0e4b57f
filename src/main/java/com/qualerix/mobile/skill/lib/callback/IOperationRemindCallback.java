/*
 * Every reminder operation reports through this one callback, with the reminder list on success or
 * an error code and message on failure.
 */
package com.qualerix.mobile.skill.lib.callback;

import com.qualerix.mobile.lib.entity.event.skill.EventRemindBean;

/**
 * Result of a cloud reminder operation: the device's reminder list.
 */
public interface IOperationRemindCallback {

    void onOperationRemindSucceed(EventRemindBean eventRemindBean);

    void onOperationRemindFailed(String errorCode, String errorMsg);
}
