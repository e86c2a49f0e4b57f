/*
 * Receives a device's alarm list from the server, tags it with the requesting device id, and
 * stores it in the helper's alarmMap. The add, update, delete and theme callbacks later read that
 * map. The same stored object goes to the optional caller, and a separately built EventAlarmBean
 * with the same fields is posted on the default EventBus.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.skill.lib.callback.IOperationAlarmCallback;

import org.greenrobot.eventbus.EventBus;

final class GetAlarmListCallback implements HttpCallback {

    private AlarmCloudHelper cloudHelper;
    private IOperationAlarmCallback callback;
    private String from;

    GetAlarmListCallback(AlarmCloudHelper helper, String from, IOperationAlarmCallback callback) {
        this.cloudHelper = helper;
        this.from = from;
        this.callback = callback;
    }

    private void handleAlarmList(EventAlarmBean data) {
        Logger.d("getAlarmList onSucceed = " + data.toString());
        // from is set before caching so both the stored entry and the posted event carry the id
        // the request was made for.
        data.setFrom(from);
        // Replaces any earlier entry for this device.
        cloudHelper.alarmMap.put(from, data);
        if (callback != null) {
            callback.onOperationAlarmSucceed(data);
        }

        EventAlarmBean bean = EventAlarmBean.builder()
                .from(data.getFrom())
                .topic(data.getTopic())
                .topicName(data.getTopicName())
                .alarmList(data.getAlarmList())
                .build();

        EventBus.getDefault().post(bean);
    }

    @Override
    public final void onSucceed(Object iResponse) {
        EventAlarmBean data = (EventAlarmBean) iResponse;
        handleAlarmList(data);
    }

    @Override
    public final void onFailed(String errorCode, String errorMessage) {
        Logger.d("getAlarmList failed, errorCode = " + errorCode + ", errorMsg = " + errorMessage);
        if (callback != null) {
            callback.onOperationAlarmFailed(errorCode, errorMessage);
        }
    }
}
