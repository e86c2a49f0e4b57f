/*
 * Turns volume up and down requests for the currently selected device into absolute volume
 * settings, handled one at a time. submitVolumeTask adds a direction to a bounded queue and starts
 * processing if nothing is in flight. deQueue takes the next direction, and handleVolumeTask
 * computes a target five steps from the last known level, keeps it within the known range and asks
 * the device to change volume. The next queued request is taken when an EventVolumeChange from the
 * current device refreshes the cached (current, total) pair. A device switch, an online status or
 * a channel connection triggers a volume refresh, and a device switch also clears the queue and
 * resets the pair to (0, 15).
 */
package com.qualerix.mobile.lib.xbase.media.helper;

import android.util.Pair;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.VolumeTemplate;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelConnect;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.util.ChannelMsgUtil;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 媒体音量助手    主要管理当前选中设备的音量操作
 */

public class RKMediaVolumeHelper {
    /**
     * volume上报单例
     */
    private volatile static RKMediaVolumeHelper instance = null;
    /**
     * qualerix 的对外暴露的音量    Pair.first 为 current volume Pair.second = total volume
     */
    private AtomicReference<Pair<Integer, Integer>> qualerixVolume = new AtomicReference<>(new Pair<>(0, 15));

    /**
     * 记录线程是否有在执行的task
     */
    private boolean isRunning;
    /**
     * 音量所有request 均在次队列维护
     * true : volume down
     * false : volume up
     */
    private LinkedList<Boolean> volumeQueue;
    /**
     * 队列允许的最大数量
     */
    private final static int MAX_TASK_COUNT = 30;

    /**
     * 调节步长
     */
    private final static int DOWN_UP = 5;

    private RKMediaVolumeHelper() {
        //注册服务
        EventBus.getDefault().register(this);
        // 维护request 队列
        volumeQueue = new LinkedList<>();
    }

