/*
 * Finishes a cloud reminder deletion. On success it removes the reminder from the
 * RemindCloudHelper cache for the given source. It then sends the list cached for that source to
 * the optional callback and posts the same event on the default EventBus. On failure only the
 * callback is told; the cache is untouched and nothing is posted.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.cloud.AlarmAddData;
import com.qualerix.mobile.lib.entity.event.skill.EventRemindBean;
import com.qualerix.mobile.skill.lib.callback.IOperationRemindCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * @file RemindDeleteHttpCallback.java
 * <p>
 * 删除提醒
 */
final class RemindDeleteHttpCallback implements HttpCallback<AlarmAddData> {
    private RemindCloudHelper helper;
    private String from;
    private String remindId;
    private IOperationRemindCallback callback;

    RemindDeleteHttpCallback(RemindCloudHelper helper, String from, String remindId,
                             IOperationRemindCallback callback) {
        this.helper = helper;
        this.from = from;
        this.remindId = remindId;
        this.callback = callback;
    }

    @Override
    public void onSucceed(AlarmAddData data) {
        handleDeleteRemind();
    }

    private void handleDeleteRemind() {
        // deleteCacheAlarm runs before the list is read from remindMap, so the event reflects
        // whatever that call changed.
        helper.deleteCacheAlarm(from, remindId);
        // Without a fetched list for from, the event carries no list.
        EventRemindBean eventRemindBean = EventRemindBean.builder().from(from)
                                                         .remindList(helper.remindMap.get(from) == null ? null : helper.remindMap.get(from).getRemindList())
                                                         .build();
        // The callback may be null; the EventBus post below happens either way.
        if (callback != null) {
            callback.onOperationRemindSucceed(eventRemindBean);
        }
        EventBus.getDefault().post(eventRemindBean);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("deleteRemind onFailed errorCode= " + errorCode + " ;errorMsg=" + errorMsg);
        if (callback != null) {
            callback.onOperationRemindFailed(errorCode, errorMsg);
        }

    }
}
