/*
 * Looks up device type configuration by type id or type name: image URL, BLE prefix, quick
 * settings and full settings. The list is loaded lazily, first from the storage cache and then
 * from the bundled defaults. Each call to getDeviceTypeInfoList also starts a server refresh,
 * throttled to once every five minutes across all instances. Lookups that miss fall back to
 * defaultTypeInfo, the entry whose typeId is "qualerix" in the current list. Both the normal and
 * the default lookups share the deviceTypeInfoList field, while getDefaultQuickActionList and
 * getDeviceDefaultSettingList read the bundled defaults directly.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 设备类型配置
 */
public class DeviceTypeInfoAtom {

    private static volatile DeviceTypeInfoAtom mInstance;

    /**
     * One field shared by the cache, default and server paths. Whichever path assigns last decides
     * what every lookup sees.
     */
    private List<DeviceTypeInfoBean> deviceTypeInfoList;
    /**
     * Stays null until updateDefaultTypeInfo finds a matching entry, so the fallback returns can
     * still be null.
     */
    private DeviceTypeInfoBean defaultTypeInfo;
    /**
     * Compared against getTypeId(), not getTypeName(), in updateDefaultTypeInfo.
     */
    private static final String DEFAULT_TYPE_NAME = "qualerix";

    /**
     * Interval in milliseconds: 300000 ms is five minutes.
     */
    private static final int REQUEST_TIME_INTERVAL = 300000;

    /**
     * Static and starting at 0, so the first check after process start always allows a request.
     */
    static AtomicLong lastRequestTime = new AtomicLong();

    static DeviceTypeInfoAtom getInstance() {
        if (mInstance == null) {
            synchronized (DeviceTypeInfoAtom.class) {
                if (mInstance == null) {
                    mInstance = new DeviceTypeInfoAtom();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取设备信息
     *
     * @param typeId
     * @return
     */
    public DeviceTypeInfoBean getDeviceTypeInfo(String typeId) {
        // Returns before loading the list. If nothing has loaded the list yet, this returns null.
        if (TextUtils.isEmpty(typeId)) {
            return defaultTypeInfo;
        }
        // Loading the list can also queue the throttled background refresh.
        List<DeviceTypeInfoBean> deviceTypeInfoList = getDeviceTypeInfoList();
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            return defaultTypeInfo;
        }
        for (DeviceTypeInfoBean deviceTypeInfo : deviceTypeInfoList) {
            if (typeId.equals(deviceTypeInfo.getTypeId())) {
                return deviceTypeInfo;
            }
        }
        // Unknown ids are reported to the log center before the fallback; getDeviceTypeInfoByName
        // does not report misses.
        LogCenter.Companion.getInstance().uploadNewFeaturesLog(LogTopic.DEVICE_TYPE_ID_UNKNOWN, "", typeId);
        return defaultTypeInfo;

    }

    public DeviceTypeInfoBean getDeviceTypeInfoByName(String typeName) {
        if (TextUtils.isEmpty(typeName)) {
            return defaultTypeInfo;
        }
        List<DeviceTypeInfoBean> deviceTypeInfoList = getDeviceTypeInfoList();
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            return defaultTypeInfo;
        }
        for (DeviceTypeInfoBean deviceTypeInfo : deviceTypeInfoList) {
            if (typeName.equals(deviceTypeInfo.getTypeName())) {
                return deviceTypeInfo;
            }
        }
        return defaultTypeInfo;
    }

    public String getImgUrl(String typeId) {

        // A miss still yields defaultTypeInfo. The "" result covers only a null entry, and a null
        // image URL from the bean is passed through unchanged.
        DeviceTypeInfoBean deviceTypeInfo = getDeviceTypeInfo(typeId);
        if (deviceTypeInfo == null) {
            return "";
        } else {
            return deviceTypeInfo.getImageUrl();
        }

    }

    public String getDefaultImgUrl(String typeId) {
        // There is no "qualerix" fallback here, so an unknown id gives "".
        DeviceTypeInfoBean deviceTypeInfo = getDefaultDeviceTypeInfo(typeId);
        if (deviceTypeInfo == null) {
            return "";
        } else {
            return deviceTypeInfo.getImageUrl();
        }
    }

    public String getBlePrefix(String typeId) {
        DeviceTypeInfoBean deviceTypeInfo = getDeviceTypeInfo(typeId);
        if (deviceTypeInfo == null) {
            return "";
        } else {
            return deviceTypeInfo.getBlePrefix();
        }
    }

    public String getDefaultBlePrefix(String typeId) {
        DeviceTypeInfoBean deviceTypeInfo = getDefaultDeviceTypeInfo(typeId);
        if (deviceTypeInfo == null) {
            return "";
        } else {
            return deviceTypeInfo.getBlePrefix();
        }
    }

    /**
     * 获取设备类型集合
     *
     * @return
     */
    public List<DeviceTypeInfoBean> getDeviceTypeInfoList() {
        // If the field is null or empty the cache is tried, and if that is also empty the bundled
        // defaults are tried. A non-empty field is never reloaded here.
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            deviceTypeInfoList = RKStorageCenter.config().getCacheDeviceTypeInfoList();
        }
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            deviceTypeInfoList = RKStorageCenter.config().getDefaultDeviceTypeInfoList();
        }

        // The default entry is recomputed on every call, and the refresh is subject to the
        // five-minute check.
        updateDefaultTypeInfo();
        updateBackground();

        return deviceTypeInfoList;
    }