    /**
     * 获取服务单例
     */
    public static RKMediaVolumeHelper getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check skip the lock
        // once the instance exists, and the second check inside the lock stops two threads that
        // both saw null from each building an instance.
        if (instance == null) {
            synchronized (RKMediaVolumeHelper.class) {
                if (instance == null) {
                    instance = new RKMediaVolumeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取rokid当前音量 如果rokidVolume 为null     进行请求刷新
     */
    public Pair<Integer, Integer> getQualerixVolume() {

        // When no pair is held, it asks the device center for the volume and returns null, so
        // callers must handle a null result.
        Pair<Integer, Integer> getCurrentVolume = qualerixVolume.get();
        if (qualerixVolume == null || getCurrentVolume == null) {
            RKDeviceCenter.deviceInfo().getVolume();
            return null;
        }
        return getCurrentVolume;
    }

    /**
     * 更新当前rokid 的媒体音量
     *
     * @param currentVolum
     * @param mediaTotalVolume
     */
    public void updateQualerixVolume(int currentVolum, int mediaTotalVolume) {
        Logger.d("updateQualerixVolume currentVolume=" + currentVolum + " totalVolume=" + mediaTotalVolume);
        // Replacing the whole pair at once means a reader never sees a current value from one
        // report paired with a total from another.
        qualerixVolume.set(Pair.create(currentVolum, mediaTotalVolume));
    }


    /**
     * 初始化音量队列队列
     */
    private void initQueue() {
        // Drops every pending request and clears isRunning, so the next submitVolumeTask starts
        // processing at once instead of waiting for a volume report.
        Logger.d("initQueue is called ");
        if (!CollectionUtils.isEmpty(volumeQueue)) {
            volumeQueue.clear();
        }
        isRunning = false;
    }

    /**
     * 当前队列为空
     */
    private boolean isQueueEmpty() {
        return volumeQueue == null || volumeQueue.isEmpty();
    }

    /**
     * 执行出队操作
     */
    private void deQueue() {
        // Runs after a submission made while idle and after each accepted volume report; an empty
        // queue clears isRunning so the next submission starts processing again.
        if (isQueueEmpty()) {
            Logger.d("RKMediaVolumeHelper execute is called  queue task has been finish");
            isRunning = false;
        } else {
            isRunning = true;
            // If the device is missing or offline, nothing is polled and isRunning stays true, so
            // later submissions only queue up until a volume report or a device change restarts
            // processing.
            RKDevice currentDevice = RKDeviceCenter.getInstance().getCurrentDevice();
            if (null != currentDevice && currentDevice.isOnline()) {
                boolean isDown = volumeQueue.poll();
                handleVolumeTask(isDown);
            } else {
                Logger.d("currentDevice is offline can not enqueue volume task");
            }
        }
    }

    /**
     * 执行具体的队列任务
     *
     * @param isDown
     */
    private void handleVolumeTask(boolean isDown) {
        // The target comes from the last reported volume, not from earlier targets. Example with
        // total 15: current 12 and up gives 17, which is lowered to 15; current 15 and up is
        // dropped and the next request runs; current 3 and down gives -2, which is raised to 0.
        Pair<Integer, Integer> qualerixVolumeCopy = qualerixVolume.get();
        //计算rokid 需要设置的音量的数值
        int qualerixHopeVolume;
        String volumeKey;
        int qualerixVolum = qualerixVolumeCopy.first;
        if (isDown) {
            qualerixHopeVolume = qualerixVolum - DOWN_UP;
            volumeKey = "Down";
        } else {
            qualerixHopeVolume = qualerixVolum + DOWN_UP;
            volumeKey = "Up";
        }
        Logger.d("volume key isDown=" + volumeKey + " qualerixHopeVolume ----->" + qualerixHopeVolume);
        //小于最小音量直接设置最小音量
        if (qualerixHopeVolume < 0) {
            //最小值是最小值直接丢弃请求
            if (qualerixVolum == 0) {
                Logger.w("setVolume qualerixHopeVolume <0 qualerixVolumeCopy==0 is the invalid task so continue dequeue");
                // Already at 0, so no change is sent and no report is awaited; deQueue is called
                // directly to move on to the next request.
                deQueue();
                //这个task 请求的是无效的  直接丢弃 等待下一个task 继续执行
                return;
            }
            qualerixHopeVolume = 0;
        }
        //大于最大音量直接设置最大音量
        if (qualerixHopeVolume > qualerixVolumeCopy.second) {
            if (qualerixVolum == qualerixVolumeCopy.second) {
                Logger.w("setVolume qualerixCuurentVolum=" + qualerixVolum + " qualerixHopeVolume=" + qualerixHopeVolume);
                // Already at the maximum, so, as in the minimum case, nothing is sent and the next
                // request is taken directly.
                deQueue();
                //这个task 请求的是无效的  直接丢弃 等待下一个task 继续执行
                return;
            }
            qualerixHopeVolume = qualerixVolumeCopy.second;
        }
        // isRunning stays true after this call; the queue advances when onVolumeChange stores the
        // device's new volume.
        RKDeviceCenter.deviceInfo().changeVolume(qualerixHopeVolume);
    }

    /**
     * 提交音量task  大于30 丢弃任务
     *
     * @param isDown
     */
    public void submitVolumeTask(boolean isDown) {

        Logger.d("submitVolumeTask volume Key Down=" + isDown);
        // The size is checked before adding, so up to 31 entries can be held: with 30 queued, 30 >
        // 30 is false and one more is added.
        if (volumeQueue.size() > MAX_TASK_COUNT) {
            Logger.e("Volume task have 30 task reject submit ");
        } else {
            volumeQueue.offer(isDown);
            //入队以后如果不是运行就立刻执行
            if (!isRunning) {
                deQueue();
            }
        }
    }

    /**
     * 设备发生切换的时候  需要主动刷新当前音量 并且清空 队列
     *
     * @param currentHoldDeviceChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceChange(EventCurrentDeviceChange currentHoldDeviceChangeEvent) {
        Logger.d("RKMediaVolumeHelper received onDeviceChange ");
        // Pending requests belong to the previous device, so they are cleared, the pair goes back
        // to the (0, 15) default and a fresh reading is requested.
        initQueue();
        //重置音量
        qualerixVolume = new AtomicReference<>(new Pair<>(0, 15));
        RKDeviceCenter.deviceInfo().getVolume();
    }

    /**
     * Sticky, so a status posted before this instance registered is still delivered; only an
     * online status triggers a volume request.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onCurrentDeviceStatus(EventCurrentDeviceStatus event) {
        Logger.d("RKMediaVolumeHelper onCurrentDeviceStatus event deviceId=" + event.getDeviceId() + " online=" + event.isOnline());
        if (event.isOnline()) {
            RKDeviceCenter.deviceInfo().getVolume();
        }
    }

    /**
     * rc连接成功 获取更新设备的音量
     *
     * @param eventChannelConnect
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onRCConnected(EventChannelConnect eventChannelConnect) {
        Logger.d("RKMediaVolumeHelper received EventChannelConnect");
        // Also sticky, so a connection event posted before registration still causes a volume
        // fetch.
        RKDeviceCenter.deviceInfo().getVolume();
    }

    /**
     * 设备音量变化
     *
     * @param volumeChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVolumeChange(EventVolumeChange volumeChangeEvent) {
        Logger.d("RKMediaVolumeHelper receiver the EventVolumeChange");
        // Reports from other devices are ignored so they cannot overwrite the cached volume or
        // advance this queue.
        if (!ChannelMsgUtil.isCurrentDeviceMsg(volumeChangeEvent.getFrom())) {
            Logger.e("RKMediaVolumeHelper received  volumeChange is not currentDevice ignore");
        } else {
            VolumeTemplate volumeTemplate = volumeChangeEvent.getVolumeTemplate();
            if (null == volumeTemplate) {
                Logger.e("RKMediaVolumeHelper received volumeTemplate is null ignore");
                return;
            }
            String qualerixCurrentVolume = volumeTemplate.getMediaCurrent();
            String qualerixMediaTotalVolume = volumeTemplate.getMediaTotal();
            Logger.d("RKMediaVolumeHelper receiver the EventVolumeChange qualerixCurrentVolume=" + qualerixCurrentVolume + " qualerixMediaTotalVolume=" + qualerixMediaTotalVolume);
            // If parsing fails, values not yet parsed stay 0: a bad current value leaves both at
            // 0, a bad total leaves only the total at 0, and the pair is still stored.
            int curentVolume = 0;
            int totalVolume = 0;
            try {
                curentVolume = Integer.valueOf(qualerixCurrentVolume);
                totalVolume = Integer.valueOf(qualerixMediaTotalVolume);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            updateQualerixVolume(curentVolume, totalVolume);
            // Each accepted report lets the next queued request run, computed from the value just
            // stored.
            deQueue();
        }
    }

}
