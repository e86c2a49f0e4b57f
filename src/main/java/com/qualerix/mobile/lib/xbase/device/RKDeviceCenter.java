/*
 * Keeps one in-memory cache of the user's devices and of the selected device, both backed by
 * RKStorageCenter, and sends the HTTP requests that change a device's TTS accent, custom accent
 * list and default skills. The device list sits in an atomic reference that is loaded from storage
 * when it reads as empty. That same read also starts a background refresh, limited to once every
 * two minutes. Refreshed lists come back through updateCachedDeviceList, which merges in locally
 * tracked state, saves the list, posts EventBus events and settles the current device. Skill and
 * supported-device-type answers are kept in plain maps that the request callbacks fill. The static
 * accessors hand out helper objects owned by the singleton.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainBean;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoResponse;
import com.qualerix.mobile.lib.entity.bean.device.skill.SupportDeviceTypeResponse;
import com.qualerix.mobile.lib.entity.event.device.EventCacheDeviceInfoChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceListChange;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.appserver.RKAppServerManager;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.device.callback.IChangeTTSValueCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IDeleteCustomAccentCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDefaultDeviceSkillCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDefaultSkillByDomainCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDefaultSkillCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceDefaultSkillListCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceListCallback;
import com.qualerix.mobile.lib.xbase.device.callback.ISaveCustomAccentCallback;
import com.qualerix.mobile.lib.xbase.device.callback.ISelectAccentCallback;
import com.qualerix.mobile.lib.xbase.device.callback.ISetDefaultSkillCallback;
import com.qualerix.mobile.lib.xbase.device.custom.CustomHelper;
import com.qualerix.mobile.lib.xbase.device.thirdcustom.ContactsHelper;
import com.qualerix.mobile.lib.xbase.device.usercustom.UserCustomHelper;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWConstants;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备模块的核心类, 对外提供相关的操作设备的接口和方法.
 */

public class RKDeviceCenter {

    // 本地设备列表更新的时间差, 为2min
    private static final int UPDATE_TIME_INTERVAL = 2 * 60 * 1000;
    /**
     * Time in milliseconds of the last refresh that isCanUpdate allowed. It starts at 0, so the
     * first check always passes. It is static and package-visible, so it is shared by the whole
     * process rather than by one instance.
     */
    static AtomicLong lastUpdateTimeAtom = new AtomicLong();
    /**
     * Held by updateOnlineStatusForDevice and updateCachedDeviceList, so a status change on a
     * cached entry cannot interleave with the whole list being replaced and merged.
     */
    private final ReentrantLock mLock = new ReentrantLock();
    // 本地的设备列表. 列表均是通过原子操作.
    private final AtomicReference<List<RKDevice>> mLocalDeviceListAtom = new AtomicReference<>(Collections.emptyList());
    // 当前选中设备的 qualerixId
    private final AtomicReference<String> mCurrentDeviceIdAtom = new AtomicReference<>();
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private volatile static RKDeviceCenter instance;
    //技能
    private Map<String, List<DomainInfoBean>> devicesDefaultSkillMap = new HashMap<>();
    /**
     * Default music sources keyed by device id. setDefaultDeviceSource writes it under the id that
     * is current at write time. getDeviceDefaultSkillList and getDefaultDeviceSource read it under
     * the current id.
     */
    Map<String, List<InternalAppBean>> defaultDeviceSkillMap = new HashMap<>();
    /**
     * Supported device type ids keyed by app id. Once a key exists, even with an empty list,
     * getSupportDeviceType sends no new request, and isCurrentDeviceSupport treats an empty list
     * as unknown.
     */
    Map<String, List<String>> supportDeviceTypeMap = new HashMap<>();

    private CustomHelper mCustomHelper;

    private ContactsHelper mContactsHelper;

    /**
     * Unlike the other helpers, this one is not created in the constructor; userCustom() creates
     * it on first use.
     */
    private UserCustomHelper mUserCustomHelper;

    private AlienInfoHelper mAlienHelper;

    private DeviceInfoHelper mDeviceInfoHelper;

    private DeviceCompatManager mDeviceCompatHelper;

