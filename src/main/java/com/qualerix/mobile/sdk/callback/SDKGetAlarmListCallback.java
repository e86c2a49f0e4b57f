/*
 * Delivers either the alarm list as SDKAlarm beans or an error code with its message.
 */
package com.qualerix.mobile.sdk.callback;

import com.qualerix.mobile.sdk.bean.SDKAlarm;

import java.util.List;

public interface SDKGetAlarmListCallback {

    void onSucceed(List<SDKAlarm> alarmList);

    void onFailed(String errorCode, String errorMsg);
}
