/*
 * Completes an update-alarm request. Once the server accepts it, the edited AlarmContentBean is
 * written into the helper's per-device cache through updateCacheAlarm, and the optional caller
 * gets the device's cached entry. An EventAlarmBean rebuilt from that entry is then posted on the
 * default EventBus. The response object itself is never read, so only the locally held content
 * reaches the cache.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.skill.lib.callback.IOperationAlarmCallback;

import org.greenrobot.eventbus.EventBus;

final class UpdateAlarmCallback implements HttpCallback {
    private AlarmCloudHelper cloudHelper;
    private String deviceId;
    private AlarmContentBean alarmContent;
    private IOperationAlarmCallback callback;

    UpdateAlarmCallback(AlarmCloudHelper helper, String deviceId, AlarmContentBean alarmContent, IOperationAlarmCallback callback) {
        this.cloudHelper = helper;
        this.deviceId = deviceId;
        this.alarmContent = alarmContent;
        this.callback = callback;
    }

    private void handleUpdateAlarm() {
        Logger.d("update alarm onSucceed .....");
        // The cache is updated first, so both the caller and the subscribers read the entry after
        // the update call.
        cloudHelper.updateCacheAlarm(deviceId, alarmContent);
        if (callback != null) {
            callback.onOperationAlarmSucceed(cloudHelper.alarmMap.get(deviceId));
        }
        // Without a fetched list for this device there is no list to post.
        if (cloudHelper.alarmMap.get(deviceId) == null) {
            return;
        }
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
        handleUpdateAlarm();
    }

    @Override
    public final void onFailed(String errorCode, String errorMessage) {
        // On failure the cache is left untouched and only the caller is told; no event is posted.
        Logger.d("update alarm onFailed errorCode = " + errorCode + " ;errorMsg=" + errorMessage);
        if (callback != null) {
            callback.onOperationAlarmFailed(errorCode, errorMessage);
        }
    }
}
