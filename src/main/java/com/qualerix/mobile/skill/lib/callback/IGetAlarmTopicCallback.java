/*
 * Success hands over the AlarmTopic list; failure hands over an error code and message instead.
 */
package com.qualerix.mobile.skill.lib.callback;

import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopic;

import java.util.List;

/**
 * Receives the alarm ring themes.
 */
public interface IGetAlarmTopicCallback {

    void onGetAlarmTopicSucceed(List<AlarmTopic> alarmTopicList);

    void onGetAlarmTopicFailed(String errorCode, String errorMsg);
}