    /**
     * Builds five of the six helpers eagerly, so their accessors normally return these instances
     * without creating new ones.
     */
    private RKDeviceCenter() {
        mCustomHelper = new CustomHelper();
        mContactsHelper = new ContactsHelper();
        mAlienHelper = new AlienInfoHelper();
        mDeviceInfoHelper = new DeviceInfoHelper();
        mDeviceCompatHelper = new DeviceCompatManager();
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static RKDeviceCenter getInstance() {
        if (instance == null) {
            synchronized (RKDeviceCenter.class) {
                if (instance == null) {
                    instance = new RKDeviceCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Delegates to that helper's own singleton; the center holds no reference to it.
     */
    public static DeviceVersionInfoHelper versionInfo() {
        return DeviceVersionInfoHelper.getInstance();
    }

    public static DeviceChannelHelper channel() {
        return DeviceChannelHelper.getInstance();
    }

    /**
     * Creates a new helper only when the field is null, and reaches the field through getInstance
     * on each access. The same pattern repeats in the accessors below.
     */
    public static CustomHelper custom() {
        if (getInstance().mCustomHelper == null) {
            getInstance().mCustomHelper = new CustomHelper();
        }
        return getInstance().mCustomHelper;
    }

    public static ContactsHelper contacts() {
        if (getInstance().mContactsHelper == null) {
            getInstance().mContactsHelper = new ContactsHelper();
        }
        return getInstance().mContactsHelper;
    }

    public static AlienInfoHelper alien() {
        if (getInstance().mAlienHelper == null) {
            getInstance().mAlienHelper = new AlienInfoHelper();
        }
        return getInstance().mAlienHelper;
    }

    public static DeviceInfoHelper deviceInfo() {
        if (getInstance().mDeviceInfoHelper == null) {
            getInstance().mDeviceInfoHelper = new DeviceInfoHelper();
        }
        return getInstance().mDeviceInfoHelper;
    }

    public static UserCustomHelper userCustom() {
        if (getInstance().mUserCustomHelper == null) {
            getInstance().mUserCustomHelper = new UserCustomHelper();
        }
        return getInstance().mUserCustomHelper;
    }

    public static DeviceCompatManager deviceCompat() {
        if (getInstance().mDeviceCompatHelper == null) {
            getInstance().mDeviceCompatHelper = new DeviceCompatManager();
        }
        return getInstance().mDeviceCompatHelper;
    }

    /**
     * 释放数据操作.
     */
    public void release() {
        // Clears the selected device (the memoized id becomes "" and the stored selection is
        // deleted), saves an empty list to memory and storage, and empties the domain-skill and
        // supported-type maps. No EventBus event is posted.
        Logger.i("Start to release the device manager.");
        // 清除本地设备列表
        setCacheCurrentDevice(null);
        setCachedDeviceList(Collections.<RKDevice>emptyList());
        devicesDefaultSkillMap.clear();
        supportDeviceTypeMap.clear();
    }

    /**
     * 判断本地缓存是否只有一个设备
     *
     * @return 返回boolean 若返回true 则设备可能只有1个或者0个 否则 设备至少有2个
     */
    public boolean haveOnlyOneDevice() {
        // Reading the list may itself start a refresh when the cache is empty. A list of 0 or 1
        // devices gives true and a list of 2 or more gives false, so true does not mean a device
        // exists.
        boolean isOneDevice = false;
        List<RKDevice> cacheDeviceList = getCachedDeviceList();
        // 这里获取设备列表永远不会是空, 所以做一下防护
        if (cacheDeviceList == null) {
            Logger.e("cacheDeviceList is null ");
        } else if (cacheDeviceList.size() <= 1) {
            isOneDevice = true;
        }
        return isOneDevice;
    }

    /**
     * 从本地的缓存中获取设备信息
     *
     * @param deviceId 设备的deviceId
     * @return 返回的设备信息
     */
    public RKDevice getCachedDevice(String deviceId) {
        // Empty ids give null before the list is touched.
        Logger.d("get cached devices qualerixId=" + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        // A linear scan by id that returns the first match. The list is read again for the loop,
        // so a concurrent replacement may be the one scanned.
        if (!CollectionUtils.isEmpty(getCachedDeviceList())) {
            for (RKDevice cacheDevice : getCachedDeviceList()) {
                if (deviceId.equals(cacheDevice.getId())) {
                    return cacheDevice;
                }
            }
        }
        return null;
    }

    /**
     * 获取设备列表的信息.
     *
     * @param callback 设备列表的回调
     */
    public void getDeviceList(@NonNull final IGetDeviceListCallback callback) {
        // The base URL comes from the environment manager. The reply is parsed as RKDevice and
        // handed to DeviceListCallback, which gets both this center and the caller's callback, on
        // the UI thread.
        String apiUrl = RKEnvManager.app().getAPPServiceUrl() + "/v2/device/list_detail";
        HttpRequest.get()
                .url(apiUrl)
                .callbackOnUiThread()
                .build()
                .enqueue(RKDevice.class, new DeviceListCallback(this, callback));
    }

    /**
     * 更新配网后或者拉取到设备列表的设备缓存.
     */
    public void updateCacheDeviceList() {
        // isCanUpdate records the new time as soon as it allows a refresh, so a refresh that later
        // fails still blocks the next one for two minutes.
        if (!isCanUpdate()) {
            Logger.d("The device list update time too short, so can't do it.");
            return;
        }
        Logger.d("Start to update cache device list form remote.");
        // DeviceListRefresher runs on the shared thread pool, so this method returns at once and
        // the caller never sees the result directly.
        ThreadPoolHelper.getInstance().threadExecute(new DeviceListRefresher(this));
    }

    /**
     * 修改设备的TTS发音.
     *
     * @param deviceId 设备的deviceId
     * @param accent   新的TTS发音
     * @param callback 修改设备TTS发音的回调
     */
    public void changeTTSValue(final String deviceId, final Accent accent,
                               final IChangeTTSValueCallback callback) {
        // Checks run in order: id, then accent, then cache membership. Each failure reports
        // "miss_argument" with a message naming the missing piece and sends no request.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("given deviceId is invalid");
            callback.onChangeTTSValueFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (accent == null) {
            Logger.e("changeTTSValue deviceId or accent is empty");
            callback.onChangeTTSValueFailed("miss_argument", String.format("miss argument： %1$1s", "accent"));
            return;
        }

        // The device has to be cached because its device type id is a required request parameter.
        if (getDevice(deviceId) == null) {
            Logger.e("changeTTSValue device is not in the cache");
            callback.onChangeTTSValueFailed("miss_argument", String.format("miss argument： %1$1s", "deviceTypeId"));
            return;
        }

        // The accent is serialized to JSON and sent as the single "tts" entry of the key-value
        // map.
        String kvMap = KVMapParamsUtils.buildKvMap()
                .addStringParams("tts", JSONHelper.toJson(accent, Accent.class))
                .build();

        // Saves into the "basic_info" namespace. The device is looked up again here, and the
        // callback is given the id and accent for its success and failure handling.
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", "basic_info")
                .param("kvMap", kvMap)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new ChangeTtsValueHttpCallback(deviceId, accent, callback));
    }

    /**
     * Sends the same save_device_info request as changeTTSValue with the same checks; only the
     * callback type and the interface it reports to differ.
     */
    public void selectAccent(final String deviceId, final Accent accent,
                             final ISelectAccentCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("given deviceId is invalid");
            callback.onSelectAccentFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (accent == null) {
            Logger.e("changeTTSValue accent is empty");
            callback.onSelectAccentFailed("miss_argument", String.format("miss argument： %1$1s", "accent"));
            return;
        }

        if (getDevice(deviceId) == null) {
            Logger.e("selectAccent device is not in the cache");
            callback.onSelectAccentFailed("miss_argument", String.format("miss argument： %1$1s", "deviceTypeId"));
            return;
        }

        String kvMap = KVMapParamsUtils.buildKvMap()
                .addStringParams("tts", JSONHelper.toJson(accent, Accent.class))
                .build();

        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", "basic_info")
                .param("kvMap", kvMap)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new SelectAccentHttpCallback(deviceId, accent, callback));
    }

    /**
     * 尝试听该TTS.
     *
     * @param deviceId 设备的deviceId
     */
    public void tryListeningTTS(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("tryListeningTTS deviceId is empty");
            return;
        }
        // Asks the device to speak a fixed text by publishing it on the "asr" topic through
        // ChannelCenter. The null callback means no result reaches the caller, and an empty id
        // returns silently.
        ChannelPublishBean bean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .topic("asr")
                .text("你好")
                .build();
        ChannelCenter.getInstance().publish(bean, null);
    }

    /**
     * 保存用户的自定义TTS列表.
     *
     * @param deviceId 设备的deviceId
     * @param accents  自定义TTS列表
     * @param callback 保存自定义TTS的回调
     */
    public void saveCustomAccents(final String deviceId, final List<Accent> accents,
                                  final ISaveCustomAccentCallback callback) {
        // Checks the id, then that the list is non-empty, then cache membership, and reports
        // "miss_argument" on the first failure.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("given deviceId is invalid");
            callback.onSaveCustomAccentFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (CollectionUtils.isEmpty(accents)) {
            Logger.w("changeTTSValue deviceId or accent is empty");
            callback.onSaveCustomAccentFailed("miss_argument", String.format("miss argument： %1$1s", "accents"));
            return;
        }

        if (getDevice(deviceId) == null) {
            Logger.e("saveCustomAccents device is not in the cache");
            callback.onSaveCustomAccentFailed("miss_argument", String.format("miss argument： %1$1s", "deviceTypeId"));
            return;
        }

        // The whole list goes out as one JSON array under "ttsList"; AccentListTypeToken supplies
        // the generic element type for serialization.
        String kvMap = KVMapParamsUtils.buildKvMap()
                .addStringParams("ttsList", JSONHelper.toJson(accents, new AccentListTypeToken().getType()))
                .build();

        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", "basic_info")
                .param("kvMap", kvMap)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new SaveCustomAccentsHttpCallback(deviceId, accents, callback));
    }


    /**
     * 删除用户的自定义TTS列表.
     *
     * @param deviceId 设备的deviceId
     * @param accent   要被删除的acentBean
     * @param callback 回调
     */
    public void deleteCustomAccent(@NonNull final String deviceId, @NonNull final Accent accent,
                                   @NonNull final IDeleteCustomAccentCallback callback) {
        // Missing id or accent is reported through the callback. A device that is not cached, or
        // has no type id, only logs and returns, and the callback is never called.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("deleteCustomAccent given deviceId is invalid");
            callback.onDeleteCustomAccentFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (null == accent) {
            Logger.e("deleteCustomAccent accent is empty");
            callback.onDeleteCustomAccentFailed("miss_argument", String.format("miss argument： %1$1s", "accent"));
            return;
        }
        RKDevice rkDevice = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (rkDevice == null) {
            Logger.e("deleteCustomAccent rkDevice is null");
            return;
        }
        if (TextUtils.isEmpty(rkDevice.getDevice_type_id())) {
            Logger.e("deleteCustomAccent deviceTypeId is null");
            return;
        }
        // Rebuilds the list from the cached device's ttsList JSON and removes the first entry
        // equal to accent. For example, [A, B, C] minus B sends [A, C]. If no entry matches, the
        // unchanged list is still sent.
        List<Accent> ttsAcceptList = JSONHelper.fromJsonList(RKDeviceCenter.getInstance().getDevice(deviceId).getTtsList(), Accent.class);
        if (CollectionUtils.isEmpty(ttsAcceptList)) {
            Logger.w("deleteCustomAccent accent list is empty");
            callback.onDeleteCustomAccentFailed("miss_argument", String.format("miss argument： %1$1s", "accents"));
            return;
        }
        ttsAcceptList.remove(accent);
        String kvMap = KVMapParamsUtils.buildKvMap()
                .addStringParams("ttsList", JSONHelper.toJson(ttsAcceptList, new DeleteAccentListTypeToken().getType()))
                .build();
        // The callback receives the list with the entry removed, that is, the list the server was
        // asked to store.
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
                .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", "basic_info")
                .param("kvMap", kvMap)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new DeleteCustomAccentHttpCallback(deviceId, ttsAcceptList, callback));
    }

    /**
     * 更新设备的状态
     *
     * @param deviceId 设备ID
     * @return 是否更新成功
     */
    public boolean updateOnlineStatusForDevice(String deviceId, String onlineStatus) {
        // The lock is released in finally on every return path. onlineStatus must be non-null
        // because equals is called on it, and a status counts as online only when it is exactly
        // "online".
        mLock.lock();
        try {
            if (TextUtils.isEmpty(deviceId)) {
                Logger.e("deviceId is null ");
                return false;
            }
            if (CollectionUtils.isEmpty(getCachedDeviceList())) {
                Logger.e("current local device list is empty. failed to update online status for device: " + deviceId);
                return false;
            }
            // 当前设备优先更新
            if (getCurrentDevice() != null && deviceId.equals(getCurrentDeviceId())) {
                // 比较相关的状态是否改变, 如果改变刷新状态
                if (!onlineStatus.equals(getCurrentDevice().getState())) {
                    // The current device's status only changes on a real change. Both the
                    // current-device and the general status events are posted then, so listeners
                    // of either kind learn of it.
                    Logger.d("current Device id=" + deviceId + " status has update to :" + onlineStatus);
                    updateCurrentDeviceState(onlineStatus);

                    EventBus.getDefault().post(new EventCurrentDeviceStatus(deviceId, onlineStatus.equals("online")));
                    EventBus.getDefault().post(new EventDeviceStatus(deviceId, onlineStatus.equals("online")));
                }
                // Battery is requested on every status report, not only on changes, but
                // fetchBattery asks only when the state is "online".
                updateCurrentDeviceState(onlineStatus);
                fetchBattery(getCurrentDevice());
                return true;
            }
            // Devices other than the current one post only EventDeviceStatus, and only when their
            // stored state actually differs.
            for (RKDevice cacheDevice : getCachedDeviceList()) {
                if (deviceId.equals(cacheDevice.getId())) {
                    Logger.i("device match: " + deviceId);
                    if (!onlineStatus.equals(cacheDevice.getState())) {
                        cacheDevice.setState(onlineStatus);
                        EventBus.getDefault().post(new EventDeviceStatus(deviceId, onlineStatus.equals("online")));
                        Logger.i("device: " + deviceId + " online status has been updated to: " + onlineStatus);
                    }

                    fetchBattery(cacheDevice);

                    return true;
                }
            }

            // An id that is not in a non-empty cache gives false and changes nothing.
            Logger.i("device: " + deviceId + " is not found");
            return false;
        } finally {
            mLock.unlock();
        }

    }

    public void fetchBattery(RKDevice rkDevice) {
        // The device must be non-null. An offline device gets no battery request.
        if ("online".equals(rkDevice.getState())) {
            deviceInfo().getBattery(rkDevice.getId());
        }
    }

    /**
     * 获取本地缓存中的设备详情. 如果没有的话返回null.
     *
     * @return 获取的设备信息
     */
    public RKDevice getDevice(String deviceId) {
        // Same lookup as getCachedDevice. The warning is logged only when the whole cache is
        // empty, not when the id is simply absent.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        if (!CollectionUtils.isEmpty(getCachedDeviceList())) {
            for (RKDevice cacheDevice : getCachedDeviceList()) {
                if (deviceId.equals(cacheDevice.getId())) {
                    return cacheDevice;
                }
            }
            return null;
        }
        Logger.w("Not have a device by the deviceId.");
        return null;
    }

