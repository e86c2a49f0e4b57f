/*
 * Talks to the cloud about reminders for one device at a time. It looks the device up in the
 * device center, builds a signed JSON request with CloudRequestHelper, and posts it to the
 * alarm-or-remind URL, handing the reply to a remind callback class. Fetched lists live in
 * remindMap keyed by device id, and deleteCacheAlarm prunes an entry there. A missing device or id
 * stops a call early with only a log line, and the caller's callback is not invoked in that case.
 */
package com.qualerix.mobile.skill.lib;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.cloud.AlarmAddData;
import com.qualerix.mobile.lib.entity.event.skill.EventRemindBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.skill.lib.callback.IOperationRemindCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提醒云端控制类
 */
@SuppressWarnings("unused")
public class RemindCloudHelper {

    /**
     * A package-private plain HashMap with no locking, shared with other classes in the package
     * and keyed by device id.
     */
    Map<String, EventRemindBean> remindMap = new HashMap<>();
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built helper.
     */
    private static volatile RemindCloudHelper mInstance;

    private RemindCloudHelper() {
    }

    /**
     * Package-private, so code outside the package reaches this helper through
     * RKSkillManager.remindCloud().
     */
    static RemindCloudHelper getInstance() {
        if (mInstance == null) {
            synchronized (RemindCloudHelper.class) {
                if (mInstance == null) {
                    mInstance = new RemindCloudHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取提醒列表
     */
    public void getRemindList(final String deviceId, final IOperationRemindCallback callback) {
        RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (device == null) {
            Logger.d("device = " + deviceId + " is null");
            return;
        }
        // The list query sends no business parameters, only the device, domain, intent and common
        // fields.
        String requestBody = buildRemindListRequest(device);
        Logger.d("getRemindList requestJson = " + requestBody);
        HttpRequest.post().url(RKEnvManager.app().getAlarmOrRemindUrl())
                .jsonStr(requestBody)
                .callbackOnUiThread()
                .build()
                .enqueue(EventRemindBean.class, new RemindListHttpCallback(this, deviceId, callback));
    }

    /**
     * 删除提醒
     */
    public void deleteRemind(final String deviceId, final String remindId, final IOperationRemindCallback callback) {
        RKDevice device = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (device == null) {
            Logger.e("deleteRemind device is null so failed ");
            return;
        }
        if (TextUtils.isEmpty(remindId)) {
            Logger.e("deleteRemind remindId is empty so failed ");
            return;
        }
        // The reply is parsed as AlarmAddData, the same type the add-alarm path reads.
        String requestBody = buildDeleteRemindRequest(remindId, device);
        HttpRequest.post().url(RKEnvManager.app().getAlarmOrRemindUrl())
                .jsonStr(requestBody)
                .build()
                .enqueue(AlarmAddData.class, new RemindDeleteHttpCallback(this, deviceId, remindId, callback));
    }


    /**
     * Removes every item in the device's cached list whose id equals remindId, so all duplicates
     * go. Items with a null id never match because equals is called on remindId. An empty id, no
     * cached entry or an empty list makes this a no-op.
     */
    final void deleteCacheAlarm(String deviceId, String remindId) {
        if (TextUtils.isEmpty(remindId) || TextUtils.isEmpty(deviceId)) {
            Logger.e("deleteCacheAlarm alarmId or deviceId is empty");
            return;
        }

        EventRemindBean eventAlarmBean = remindMap.get(deviceId);
        if (eventAlarmBean == null) {
            Logger.e("deleteCacheAlarm eventAlarmBean is null");
            return;
        }

        List<AlarmContentBean> remindList = eventAlarmBean.getRemindList();

        if (CollectionUtils.isEmpty(remindList)) {
            return;
        }

        // An Iterator is used so items can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<AlarmContentBean> it = remindList.iterator();
        while (it.hasNext()) {
            AlarmContentBean item = it.next();
            String id = item.getAlarmId();
            if (remindId.equals(id)) {
                Logger.d("deleteCacheRemind remindId=" + remindId);
                it.remove();
            }
        }
    }


    private String buildRemindListRequest(RKDevice device) {
        // The version is fixed at 1.0.0 and the domain is the shared alarm domain.
        return new CloudRequestHelper.Builder()
                .setIntent(SkillConstant.Intent.QUERY_REMIND)
                .setDeviceId(device.getId())
                .setDeviceType(device.getDevice_type_id())
                .setDomain(SkillConstant.ALARM_DOMAIN)
                .setBusinessParams(null)
                .setVersion("1.0.0")
                .addCommonParams()
                .build()
                .sign()
                .toJsonStr();
    }

    private String buildDeleteRemindRequest(String remindId, RKDevice device) {
        // The remind id is sent under the alarmId key, with the cancel-remind intent.
        return new CloudRequestHelper.Builder()
                .setIntent(SkillConstant.Intent.QUERY_CANCEL)
                .addBusinessParam(SkillConstant.Key.ALARM_ID, remindId)
                .setDeviceId(device.getId())
                .setDeviceType(device.getDevice_type_id())
                .setDomain(SkillConstant.ALARM_DOMAIN)
                .setVersion("1.0.0")
                .addCommonParams()
                .build()
                .sign()
                .toJsonStr();
    }
}
