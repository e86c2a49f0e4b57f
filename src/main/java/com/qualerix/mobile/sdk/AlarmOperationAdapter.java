/*
 * Adapts the cloud alarm service's single result callback to the two SDK callback styles. A list
 * callback receives converted alarms, and a publish callback receives bare success or failure.
 * SDKAlarmHelper passes a list callback for getList and a publish callback for add, update and
 * delete, so exactly one of the two is set in its calls.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.bean.SDKAlarm;
import com.qualerix.mobile.sdk.callback.SDKGetAlarmListCallback;
import com.qualerix.mobile.skill.lib.callback.IOperationAlarmCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a cloud alarm result into the SDK's callbacks: the list for getList, success or failure
 * for add, update and delete.
 */
final class AlarmOperationAdapter implements IOperationAlarmCallback {
    private final IChannelPublishCallback callback;
    private final SDKGetAlarmListCallback listCallback;

    AlarmOperationAdapter(IChannelPublishCallback callback, SDKGetAlarmListCallback listCallback) {
        this.callback = callback;
        this.listCallback = listCallback;
    }

    /**
     * Never returns null: a null bean or null alarm list gives an empty list. Each entry is
     * converted by SDKAlarmHelper.toAlarm.
     */
    static List<SDKAlarm> toAlarms(EventAlarmBean bean) {
        List<SDKAlarm> alarms = new ArrayList<>();
        if (bean != null && bean.getAlarmList() != null) {
            for (AlarmContentBean content : bean.getAlarmList()) {
                alarms.add(SDKAlarmHelper.toAlarm(content));
            }
        }
        return alarms;
    }

    @Override
    public void onOperationAlarmSucceed(EventAlarmBean bean) {
        // The list callback takes precedence. When both callbacks are null, the result is dropped.
        if (listCallback != null) {
            listCallback.onSucceed(toAlarms(bean));
        } else if (callback != null) {
            // Cloud changes report through IChannelPublishCallback so that callers use the same
            // callback on the cloud and channel paths.
            callback.onSucceed();
        }
    }

    @Override
    public void onOperationAlarmFailed(String errorCode, String errorMsg) {
        if (listCallback != null) {
            listCallback.onFailed(errorCode, errorMsg);
        } else if (callback != null) {
            // The publish callback's onFailed takes no arguments, so the error code and message
            // are lost on this path.
            callback.onFailed();
        }
    }
}