    /**
     * 获取当前设备的设备类型ID
     *
     * @return 设备的ID
     */
    public String getCurrentDeviceType() {
        // Gives "" rather than null when no current device is found in the cache.
        RKDevice cacheCurrentDevice = getCurrentDevice();
        return cacheCurrentDevice == null ? "" : cacheCurrentDevice.getDevice_type_id();
    }

    /**
     * 获取当前设备的deviceId
     *
     * @return 设备的id
     */
    public String getCurrentDeviceId() {
        // Falls back to the stored selection when the memoized id is null or empty.
        // clearCurrentDevice stores "", so after a clear every call reads storage again until a
        // device is selected.
        String currentDeviceId = mCurrentDeviceIdAtom.get();
        if (TextUtils.isEmpty(currentDeviceId)) {
            currentDeviceId = RKStorageCenter.device().getSelectDeviceId();
            mCurrentDeviceIdAtom.getAndSet(currentDeviceId);
        }
        return currentDeviceId;
    }

    /**
     * 获取当前设备
     *
     * @return 当前选中的设备
     */
    public RKDevice getCurrentDevice() {
        RKDevice currentDevice = null;
        // Resolves the id against the cached list on each call, so the result is null once the
        // selected device has left the cache, even though the id is still remembered.
        for (RKDevice device : getCachedDeviceList()) {
            if (getCurrentDeviceId().equals(device.getId())) {
                currentDevice = device;
                break;
            }
        }
        return currentDevice;
    }

