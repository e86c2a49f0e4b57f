/*
 * Adapts the alarm-topic HTTP response for an IGetAlarmTopicCallback. A success whose topic list
 * is non-empty is passed on as that list. A null result, an empty list and any request failure are
 * all reported through onGetAlarmTopicFailed.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopicResult;
import com.qualerix.mobile.skill.lib.callback.IGetAlarmTopicCallback;

final class AlarmTopicHttpCallback implements HttpCallback<AlarmTopicResult> {
    /**
     * Neither path checks this for null before calling it, so the constructor must be given a
     * callback.
     */
    private IGetAlarmTopicCallback callback;
    private AlarmNativeHelper alarmHelper;

    AlarmTopicHttpCallback(AlarmNativeHelper alarmHelper, IGetAlarmTopicCallback callback) {
        this.alarmHelper = alarmHelper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(AlarmTopicResult alarmTopicResult) {
        Logger.i("Get the Alarm Topic data succeed, alarmTopicList = " + alarmTopicResult);
        handleAlarmTopicResult(alarmTopicResult);
    }

    private void handleAlarmTopicResult(AlarmTopicResult alarmTopicResult) {
        // A null result and an empty list are handled the same way: both become failure code "-1",
        // so callers never receive an empty list as a success.
        if (alarmTopicResult == null || CollectionUtils.isEmpty(alarmTopicResult.getAlarmTopicList())) {
            callback.onGetAlarmTopicFailed("-1", "The request data empty.");
        } else {
            callback.onGetAlarmTopicSucceed(alarmTopicResult.getAlarmTopicList());
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.e("ErrorMag: " + errorMsg);
        callback.onGetAlarmTopicFailed(errorCode, errorMsg);
    }
}
