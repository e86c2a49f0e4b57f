/*
 * Handles the server's client status report. Each device reported online is taken off the pending
 * list and marked online in RKDeviceCenter, and each valid report is uploaded as a device-status
 * log. Any device still pending afterwards is pinged through DeviceChannelHelper. On failure,
 * every requested device id goes to the ping fallback and the error is uploaded as a network log.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceStatusCallback;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

import java.util.Iterator;
import java.util.List;

/**
 * 获取设备在线状态的回调
 */
final class DeviceStatusCallback implements IGetDeviceStatusCallback {

    private DeviceChannelHelper channelHelper;
    /**
     * This list is changed in place, so the list the creator passed in shrinks as devices report
     * online.
     */
    private List unpingedDeviceIds;
    private List deviceIds;

    DeviceStatusCallback(DeviceChannelHelper channelHelper, List unpingedDeviceList,
                         List deviceIdList) {
        this.channelHelper = channelHelper;
        this.unpingedDeviceIds = unpingedDeviceList;
        this.deviceIds = deviceIdList;
    }

    @Override
    public final void onGetDeviceStatusSucceed(List<ClientInfo> clientList) {
        // A null report or one with an empty device id is skipped entirely: it is neither logged
        // nor removed from the pending list.
        for (ClientInfo clientInfo : clientList) {
            if (clientInfo == null || TextUtils.isEmpty(clientInfo.getDeviceId())) {
                continue;
            }
            if (clientInfo.isOnline()) {
                // Offline devices stay pending. For example, pending [a, b, c] with a online and b
                // offline leaves b and c to be pinged below.
                unpingedDeviceIds.remove(clientInfo.getDeviceId());
                RKDeviceCenter.getInstance().updateOnlineStatusForDevice(clientInfo.getDeviceId(),
                        "online");
            }
            String result = JSONHelper.toJson(clientInfo);
            LogCenter.Companion.getInstance().uploadDeviceLog(LogTopic.DEVICE_STATUS,
                    "", result);
        }
        if (CollectionUtils.isNotEmpty(unpingedDeviceIds)) {
            Iterator iterator = unpingedDeviceIds.iterator();
            while (iterator.hasNext()) {
                String deviceId = (String) iterator.next();
                channelHelper.pingDevice(deviceId);
            }
        }
    }

    @Override public final void onGetDeviceStatusFailed(String errorCode, String errorMsg) {
        Logger.d("getAccountClient info failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        //获取状态失败，改为逐个ping设备
        channelHelper.getStatusFailedDeviceStartToPing(deviceIds);
        StringBuilder log = new StringBuilder();
        log.append("{");
        log.append("errorCode").append(":").append(errorCode);
        log.append(" ;errorMsg").append(":").append(errorMsg);
        log.append("}");
        LogCenter.Companion.getInstance().uploadNetworkErrorLog(LogTopic.MQTT_DEVICE_STATUS,
                "", log.toString());
    }

}