    /**
     * 根据给定设备从当前的设备列表中删除.
     *
     * @param deviceId 需要删除的设备deviceId
     */
    public void removeDeviceFromCachedDeviceList(String deviceId) {
        // Removes in place from the list held in memory, so the memory cache changes without
        // calling setCachedDeviceList.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.i("given deviceId to remove is invalid");
            return;
        }
        final List<RKDevice> cachedDeviceList = getCachedDeviceList();
        // Breaking right after remove matters: carrying on with the for-each loop over a list it
        // just changed would risk a ConcurrentModificationException.
        for (RKDevice cachedDevice : cachedDeviceList) {
            if (deviceId.equals(cachedDevice.getId())) {
                cachedDeviceList.remove(cachedDevice);
                break;
            }
        }

        // The list is saved and "deviceDelete" is posted even when no entry matched the id.
        RKStorageCenter.device().saveCacheDeviceList(cachedDeviceList);
        EventBus.getDefault().post(new EventDeviceListChange("deviceDelete"));

        if (CollectionUtils.isNotEmpty(cachedDeviceList)) {
            //如果删除的是当前设备 那么需要更新当前设备
            RKDevice currentDevice = getCurrentDevice();
            // A null current device here means the removed device was the selected one, or none
            // was selected, so the first remaining device becomes current. An emptied list leaves
            // the selection as it is.
            if (currentDevice == null) {
                Logger.d("remove device same as cuurentDevice =" + deviceId + " so updateCurrent device");
                setCurrentDevice(cachedDeviceList.get(0));
            }
        }
    }

    /**
     * 缓存当前选中的设备到SharePreference.
     *
     * @param device 要设置的当前设备.
     */
    private void setCacheCurrentDevice(RKDevice device) {
        // A device updates both the memoized id and the stored device. null resets the id to ""
        // and deletes the stored user selection.
        if (null != device) {
            mCurrentDeviceIdAtom.getAndSet(device.getId());
            RKStorageCenter.device().saveDevice(device);
        } else {
            mCurrentDeviceIdAtom.getAndSet("");
            RKStorageCenter.device().deleteSelectDeviceByUser();
        }
    }

    /**
     * 清除当前选中的设备.
     */
    public void clearCurrentDevice() {
        setCacheCurrentDevice(null);
    }

    /**
     * The current device must be resolvable; the only caller checks getCurrentDevice first.
     */
    private void updateCurrentDeviceState(String onlineStatus) {
        getCurrentDevice().setState(onlineStatus);
    }

    /**
     * 选中其中的一个设备作为当前设备.
     *
     * @param device 要设置的当前设备.
     */
    public void setCurrentDevice(@NonNull final RKDevice device) {
        // Devices with an empty id, or not in the cache by equals, are ignored and nothing is
        // saved.
        String selectedDeviceId = device.getId();
        Logger.d("The selectedDeviceId: " + selectedDeviceId);
        if (TextUtils.isEmpty(selectedDeviceId)) {
            Logger.e("selectedDeviceId deviceId is null");
            return;
        }

        final List<RKDevice> cachedDeviceList = getCachedDeviceList();
        if (CollectionUtils.isEmpty(cachedDeviceList) || !cachedDeviceList.contains(device)) {
            Logger.i("the given device is not included. ignore");
            return;
        }
        Logger.d("currentDevice ==" + device.getId());
        // The change event is posted only when a non-empty earlier id differs from the new one.
        // For example, "" to "A" posts nothing, "A" to "A" posts nothing, and "A" to "B" posts the
        // event with "B".
        boolean needPublishChangeEvent = false;
        String preBindDeviceId = mCurrentDeviceIdAtom.get();
        if (!TextUtils.isEmpty(preBindDeviceId) && !preBindDeviceId.equals(selectedDeviceId)) {
            needPublishChangeEvent = true;
        }
        setCacheCurrentDevice(device);
        if (needPublishChangeEvent) {
            EventBus.getDefault().post(new EventCurrentDeviceChange(getCurrentDeviceId()));
        }
    }

    /**
     * 获取本地设备缓存列表.
     *
     * @return 获取的本地设备缓存
     */
    public List<RKDevice> getCachedDeviceList() {
        // An empty in-memory list is treated as not loaded: it is replaced from storage and a
        // throttled network refresh is started. While the user has no devices, every read retries
        // storage and may start a refresh at most every two minutes.
        Logger.d("get cached devices list.");
        List<RKDevice> cachedDeviceList = mLocalDeviceListAtom.get();
        if (CollectionUtils.isEmpty(cachedDeviceList)) {
            cachedDeviceList = RKStorageCenter.device().getCacheDeviceList();
            mLocalDeviceListAtom.getAndSet(cachedDeviceList);
            // 更新下设备列表
            updateCacheDeviceList();
        }
        // Never gives null, so callers can iterate without checks.
        return cachedDeviceList == null ? Collections.<RKDevice>emptyList() : cachedDeviceList;
    }

    /**
     * Static and synchronized, so the check and the timestamp update happen as one step for all
     * callers. Example: last 0 and now 1,000,000 ms gives a difference above 120,000, so the
     * refresh is allowed and the time is stored. A call 100,000 ms later is refused.
     */
    private static synchronized boolean isCanUpdate() {
        boolean canUpdate = false;
        Long updateTime = System.currentTimeMillis();
        Long preUpdateTime = lastUpdateTimeAtom.get();
        Logger.d("The updateTime: " + updateTime + " ;PreUpdateTime: " + preUpdateTime);
        if (updateTime - preUpdateTime > UPDATE_TIME_INTERVAL) {
            canUpdate = true;
        }
        if (canUpdate) {
            lastUpdateTimeAtom.set(updateTime);
        }
        Logger.d("This is can update network?  " + canUpdate);
        return canUpdate;
    }

    /**
     * Writes memory first, then storage, so readers in this process see the new list before it is
     * saved.
     */
    private void setCachedDeviceList(@NonNull List<RKDevice> list) {
        Logger.d("Set to the devices list.");
        mLocalDeviceListAtom.getAndSet(list);
        // 做本地缓存设备列表
        RKStorageCenter.device().saveCacheDeviceList(list);
    }

    /**
     * 清空当前本地缓存的设备列表.
     */
    final void clearCachedDeviceList() {
        // An already empty cache returns early with no event. The emptiness check itself may start
        // a refresh through getCachedDeviceList.
        if (CollectionUtils.isEmpty(getCachedDeviceList())) {
            Logger.i("local device list is already empty. no need to clear");
            return;
        }
        // 清除当前设备并发布事件通知.
        setCacheCurrentDevice(null);
        setCachedDeviceList(Collections.<RKDevice>emptyList());
        EventBus.getDefault().post(new EventDeviceListChange("deviceClear"));
    }

    /**
     * 更新缓存中设备列表状态 比如设备Name 设备状态 设备的名称
     *
     * @param deviceList 更新的新的设备列表.
     */
    final void updateCachedDeviceList(@NonNull List<RKDevice> deviceList) {
        // The old size is taken before any change. An empty new list clears everything, including
        // the selection, and returns, while the finally block still unlocks and checks device
        // status.
        mLock.lock();
        try {
            // 更新前的设备列表size.
            int preSize = getCachedDeviceList().size();
            if (CollectionUtils.isEmpty(deviceList)) {
                clearCachedDeviceList();
                return;
            }
            // 新的设备列表沿用缓存中的在线状态和电量
            for (RKDevice device : deviceList) {
                // 更新设备类型的名称
                updateDeviceTypeInfo(device);
                // For each new device, online state and battery are copied from the cached entry
                // with the same id, so values tracked locally survive replacement of the list. New
                // ids keep whatever the server entry carried.
                String deviceId = device.getId();
                for (RKDevice oldDevice : getCachedDeviceList()) {
                    if (deviceId.equals(oldDevice.getId())) {
                        device.setState(oldDevice.getState());
                        device.setBattery(oldDevice.getBattery());
                        break;
                    }
                }
            }
            setCachedDeviceList(deviceList);
            // The list-change event depends only on size. Replacing [A, B, C] with [A, B, D] posts
            // no "deviceAllChange", though each device still gets an info-change event below.
            if (preSize != deviceList.size()) {
                // 通知上层更新设备列表视图
                EventBus.getDefault().post(new EventDeviceListChange("deviceAllChange"));
            }
            // 发布 设备信息变化 通知
            for (RKDevice device : deviceList) {
                EventBus.getDefault().post(new EventCacheDeviceInfoChange(device.getId()));
            }
            // Runs after the new list is stored, so the lookups inside see the merged list.
            decideSetCurrentDevice(deviceList);
        } finally {
            // Unlocks before the status check, so checking all device status runs outside the lock
            // and on every path, including the early return.
            mLock.unlock();
            // 检测所有设备的状态
            channel().checkAllDeviceStatus();
        }
    }

    /**
     * Sets the device's type name from the first entry whose non-empty type id matches. With no
     * type list, or no match, the device is left unchanged.
     */
    public void updateDeviceTypeInfo(RKDevice rkDevice) {
        if (rkDevice == null) {
            return;
        }
        List<DeviceTypeInfoBean> deviceTypeInfoList = RKAppServerManager.deviceType().getDeviceTypeInfoList();
        if (CollectionUtils.isEmpty(deviceTypeInfoList)) {
            return;
        }
        for (DeviceTypeInfoBean deviceTypeInfoBean : deviceTypeInfoList) {
            String typeId = deviceTypeInfoBean.getTypeId();
            if (TextUtils.isEmpty(typeId)) {
                continue;
            }
            if (typeId.equals(rkDevice.getDevice_type_id())) {
                rkDevice.setTypeInfo(deviceTypeInfoBean.getTypeName());
                break;
            }
        }
    }

    /**
     * 决们是否设置默认的当前设备, 如果有设置的更新它的内容, 如果没有设置则重新选中一个设置.
     *
     * @param deviceList 刷新的设备列表
     */
    private void decideSetCurrentDevice(List<RKDevice> deviceList) {
        // Keeps the current device when it is still in the list. Otherwise it tries the stored
        // selected id against the cache and falls back to the first device. Example: current id
        // "C" and new list [A, B] gives a null current, the stored "C" matches nothing, and A is
        // selected with a change event.
        if (CollectionUtils.isEmpty(deviceList)) {
            return;
        }
        // 历史有过默认设置，就不再设置了
        if (getCurrentDevice() != null && deviceList.contains(getCurrentDevice())) {
            Logger.d("Has been set current device.");
            return;
        }
        String currentSelectedId = RKStorageCenter.device().getSelectDeviceId();
        if (getCurrentDevice() == null && TextUtils.isEmpty(currentSelectedId)) {
            // 默认选中一个设备去设置
            setCurrentDevice(getCachedDeviceList().get(0));
        } else {
            // 如果current设备不存在, 则默认选中第一个设备重新设置
            if (!TextUtils.isEmpty(currentSelectedId)) {
                for (RKDevice cacheDevice : getCachedDeviceList()) {
                    if (cacheDevice.getId().equals(currentSelectedId)) {
                        setCurrentDevice(cacheDevice);
                        return;
                    }
                }
                // The stored id was set but no longer matches any cached device.
                setCurrentDevice(getCachedDeviceList().get(0));
            } else {
                // This case is reached when a current device exists but is not in the list and no
                // stored id exists; the choice again falls to the first device.
                setCurrentDevice(getCachedDeviceList().get(0));
            }
        }

    }

    /**
     * 获取当前设备的默认音源列表, 内存中有缓存时直接返回.
     *
     * @param callback 获取结果的回调
     */
    public void getDeviceDefaultSkillList(IGetDeviceDefaultSkillListCallback callback) {
        // A non-empty cached list for the current device is returned at once through the callback.
        // Otherwise a signed cloud request with intent "musicHomeList" and config version 3.0.0 is
        // posted. Its reply goes to DefaultSkillListHttpCallback together with this center.
        String deviceId = getCurrentDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            callback.onGetDefaultSkillListFailed("-1", "currentDeviceId empty");
            return;
        }

        List<InternalAppBean> sourceBeanList = defaultDeviceSkillMap.get(deviceId);
        if (!CollectionUtils.isEmpty(sourceBeanList)) {
            callback.onGetDefaultSkillListSuccess(sourceBeanList);
            return;
        }
        String requestJson = new CloudRequestHelper.Builder()
                .setIntent("musicHomeList")
                .addCommonParams()
                .addBusinessParam("configVersion", "3.0.0")
                .build()
                .sign()
                .toJsonStr();
        Logger.d("getDeviceDefaultSkillList requestJson = " + requestJson);
        HttpRequest.post()
                .url(RKEnvManager.app().getAllInUrl())
                .param("version", "3.0.0")
                .jsonStr(requestJson)
                .callbackOnUiThread()
                .build()
                .enqueue(InternalAppBean.class,
                        new DefaultSkillListHttpCallback(this, callback));
    }

    /**
     * 提供了domain的默认音源后缓存到内存.
     *
     * @param sourceBeanList 默认支持的音源列表
     */
    final void setDefaultDeviceSource(List<InternalAppBean> sourceBeanList) {
        // Empty lists are ignored, so they never overwrite a cached list. The key is the device
        // that is current when the reply arrives, not when the request was sent.
        if (!CollectionUtils.isEmpty(sourceBeanList)) {
            String deviceId = getCurrentDeviceId();
            defaultDeviceSkillMap.put(deviceId, sourceBeanList);
        }
    }

    /**
     * 获取当前设备的默认音源.
     *
     * @param callback 获取结果的回调
     */
    public void getDefaultDeviceSource(IGetDefaultDeviceSkillCallback callback) {
        // Answers from the cache when it holds an entry flagged as the default source. Otherwise
        // it fetches the list through getDeviceDefaultSkillList, with DefaultSkillListCallback in
        // between to pick the default and report to the caller.
        String deviceId = getCurrentDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            callback.onGetDefaultDeviceSkillFailed("-1", "currentDeviceId empty");
            return;
        }

        List<InternalAppBean> sourceBeanList = defaultDeviceSkillMap.get(deviceId);
        InternalAppBean defaultSkill = checkDeviceDefaultSkill(sourceBeanList);
        if (defaultSkill != null) {
            callback.onGetDefaultDeviceSkillSuccess(defaultSkill);
        } else {
            getDeviceDefaultSkillList(new DefaultSkillListCallback(this, callback));
        }
    }

    /**
     * Returns the first non-null entry flagged as default source. Null, empty or unflagged lists
     * give null, which callers treat as "not cached".
     */
    final InternalAppBean checkDeviceDefaultSkill(List<InternalAppBean> sourceBeanList) {
        if (!CollectionUtils.isEmpty(sourceBeanList)) {

            for (InternalAppBean internalAppBean : sourceBeanList) {
                if (internalAppBean == null) {
                    continue;
                }
                if (internalAppBean.isDefaultSource()) {
                    return internalAppBean;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前设备在该domain下的默认skill, 内存中有缓存时直接返回.
     *
     * @param domain   domainId
     * @param callback 获取结果的回调
     */
    public void getDefaultSkillByTypeAndDomain(final String domain, final IGetDefaultSkillByDomainCallback callback) {
        // The cached domain list for the current device is searched by domain id first. domain
        // must be non-null because equals is called on it.
        String deviceId = getCurrentDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            callback.onGetDefaultSkillByDomainFailed("-1", "currentDeviceId empty");
            return;
        }

        List<DomainInfoBean> domainInfoBeanList = devicesDefaultSkillMap.get(deviceId);
        if (!CollectionUtils.isEmpty(domainInfoBeanList)) {
            for (DomainInfoBean domainInfoBean : domainInfoBeanList) {
                DomainBean domainBean = domainInfoBean.getDomain();
                if (domainBean == null) {
                    continue;
                }
                String domainId = domainBean.getDomainId();
                if (domain.equals(domainId)) {
                    callback.onGetDefaultSkillByDomainSuccess(domainInfoBean);
                    return;
                }

            }
        }
        // The wrapper callback captures the device id now, so a reply is cached under the device
        // that was current when the request was made. Pre-request failures also go through it.
        String deviceType = getCurrentDeviceType();
        IGetDefaultSkillCallback requstCallback = new DomainInfoCacheCallback(this, domain, callback, deviceId);

        if (TextUtils.isEmpty(deviceType)) {
            requstCallback.onGetDefaultSkillFailed("-1", "device type empty");
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            requstCallback.onGetDefaultSkillFailed("-1", "device id empty");
            return;
        }

        String requestJson = HttpGWRequest.newBuilder()
                .addParam("deviceTypeId", deviceType)
                .addParam("deviceId", deviceId)
                .addParam("domains", domain)
                .build()
                .toJson();
        Logger.d("getDefaultSkillByTypeAndDomain =" + requestJson);
        // Unlike the other requests here, this one does not ask for its callback on the UI thread.
        HttpRequest.post()
                .url(HttpGWConstants.Api.GET_DEFAULT_SKILL_BY_DOMAINID)
                .jsonStr(requestJson)
                .build()
                .enqueue(DomainInfoResponse.class, new GetDefaultSkillResponseCallback(requstCallback));
    }

    /**
     * Merges domain answers into the per-device cache. With no entry, the given list object itself
     * is stored; an existing empty list gets everything added.
     */
    final void doCacheDomainInfo(String deviceId, List<DomainInfoBean> domainInfoBeanList) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (CollectionUtils.isEmpty(domainInfoBeanList)) {
            return;
        }

        List<DomainInfoBean> domainInfoBeanListLocal = devicesDefaultSkillMap.get(deviceId);
        if (domainInfoBeanListLocal == null) {
            devicesDefaultSkillMap.put(deviceId, domainInfoBeanList);
        } else {
            if (domainInfoBeanListLocal.size() == 0) {
                domainInfoBeanListLocal.addAll(domainInfoBeanList);
                return;
            }

            // Only entries with a non-empty domain id that is not yet cached are appended.
            // Example: cached [music] plus new [music, news] adds news only, and the cached music
            // entry is kept rather than replaced.
            for (DomainInfoBean domainInfoNew : domainInfoBeanList) {
                DomainBean domainBeanNew = domainInfoNew.getDomain();
                if (domainBeanNew == null) {
                    continue;
                }
                String domainIdNew = domainBeanNew.getDomainId();
                if (!TextUtils.isEmpty(domainIdNew)) {
                    boolean exist = false;
                    for (DomainInfoBean domainInfoLocal : domainInfoBeanListLocal) {
                        DomainBean domainBeanLocal = domainInfoLocal.getDomain();
                        if (domainBeanLocal == null) {
                            continue;
                        }
                        String domainIdLocal = domainBeanLocal.getDomainId();
                        if (TextUtils.isEmpty(domainIdLocal)) {
                            continue;
                        }
                        if (domainIdNew.equals(domainIdLocal)) {
                            exist = true;
                        }

                    }
                    if (!exist) {
                        Logger.d("new domainInfo found so cache domainId=" + domainInfoNew.getDomain().getDomainId());
                        domainInfoBeanListLocal.add(domainInfoNew);
                    }

                }
            }
        }
    }

    /**
     * 设置当前设备在该domain下的默认skill.
     *
     * @param domain   domainId
     * @param skillId  要设置的skillId
     * @param callback 设置结果的回调
     */
    public void setDefaultSkill(final String domain, final String skillId, ISetDefaultSkillCallback callback) {
        // The wrapper gets the device id, skill id and domain, so both the server reply and these
        // early failures go through the same handling.
        String deviceId = getCurrentDeviceId();
        String deviceType = getCurrentDeviceType();
        ISetDefaultSkillCallback callback2 = new DefaultSkillUpdateCallback(this, callback, deviceId, skillId, domain);
        if (TextUtils.isEmpty(deviceId)) {
            callback2.onSetDomainInfoFailed("-1", "device id empty");
            return;
        }

        if (TextUtils.isEmpty(deviceType)) {
            callback2.onSetDomainInfoFailed("-1", "device type empty");
            return;
        }

        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(skillId)) {
            Logger.e("setDefaultSkill domainId=" + domain + " ;skillId=" + skillId + " is invaild");
            callback2.onSetDomainInfoFailed("-1", "domainId or skillId empty");
            return;
        }

        // Sends a one-entry map from domain to skill id as "defaultSkillMap"; the device and type
        // ids are read when the call is made.
        Map<String, String> map = new HashMap<>();
        map.put(domain, skillId);

        String requestJson = HttpGWRequest.newBuilder()
                .addParam("deviceTypeId", deviceType)
                .addParam("defaultSkillMap", map)
                .addParam("deviceId", deviceId)
                .build()
                .toJson();
        Logger.d("setDefaultSkill " + requestJson);
        HttpRequest.post()
                .url(HttpGWConstants.Api.SET_DEFAULT_SKILL)
                .jsonStr(requestJson)
                .callbackOnUiThread()
                .build()
                .enqueue(HttpGWResponse.class, new SetDefaultSkillHttpCallback(callback2));
    }

    /**
     * Combines the native and cloud app ids as a three-way result: unknown on one side defers to
     * the other. Examples: (null, false) gives false, (false, true) gives true, and (null, null)
     * gives null.
     */
    public Boolean isCurrentDeviceSupport(InternalAppBean appBean) {
        //true 当前设备支持
        //false 当前设备不支持
        //null 未知
        if (appBean == null) {
            return null;
        }
        Boolean nativeSupport = isCurrentDeviceSupport(appBean.getNativeAppId());
        Boolean cloudSupport = isCurrentDeviceSupport(appBean.getCloudAppId());
        if (nativeSupport == null) {
            return cloudSupport;
        }
        if (cloudSupport == null) {
            return nativeSupport;
        }
        return nativeSupport || cloudSupport;
    }

    /**
     * Null means unknown: the id is empty, or no supported-type list has been fetched, or the list
     * is empty. Otherwise true requires a trimmed entry equal to the current device type id.
     */
    private Boolean isCurrentDeviceSupport(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        List<String> supportedList = supportDeviceTypeMap.get(appId);
        if (!CollectionUtils.isEmpty(supportedList)) {
            String currentDeviceTypeId = getCurrentDeviceType();
            for (String str : supportedList) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                // Entries are trimmed before comparing, so " t1" matches a current type of "t1".
                // Empty entries are skipped.
                if (str.trim().equals(currentDeviceTypeId)) {
                    return true;
                }
            }
            return false;
        }
        return null;
    }

    /**
     * Fetches only when the app id has no key yet. Calls made before a reply arrives each send
     * their own request. Nothing is returned; SupportDeviceTypeCallback receives this center and
     * the app id for handling the reply.
     */
    public void getSupportDeviceType(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        List<String> list = supportDeviceTypeMap.get(appId);
        if (list != null) {
            return;
        }

        SupportDeviceTypeCallback callback = new SupportDeviceTypeCallback(this, appId);

        String json = HttpGWRequest.newBuilder()
                .addParam("appId", appId)
                .build()
                .toJson();
        HttpRequest.post()
                .url(HttpGWConstants.Api.GET_SUPPORT_DEVICETYPE)
                .jsonStr(json)
                .callbackOnUiThread()
                .build()
                .enqueue(SupportDeviceTypeResponse.class, new GetSupportDeviceTypeHttpCallback(appId, callback));

    }

}
