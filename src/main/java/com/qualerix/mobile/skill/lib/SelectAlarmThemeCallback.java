/*
 * Turns a server reply carrying the chosen alarm topic into an EventAlarmBean for the device and
 * posts it on the default EventBus. It does not write to the cache and has no caller callback.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopic;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;

import org.greenrobot.eventbus.EventBus;

final class SelectAlarmThemeCallback implements HttpCallback {
    private AlarmCloudHelper cloudHelper;
    private RKDevice device;

    SelectAlarmThemeCallback(AlarmCloudHelper cloudHelper, RKDevice device) {
        this.cloudHelper = cloudHelper;
        this.device = device;
    }

    private void handleAlarmTheme(AlarmTopic data) {
        Logger.d("getAlarmList onSucceed =" + data.toString());
        // The topic fields come from the reply, while the alarm list is taken from the helper's
        // cache, or null when no list has been fetched for this device.
        EventAlarmBean bean = EventAlarmBean.builder()
                .from(device.getId())
                .topic(data.getTopicId())
                .topicName(data.getName())
                .alarmList(cloudHelper.alarmMap.get(device.getId()) == null ? null : cloudHelper.alarmMap.get(device.getId()).getAlarmList())
                .build();
        EventBus.getDefault().post(bean);
    }

    @Override
    public final void onSucceed(Object iResponse) {
        AlarmTopic data = (AlarmTopic) iResponse;
        handleAlarmTheme(data);
    }

    @Override
    public final void onFailed(String errorCode, String errorMessage) {
        // A failure is only logged.
        Logger.d("selectAlarmTheme failed, errorCode = " + errorCode + ", errorMsg = " + errorMessage);
    }
}
