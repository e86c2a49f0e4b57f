/*
 * Handles alarm calls for one device in one of two ways. Device types listed in the cloud-alarm
 * config use the cloud alarm service, whose result comes back through AlarmOperationAdapter. Other
 * devices get channel messages through the native alarm service. Their list reply arrives as an
 * EventAlarmBean caught by AlarmListAdapter. toContent and toAlarm convert between SDKAlarm and
 * the library's AlarmContentBean, mapping the repeat type through the index-aligned arrays in
 * AlarmUtil.
 */
package com.qualerix.mobile.sdk;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.bean.SDKAlarm;
import com.qualerix.mobile.sdk.callback.SDKGetAlarmListCallback;
import com.qualerix.mobile.skill.lib.RKSkillManager;
import com.qualerix.mobile.skill.lib.util.AlarmUtil;

import java.util.Arrays;

/**
 * Alarms of one device: in the cloud for device types that support it, else on the device over
 * the channel.
 */
public final class SDKAlarmHelper {

    SDKAlarmHelper() {
    }

    private boolean isCloud(String deviceId) {
        // The answer depends on the config fetched by SDKSkillManager's constructor and by the
        // login adapter, so it can change after a login.
        return RKSkillManager.cloudAlarmConfig().isSupportCloudAlarm(deviceId);
    }

    public final void getList(@NonNull String deviceId, @NonNull SDKGetAlarmListCallback callback) {
        if (isCloud(deviceId)) {
            // The cloud list comes back through the adapter's list callback, with no EventBus
            // involved.
            RKSkillManager.alarmCloud().getAlarmList(deviceId, new AlarmOperationAdapter(null, callback));
        } else {
            AlarmListAdapter adapter = new AlarmListAdapter(deviceId, callback);
            // Registering before requestList ensures a reply that arrives quickly is still
            // delivered. The same adapter acts as the publish callback, so a failed send
            // unregisters it.
            adapter.register();
            RKSkillManager.alarmNative().requestList(deviceId, adapter);
        }
    }

    public final void add(@NonNull String deviceId, @NonNull SDKAlarm alarm, IChannelPublishCallback callback) {
        if (isCloud(deviceId)) {
            RKSkillManager.alarmCloud().add(deviceId, toContent(alarm), new AlarmOperationAdapter(callback, null));
        } else {
            // The native add passes the repeat type separately as well as inside the content.
            RKSkillManager.alarmNative().add(deviceId, toContent(alarm), alarm.getRepeatType(), callback);
        }
    }

    public final void delete(@NonNull String deviceId, @NonNull SDKAlarm alarm, IChannelPublishCallback callback) {
        if (isCloud(deviceId)) {
            // The cloud delete needs only the alarm id. The native delete sends the whole alarm,
            // presumably so the device can match it.
            RKSkillManager.alarmCloud().deleteAlarm(deviceId, alarm.getId(), new AlarmOperationAdapter(callback, null));
        } else {
            RKSkillManager.alarmNative().delete(deviceId, toContent(alarm), callback);
        }
    }

    /**
     * Replaces oldAlarm with newAlarm.
     */
    public final void update(@NonNull String deviceId, @NonNull SDKAlarm oldAlarm, @NonNull SDKAlarm newAlarm,
                             IChannelPublishCallback callback) {
        if (isCloud(deviceId)) {
            AlarmContentBean content = toContent(newAlarm);
            // The new alarm's fields are sent under the old alarm's id, so the cloud entry is
            // changed in place.
            content.setAlarmId(oldAlarm.getId());
            RKSkillManager.alarmCloud().updateAlarm(deviceId, content, new AlarmOperationAdapter(callback, null));
        } else {
            // The native update names the alarm by its old content and sends only hour, minute,
            // repeat type and ext from the new one. Other fields of newAlarm, such as the date,
            // are not sent on this path.
            RKSkillManager.alarmNative().update(deviceId, toContent(oldAlarm), newAlarm.getHour(), newAlarm.getMinute(),
                    newAlarm.getRepeatType(), newAlarm.getExt(), callback);
        }
    }

    static AlarmContentBean toContent(SDKAlarm alarm) {
        AlarmContentBean content = new AlarmContentBean();
        content.setAlarmId(alarm.getId());
        content.setYear(alarm.getYear());
        content.setMonth(alarm.getMonth());
        content.setDay(alarm.getDay());
        content.setHour(alarm.getHour());
        content.setMinute(alarm.getMinute());
        content.setRepeatType(alarm.getRepeatType());
        // repeatTypeArray and indexArray are read as parallel arrays. If the repeat type matches
        // entry 2, the repeat value is indexArray[2]. A type not found in the array sets repeat to
        // null.
        int index = Arrays.asList(AlarmUtil.repeatTypeArray).indexOf(alarm.getRepeatType());
        content.setRepeat(index < 0 ? null : AlarmUtil.indexArray[index]);
        content.setExt(alarm.getExt());
        return content;
    }

    static SDKAlarm toAlarm(AlarmContentBean content) {
        SDKAlarm alarm = new SDKAlarm();
        alarm.setId(content.getAlarmId());
        alarm.setYear(content.getYear());
        alarm.setMonth(content.getMonth());
        alarm.setDay(content.getDay());
        alarm.setHour(content.getHour());
        alarm.setMinute(content.getMinute());
        // The textual repeat type wins. Only when it is null is the type derived from the repeat
        // value through AlarmUtil.getRepeatType.
        String repeatType = content.getRepeatType() != null ? content.getRepeatType() : AlarmUtil.getRepeatType(content.getRepeat());
        // A missing repeat type becomes an empty string, so the SDKAlarm never carries null here.
        alarm.setRepeatType(repeatType == null ? "" : repeatType);
        int index = Arrays.asList(AlarmUtil.repeatTypeArray).indexOf(alarm.getRepeatType());
        // Repeat text is looked up at the same index in repeatNameArray, and a type not found in
        // repeatTypeArray leaves it null.
        alarm.setRepeatText(index < 0 ? null : AlarmUtil.repeatNameArray[index]);
        alarm.setExt(content.getExt());
        return alarm;
    }
}
