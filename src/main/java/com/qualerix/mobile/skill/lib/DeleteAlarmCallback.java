/*
 * Completes a delete-alarm request for one device and ignores the response body. On success it
 * drops the alarm with the given id from the helper's per-device cache, reports the updated cache
 * entry to the optional caller, and posts an EventAlarmBean built from that entry on the default
 * EventBus. On failure it logs the error code and message and passes them to the caller.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.skill.lib.callback.IOperationAlarmCallback;

import org.greenrobot.eventbus.EventBus;

final class DeleteAlarmCallback implements HttpCallback {
    private AlarmCloudHelper cloudHelper;
    private String deviceId;
    private String alarmId;
    private IOperationAlarmCallback callback;

    DeleteAlarmCallback(AlarmCloudHelper helper, String deviceId, String alarmId, IOperationAlarmCallback callback) {
        this.cloudHelper = helper;
        this.deviceId = deviceId;
        this.alarmId = alarmId;
        this.callback = callback;
    }

    private void handleDeleteAlarm() {
        cloudHelper.deleteCacheAlarm(deviceId, alarmId);
        if (callback != null) {
            // The caller receives the device's cached entry, which is null if no alarm list has
            // been fetched for that device.
            callback.onOperationAlarmSucceed(cloudHelper.alarmMap.get(deviceId));
        }
        // Without a fetched list for this device there is no list to post.
        if (cloudHelper.alarmMap.get(deviceId) == null) {
            return;
        }
        // Unlike the add path, topic and topic name come from the cached entry rather than from
        // the removed alarm.
        EventAlarmBean bean = EventAlarmBean.builder()
                .from(deviceId)
                .topic(cloudHelper.alarmMap.get(deviceId).getTopic())
                .topicName(cloudHelper.alarmMap.get(deviceId).getTopicName())
                .alarmList(cloudHelper.alarmMap.get(deviceId).getAlarmList())
                .build();
        EventBus.getDefault().post(bean);
    }

    @Override
    public final void onSucceed(Object iResponse) {
        handleDeleteAlarm();
    }

    @Override
    public final void onFailed(String errorCode, String errorMessage) {
        Logger.d("deleteAlarm onFailed errorCode= " + errorCode + " ;errorMsg=" + errorMessage);
        if (callback != null) {
            callback.onOperationAlarmFailed(errorCode, errorMessage);
        }
    }
}
