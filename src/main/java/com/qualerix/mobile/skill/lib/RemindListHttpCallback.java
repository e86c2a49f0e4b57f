/*
 * Completes a reminder-list request. The received EventRemindBean is stamped with the requesting
 * source and cached in RemindCloudHelper.remindMap under that source, where the delete callback
 * later reads it. The bean is then given to the optional callback, and a fresh bean is posted on
 * the default EventBus. A failure goes only to the callback.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.event.skill.EventRemindBean;
import com.qualerix.mobile.skill.lib.callback.IOperationRemindCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * @file RemindListHttpCallback.java
 * <p>
 * 获取提醒列表的回调
 */
final class RemindListHttpCallback implements HttpCallback<EventRemindBean> {
    private RemindCloudHelper helper;
    private String from;
    private IOperationRemindCallback callback;

    RemindListHttpCallback(RemindCloudHelper helper, String from, IOperationRemindCallback callback) {
        this.helper = helper;
        this.from = from;
        this.callback = callback;
    }

    @Override
    public void onSucceed(EventRemindBean eventRemindBean) {
        handleRemindList(eventRemindBean);
    }

    private void handleRemindList(EventRemindBean eventRemindBean) {
        // The bean is used here without a null check, so a null success result throws before
        // anything is cached.
        Logger.d("getRemindList onSucceed = " + eventRemindBean.toString());
        eventRemindBean.setFrom(from);
        // A later fetch for the same from replaces this entry.
        helper.remindMap.put(from, eventRemindBean);

        if (callback != null) {
            callback.onOperationRemindSucceed(eventRemindBean);
        }
        // Notify the UI to update the data by eventbus.
        EventRemindBean remindBean = EventRemindBean.builder().from(eventRemindBean.getFrom())
                                                    .remindList(eventRemindBean.getRemindList()).build();
        EventBus.getDefault().post(remindBean);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("getRemindList failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        if (callback != null) {
            callback.onOperationRemindFailed(errorCode, errorMsg);
        }

    }
}
