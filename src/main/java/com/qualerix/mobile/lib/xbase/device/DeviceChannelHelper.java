/*
 * Tracks whether cached devices are online over the message channel. A channel-connect event
 * checks every cached device and a login event checks one; devices passing isDeviceSupportMqtt go
 * in one batch to the account-clients endpoint, while a device of a listed type whose ota is below
 * that type's minimum is pinged instead. A ping publishes a "version" message and stores a
 * 3-second timeout in mTaskMap; a pong cancels it and marks the device online, and each timeout
 * pings again until the count reaches 20, then marks the device offline. EventBus background
 * threads and the scheduler thread share mTaskMap under the instance lock.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelDeviceBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.channel.EventAdjustDevice;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelConnect;
import com.qualerix.mobile.lib.entity.event.channel.EventDevicePong;
import com.qualerix.mobile.lib.entity.event.channel.EventLogin;
import com.qualerix.mobile.lib.entity.event.device.EventDevicePingStatus;
import com.qualerix.mobile.lib.entity.event.device.EventErrorCode;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceStatusCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.log.LogCenter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;
import com.qualerix.mobile.lib.xbase.util.RKDeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceChannelHelper {

    /**
     * 3 * 1 * 1000 = 3000 ms to wait for a pong after each ping. With counts 0 through 20, a
     * silent device gets 21 pings and 21 waits, about 63 seconds, before it is marked offline.
     */
    private static final int OFFLINE_TIME = 3 * 1 * 1000;

    /**
     * Maps a device id to its pending timeout task. An entry means a ping is waiting for its pong,
     * and pingDevice refuses a new ping for that id until the entry is gone. The HashMap is not
     * thread-safe, so pingDevice, removeTask and PingTask.call touch it under this instance's
     * lock.
     */
    private Map<String, FutureTask> mTaskMap;

    /**
     * A single thread, so timeout tasks run one after another and never in parallel.
     */
    private ScheduledExecutorService mExecuteTaskService;

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile DeviceChannelHelper instance;

    private DeviceChannelHelper() {
        this.mTaskMap = new HashMap<>();
        this.mExecuteTaskService = Executors.newSingleThreadScheduledExecutor();
        // Registering here means the subscriber methods below receive channel, pong, adjust and
        // login events from the moment getInstance first creates the singleton.
        EventBus.getDefault().register(this);
    }

    static DeviceChannelHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceChannelHelper.class) {
                if (instance == null) {
                    instance = new DeviceChannelHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检查所有设备的状态
     */
    public void checkAllDeviceStatus() {

        // Builds a request entry for each non-null cached device that passes isDeviceSupportMqtt;
        // a device that fails that check may already have been pinged by it. getAccountClients
        // runs even if no device passed, so the server request can carry an empty list.
        final List<RKDevice> cachedDeviceList = RKDeviceCenter.getInstance().getCachedDeviceList();
        final List<ChannelDeviceBean> channelDeviceBeans = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(cachedDeviceList)) {
            Logger.d("checkAllDeviceStatus cachedDeviceList size = " + cachedDeviceList.size());

            for (RKDevice cachedDevice : cachedDeviceList) {

                if (cachedDevice == null) {
                    continue;
                }

                if (isDeviceSupportMqtt(cachedDevice)) {
                    channelDeviceBeans.add(mapRKDeviceToChannelDeviceBean(cachedDevice));
                }
            }

            getAccountClients(channelDeviceBeans);
        } else {
            Logger.w("checkAllDeviceStatus cachedDeviceList is empty please check");
        }


    }

    /**
     * Returns false for a device with no type id or no ota. Otherwise it scans the compat list,
     * skipping entries of other types and entries whose minimum version the ota meets. The first
     * entry of the device's type whose minimum is not met makes it ping the device, upload a
     * NONSUPPORT_MQTT_STATUS log with the device as JSON, and return false. With an empty compat
     * list, or no failing entry, the result is true.
     */
    private boolean isDeviceSupportMqtt(RKDevice device) {

        boolean checkedResult = true;

        final String deviceTypeId = device.getDevice_type_id();
        if (TextUtils.isEmpty(deviceTypeId)) {
            Logger.d("deviceTypeId is empty");
            checkedResult = false;
        } else {

            final String deviceId = device.getId();
            final String ota = device.getOta();

            if (TextUtils.isEmpty(ota)) {
                Logger.d("deviceBasicInfo or ota is invalid");
                checkedResult = false;
            } else {
                Logger.d(deviceId + " ota = " + ota);

                // 是否在黑名单内
                final List<DeviceCompatBean> deviceCompats = RKDeviceCenter.deviceCompat().getDeviceCompatList();
                if (!CollectionUtils.isEmpty(deviceCompats)) {
                    for (DeviceCompatBean bean : deviceCompats) {
                        if (bean.getDeviceTypeId().equals(deviceTypeId)) {
                            if (RKDeviceUtils.compareTo(ota, bean.getMiniVersion()) >= 0) {
                                // 大于mini版本的允许走长连接，否则走短连接
                                continue;
                            }
                            Logger.d("this device is pebble, but ota lower than min ota, so don't support mqtt, start to ping");
                            pingDevice(device);
                            final String jsonObject = JSONHelper.toJson(device);
                            LogCenter.Companion.getInstance().uploadDeviceLog(LogTopic.NONSUPPORT_MQTT_STATUS, "", jsonObject);
                            checkedResult = false;
                            break;
                        }
                    }
                }
            }
        }
        return checkedResult;
    }


    /**
     * 检查单个设备状态
     *
     * @param deviceId - 设备id
     */
    private void checkDeviceStatus(String deviceId) {

        // Single-device form of checkAllDeviceStatus. An empty id, a device missing from
        // RKDeviceCenter, or one without a type id is dropped without a request.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.w("The deviceId is empty.");
            return;
        }

        final RKDevice cachedDevice = RKDeviceCenter.getInstance().getDevice(deviceId);
        if (cachedDevice == null || TextUtils.isEmpty(cachedDevice.getDevice_type_id())) {
            return;
        }

        if (isDeviceSupportMqtt(cachedDevice)) {
            final List<ChannelDeviceBean> channelDeviceBeans = new ArrayList<>();
            channelDeviceBeans.add(mapRKDeviceToChannelDeviceBean(cachedDevice));
            getAccountClients(channelDeviceBeans);
        }

    }


    /*============  Get the lives status from the server end ===============*/

    private void getAccountClients(List<ChannelDeviceBean> channelDeviceBeans) {
        // deviceIds skips null entries and empty ids, but the whole bean list still goes to the
        // server and to DeviceStatusCallback alongside those ids.
        final List<String> deviceIds = new ArrayList<>();
        for (ChannelDeviceBean channelDeviceBean : channelDeviceBeans) {
            if (channelDeviceBean == null || TextUtils.isEmpty(channelDeviceBean.getDeviceId())) {
                continue;
            }
            deviceIds.add(channelDeviceBean.getDeviceId());
        }
        requestDeviceStatusFromServer(channelDeviceBeans, new DeviceStatusCallback(this, deviceIds, channelDeviceBeans));
    }

    /**
     * 通过服务端请求状态
     *
     * @param list - 计算状态的设备列表 - List<ChannelDeviceBean>
     */
    public void requestDeviceStatusFromServer(List<ChannelDeviceBean> list, IGetDeviceStatusCallback callback) {
        // Without a channel registration result, the channel service is started and the method
        // returns without a request, so the callback is not invoked on this path.
        if (ChannelCenter.getInstance().getChannelRegisterResult() == null) {
            Logger.d("mqtt userName of token is inValid");
            ChannelCenter.getInstance().startService();
            return;
        }
        String token = "accountToken " + RKAccountCenter.getInstance().getUserToken();
        // Posts the devices as JSON with isContainOffline set to true, and sends the user token
        // behind the "accountToken " prefix. The reply is parsed as ClientInfoResponse and
        // delivered on the UI thread to ClientInfoHttpCallback.
        HttpRequest.post()
                .url(RKEnvManager.app().getAccountClientsUrl())
                .header("Authorization", token)
                .body("devices", list)
                .body("isContainOffline", true)
                .ContentType("json")
                .callbackOnUiThread()
                .build()
                .enqueue(ClientInfoResponse.class, new ClientInfoHttpCallback(this, callback));
    }

    /**
     * 通过收集的id，筛选出需要ping的设备列表
     *
     * @param allDevices - 所有设备列表
     */
    final void getStatusFailedDeviceStartToPing(List<ChannelDeviceBean> allDevices) {
        // Null entries and entries without an id are skipped. Each remaining id is looked up again
        // in RKDeviceCenter by pingDevice(String), so a device no longer found there is only
        // logged.
        if (!CollectionUtils.isEmpty(allDevices)) {
            for (ChannelDeviceBean device : allDevices) {

                if (device == null) {
                    continue;
                }

                if (TextUtils.isEmpty(device.getDeviceId())) {
                    continue;
                }

                pingDevice(device.getDeviceId());
            }
        }
    }

    /**
     * 以轮训的方式挨个 ping 设备
     *
     * @param deviceId - deviceId
     */
    public void pingDevice(String deviceId) {
        // Starts a fresh ping cycle at count 0 for a device found in RKDeviceCenter; an empty or
        // unknown id is only logged.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.w("The deviceId is empty.");
        } else {
            final RKDevice cachedDevice = RKDeviceCenter.getInstance().getDevice(deviceId);
            if (cachedDevice == null) {
                Logger.w("Can't find the qualerix device from deviceId: " + deviceId);
            } else {
                pingDevice(0, cachedDevice);
            }
        }
    }

    private void pingDevice(RKDevice device) {
        pingDevice(0, device);
    }

    /**
     * Synchronized so the mTaskMap check, the publish and the scheduling of the timeout happen as
     * one step. Each rejected case posts an EventErrorCode: a missing device id, a missing user
     * id, or a timeout already pending for the device. The last case keeps a running retry cycle
     * from being restarted. count is the retry number carried into the timeout task.
     */
    private synchronized void pingDevice(int count, RKDevice device) {

        if (device == null || TextUtils.isEmpty(device.getId())) {
            Logger.e("RCShakingHands sendACK deviceId is null");
            EventBus.getDefault().post(new EventErrorCode("", "ping_device_ID_EMPTY", "get device status fail,deviceId is empty"));
            return;
        }

        String userId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            Logger.e("RCShakingHands userId is empty ");
            EventBus.getDefault().post(new EventErrorCode(device.getId(), "ping_device_USER_ID_EMPTY", "get device status fail,userId is empty"));
            return;
        }

        final String deviceId = device.getId();

        //检查即将执行的任务是否存在
        if (mTaskMap.containsKey(device.getId())) {
            Logger.w("RCShakingHands offlineTaskMap have same runnable running");
            EventBus.getDefault().post(new EventErrorCode(device.getId(), "ping_device_SAME_TASK_RUNNING", "get device status fail,same task is running"));
            return;
        }

        String deviceTypeId = device.getDevice_type_id();

        // Only a device currently in state "offline" is switched to "ping" and announced by an
        // event; this changes the state of the RKDevice object passed in.
        if (TextUtils.equals("offline", device.getState())) {
            device.setState("ping");
            Logger.d("device = " + deviceId + " start to ping");
            EventBus.getDefault().post(new EventDevicePingStatus(deviceId));
        }


        final ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .deviceTypeId(deviceTypeId)
                .topic("version")
                .text("1")
                .build();

        Logger.d("-------ping------- deviceId =" + deviceId);
        // The ping is a "version" message with text "1", published without a callback, so only the
        // pong event or the timeout scheduled next decides the outcome.
        ChannelCenter.getInstance().publish(channelPublishBean, null);

        startOffLineTask(count, device);

    }


    /**
     * Every channel connection re-checks all cached devices on an EventBus background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChannelConnect(EventChannelConnect eventChannelConnect) {
        if (eventChannelConnect != null) {
            checkAllDeviceStatus();
        }
    }


    /**
     * Cancels the pending timeout for the sender and marks it online. The device is marked online
     * even when no ping was pending.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDevicePong(EventDevicePong devicePong) {

        if (devicePong == null) {
            Logger.w("The data is empty.");
            return;
        }

        String deviceId = devicePong.getFrom();
        Logger.d(deviceId + "-----------PONG------------ version=" + devicePong.getText());

        removeTask(deviceId);
        RKDeviceCenter.getInstance().updateOnlineStatusForDevice(deviceId, "online");

    }


    /**
     * Marks the cached device online when it is not already. Unlike onDevicePong, it leaves any
     * pending timeout in place, so a running ping cycle carries on.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdjustDeviceStatus(EventAdjustDevice eventAdjustDevice) {
        if (eventAdjustDevice == null || TextUtils.isEmpty(eventAdjustDevice.getDeviceId())) {
            Logger.w("The event is invalid.");
            return;
        }
        Logger.d(eventAdjustDevice.getDeviceId() + "----------- Adjust------------");


        RKDevice device = RKDeviceCenter.getInstance().getDevice(eventAdjustDevice.getDeviceId());
        if (device == null) {
            return;
        }

        if (!device.isOnline()) {
            //收到不是设备发过来的pong，把设备标记在线
            RKDeviceCenter.getInstance().updateOnlineStatusForDevice(eventAdjustDevice.getDeviceId(), "online");
        }


    }


    /**
     * The value of getForm is used as the id of the device to re-check.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLogin(EventLogin eventLogin) {
        if (eventLogin == null || TextUtils.isEmpty(eventLogin.getForm())) {
            Logger.w("The data is empty.");
            return;
        }
        Logger.d("Receive the login event, so start to ping devices.");
        checkDeviceStatus(eventLogin.getForm());
    }


    /**
     * cancel(true) stops a timeout that has not started yet and interrupts one that is already
     * running; an id with no entry is ignored.
     */
    private synchronized void removeTask(String deviceId) {
        Logger.i("RCConnection removeTask is called deviceId: " + deviceId);
        FutureTask task = mTaskMap.remove(deviceId);
        if (task != null) {
            task.cancel(true);
        }
    }


    /**
     * Reached from the synchronized pingDevice, so the map write happens under the instance lock.
     * The same FutureTask is both stored and scheduled, so removeTask cancels exactly the task
     * that would run after OFFLINE_TIME.
     */
    private void startOffLineTask(int count, RKDevice device) {
        Logger.i("RCShakingHands startOffLineTask is called deviceId: " + device.getId());
        PingTask offLineTask = new PingTask(count, device);
        FutureTask futureTask = new FutureTask(offLineTask);
        mTaskMap.put(device.getId(), futureTask);
        mExecuteTaskService.schedule(futureTask, OFFLINE_TIME, TimeUnit.MILLISECONDS);

    }


    /**
     * Timeout action for one ping. It runs when no pong has removed its task within OFFLINE_TIME.
     */
    final class PingTask implements Callable {

        /**
         * Zero-based number of the ping this task is waiting on.
         */
        private int retryCount = 0;
        private RKDevice device;

        PingTask(int retryCount, RKDevice device) {
            this.retryCount = retryCount;
            this.device = device;
        }

        /**
         * Removes its own entry under the lock first, because pingDevice refuses ids still in
         * mTaskMap. While retryCount is below 20, it pings again with retryCount + 1; at 20 it
         * marks the device offline and uploads a Ping_Offline log. For example, the task created
         * with 19 sends ping 20, and the task created with 20 ends the cycle.
         */
        @Override
        public final Object call() throws Exception {
            String deviceId = device.getId();
            Logger.w("3s not have topic pong: " + deviceId + " ;count: " + retryCount);
            synchronized (DeviceChannelHelper.this) {
                if (mTaskMap.containsKey(deviceId)) {
                    Logger.d("removeTask is called deviceId: " + deviceId);
                    mTaskMap.remove(deviceId);
                }
            }
            if (retryCount < 20) {
                Logger.d("The ping device: " + deviceId + " is failed, so retry to ping.");
                pingDevice(++retryCount, device);
            } else {
                RKDeviceCenter.getInstance().updateOnlineStatusForDevice(deviceId, "offline");
                final String jsonObject = JSONHelper.toJson(device);
                LogCenter.Companion.getInstance().uploadDeviceLog(LogTopic.DEVICE_STATUS, "Ping_Offline", jsonObject);
            }
            return null;
        }

        private String retryOrMarkOffline() throws Exception {
            String deviceId = device.getId();
            Logger.w("3s not have topic pong: " + deviceId + " ;count: " + retryCount);
            if (mTaskMap.containsKey(deviceId)) {
                Logger.d("removeTask is called deviceId: " + deviceId);
                mTaskMap.remove(deviceId);
            }
            if (retryCount < 20) {
                Logger.d("The ping device: " + deviceId + " is failed, so retry to ping.");
                pingDevice(++retryCount, device);
            } else {
                RKDeviceCenter.getInstance().updateOnlineStatusForDevice(deviceId, "offline");
                final String jsonObject = JSONHelper.toJson(device);
                LogCenter.Companion.getInstance().uploadDeviceLog(LogTopic.DEVICE_STATUS, "Ping_Offline", jsonObject);
            }
            return null;
        }
    }

    /**
     * Each request entry carries the current account's user id together with the device's type id
     * and id.
     */
    private ChannelDeviceBean mapRKDeviceToChannelDeviceBean(RKDevice rkDevice) {
        return ChannelDeviceBean.builder().userId(RKAccountCenter.getInstance().getUserId())
                .deviceTypeId(rkDevice.getDevice_type_id())
                .deviceId(rkDevice.getId())
                .build();
    }
}