    public List<DeviceSettingBean> getQuickActionList(String typeId) {
        DeviceTypeInfoBean deviceTypeInfo = getDeviceTypeInfo(typeId);
        if (deviceTypeInfo == null) {
            return null;
        } else {
            return deviceTypeInfo.getQuickSettingList();
        }
    }

    public List<DeviceSettingBean> getDefaultQuickActionList(String typeId) {
        // Reads the bundled defaults on every call without touching the field. typeId must not be
        // null, because the loop calls typeId.equals.
        List<DeviceTypeInfoBean> deviceTypeInfoList = RKStorageCenter.config().getDefaultDeviceTypeInfoList();
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            return null;
        }
        for (DeviceTypeInfoBean deviceTypeInfo : deviceTypeInfoList) {
            if (typeId.equals(deviceTypeInfo.getTypeId())) {
                return deviceTypeInfo.getQuickSettingList();
            }
        }
        return null;
    }

    public DeviceTypeInfoBean getDefaultDeviceTypeInfo(String typeId) {
        // Assigns the shared field. If server or cache data is already there, the search runs over
        // that data instead of the bundled defaults.
        deviceTypeInfoList = getDeviceDefaultTypeInfoList();
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            Logger.d("getDefaultDeviceTypeInfo deviceTypeInfoList is null");
            return null;
        }
        for (DeviceTypeInfoBean deviceTypeInfo : deviceTypeInfoList) {
            if (typeId.equals(deviceTypeInfo.getTypeId())) {
                return deviceTypeInfo;
            }
        }
        return null;
    }

    public List<DeviceTypeInfoBean> getDeviceDefaultTypeInfoList() {
        // Falls back to the bundled defaults only when the field is empty, so it returns whatever
        // list is currently loaded.
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            deviceTypeInfoList = RKStorageCenter.config().getDefaultDeviceTypeInfoList();
        }
        return deviceTypeInfoList;
    }

    public List<List<DeviceSettingBean>> getDeviceSettingList(String typeId) {
        DeviceTypeInfoBean deviceTypeInfo = getDeviceTypeInfo(typeId);
        if (deviceTypeInfo == null) {
            return null;
        } else {
            return deviceTypeInfo.getSettingList();
        }
    }

    public List<List<DeviceSettingBean>> getDeviceDefaultSettingList(String typeId) {
        // Reads the bundled defaults directly and returns null on a miss, with no "qualerix"
        // fallback.
        List<DeviceTypeInfoBean> deviceTypeInfoList = RKStorageCenter.config().getDefaultDeviceTypeInfoList();
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            return null;
        }
        for (DeviceTypeInfoBean deviceTypeInfo : deviceTypeInfoList) {
            if (typeId.equals(deviceTypeInfo.getTypeId())) {
                return deviceTypeInfo.getSettingList();
            }
        }
        return null;
    }

    private void updateBackground() {
        // 控制url请求间隔为五分钟
        if (!isCanRequestNetwork()) {
            Logger.w("DeviceTypeInfoAtom updateBackground time interval <" + REQUEST_TIME_INTERVAL + " do nothing");
            return;
        }

        String url = new StringBuilder()
                .append(RKEnvManager.app().getAPPServiceUrl())
                .append(AppServerConstant.Api.DEVICE_TYPE_INFO_ACTION_V2)
                .toString();
        // The response goes to a DeviceTypeInfoCallback that holds this instance.
        HttpRequest.get()
                .url(url)
                .build()
                .enqueue(DeviceTypeInfoBean.class, new DeviceTypeInfoCallback(this));
    }

    /**
     * Writes storage first and then replaces the field, then picks the default from the new list.
     * If the new list has no "qualerix" entry, the old default remains.
     */
    final void saveDeviceTypeInfoList(List<DeviceTypeInfoBean> list) {
        RKStorageCenter.config().saveCacheDeviceTypeInfoList(list);
        deviceTypeInfoList = list;

        updateDefaultTypeInfo();
    }

    /**
     * If the list is empty or has no entry with typeId "qualerix", the previous defaultTypeInfo is
     * kept.
     */
    private void updateDefaultTypeInfo() {
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            Logger.e("DeviceTypeInfoAtom updateDefaultTypeInfo list is empty ");
            return;
        }

        for (DeviceTypeInfoBean deviceTypeInfo : deviceTypeInfoList) {
            // Null entries are skipped, and the first matching entry wins.
            if (deviceTypeInfo != null) {
                if (DEFAULT_TYPE_NAME.equals(deviceTypeInfo.getTypeId())) {
                    defaultTypeInfo = deviceTypeInfo;
                    return;
                }
            }
        }

    }

    /**
     * Static and synchronized, so the read, compare and set happen as one step across threads and
     * only one caller per window gets true. The timestamp is set before the request is sent, so a
     * failed request still blocks retries for five minutes.
     */
    private synchronized static boolean isCanRequestNetwork() {
        boolean requestFlag = false;
        Long requestTime = System.currentTimeMillis();
        Long preRequestTime = lastRequestTime.get();

        Logger.d("The requestTime: " + requestTime + " ;PreRequestTime: " + preRequestTime);

        // The comparison is strictly greater. With a last time of 1,000,000, a time of 1,300,000
        // is refused (a gap of exactly 300000), while 1,300,001 is allowed and stored.
        if (requestTime - preRequestTime > REQUEST_TIME_INTERVAL) {
            lastRequestTime.set(requestTime);
            requestFlag = true;
        }
        Logger.d("This is can request network?  " + requestFlag);
        return requestFlag;
    }

}
