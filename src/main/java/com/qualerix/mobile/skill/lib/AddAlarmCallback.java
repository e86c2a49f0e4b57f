/*
 * Handles the server reply to an add-alarm request for one device. On success it takes the alarm
 * id from the reply, stamps it onto the pending AlarmContentBean, and adds that bean to the
 * helper's per-device cache. It then reports the device's cached entry to the optional caller and
 * posts a refreshed EventAlarmBean on the default EventBus. On failure it only logs the error code
 * and message and passes them on.
 */
package com.qualerix.mobile.skill.lib;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.cloud.AlarmAddData;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.skill.lib.callback.IOperationAlarmCallback;

import org.greenrobot.eventbus.EventBus;

final class AddAlarmCallback implements HttpCallback {
    private AlarmCloudHelper cloudHelper;
    private IOperationAlarmCallback callback;
    private AlarmContentBean alarmContent;
    private String deviceId;

    AddAlarmCallback(AlarmCloudHelper helper, IOperationAlarmCallback callback, AlarmContentBean bean, String deviceId) {
        this.cloudHelper = helper;
        this.callback = callback;
        this.alarmContent = bean;
        this.deviceId = deviceId;
    }

    /**
     * An empty or null id from the server counts as failure. Nothing is cached, the caller gets
     * ERROR_ALARM_ID_EMPTY as both code and message, and no event is posted.
     */
    private void handleAddAlarm(AlarmAddData data) {
        String alarmId = data.getAlarmId();

        Logger.d("add alarm onSucceed alarmId = " + alarmId);
        if (TextUtils.isEmpty(alarmId)) {
            Logger.d("alarmId is empty");
            if (callback != null) {
                callback.onOperationAlarmFailed("ERROR_ALARM_ID_EMPTY", "ERROR_ALARM_ID_EMPTY");
            }
            return;
        }
        // The id is set before caching so the bean placed in the cache carries the server id.
        alarmContent.setAlarmId(alarmId);
        cloudHelper.addCacheAlarm(deviceId, alarmContent);
        if (callback != null) {
            // The caller receives the device's cached entry, which is null when no list has been
            // fetched for that device.
            callback.onOperationAlarmSucceed(cloudHelper.alarmMap.get(deviceId));
        }
        // Without a fetched list for this device there is no list to post.
        if (cloudHelper.alarmMap.get(deviceId) == null) {
            return;
        }
        // The topic comes from the added alarm's own topic id parsed as an integer, with 0 when it
        // is empty; for example "3" gives 3.
        EventAlarmBean bean = EventAlarmBean.builder()
                .from(deviceId)
                .topic(TextUtils.isEmpty(alarmContent.getTopicId()) ? 0 : Integer.valueOf(alarmContent.getTopicId()))
                .topicName(alarmContent.getTopicName())
                .alarmList(cloudHelper.alarmMap.get(deviceId).getAlarmList())
                .build();
        EventBus.getDefault().post(bean);
    }

    @Override
    public final void onSucceed(Object iResponse) {
        AlarmAddData data = (AlarmAddData) iResponse;
        handleAddAlarm(data);
    }

    @Override
    public final void onFailed(String errorCode, String errorMessage) {
        Logger.d("add alarm onFailed errorCode= " + errorCode + " ;errorMsg=" + errorMessage);
        if (callback != null) {
            callback.onOperationAlarmFailed(errorCode, errorMessage);
        }
    }
}
