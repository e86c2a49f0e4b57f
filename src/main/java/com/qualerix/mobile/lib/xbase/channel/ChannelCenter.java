/*
 * Holds the shared state of the MQTT channel: the service start intent, the registration result,
 * the live MqttAndroidClient, a status string and a cache of publishes made while offline. Each
 * publish is checked for network, then run as a PublishTask on the shared pool. That task either
 * sends on the connected client or caches the request and starts ChannelService. ChannelService
 * moves the status through its connect steps and swaps clients in and out. Client teardown runs
 * asynchronously as a ReleaseTask under mReleaseLock. startService must run before release, since
 * release needs the intent it stores.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.base.util.NetworkUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.paho.android.service.MqttAndroidClient;

public class ChannelCenter {
    private static final String PUBLISH_TOPIC = "u/%1$s/deviceType/%2$s/deviceId/%3$s/rc";

    /**
     * Volatile so that getInstance's double-checked test sees a fully built instance from any
     * thread.
     */
    private volatile static ChannelCenter instance;
    /** MQTT Service 启动的 Intent */
    private Intent mqttServiceIntent;
    /** MQTT 连接需要的信息 */
    private ChannelRegisterResult channelRegisterResult;

    /** MQTT Client 信息 */
    MqttAndroidClient mqttClient;

    /** MQTT 连接状态信息
     * idle 空闲
     * wait 等待
     * connecting  正在连接
     * complete  连接完成
     */
    private AtomicReference<String> mqttStatus = new AtomicReference<>("idle");

    /** 在 MQTT 断开连接的时候, 缓存发送的消息, 在连接完成后一并发出 */
    CopyOnWriteArrayList<ChannelPublishCacheBean> publishCacheList = new CopyOnWriteArrayList<>();

    /**
     * Shared with ReleaseTask, so stopping the service here and tearing down the client there
     * never overlap.
     */
    static final ReentrantLock mReleaseLock = new ReentrantLock();

    private ChannelCenter() {
    }

    /**
     * The unsynchronized null test keeps later calls lock-free. The second test inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static ChannelCenter getInstance() {
        if (null == instance) {
            synchronized (ChannelCenter.class) {
                if (null == instance) {
                    instance = new ChannelCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Every call sends a start command, and each start command makes ChannelService queue another
     * connect attempt.
     */
    public void startService() {
        Logger.d("Start to the MQTT Service.");
        Context context = BaseLibrary.getInstance().getContext();
        mqttServiceIntent = new Intent(context, ChannelService.class);
        context.startService(mqttServiceIntent);
    }

    /**
     * Without an earlier startService the intent is null, so only a warning is logged.
     */
    public void release() {
        mReleaseLock.lock();
        try {
            if (null == mqttServiceIntent) {
                Logger.w("Release the MQTT but intent is null");
                return;
            }
            Logger.d("Release the MQTT");
            BaseLibrary.getInstance().getContext().stopService(mqttServiceIntent);
        } finally {
            mReleaseLock.unlock();
        }


    }

    /**
     * Failures are reported synchronously on the caller's thread, and the callback may be null.
     * The data is serialized to JSON as the message text, then handed to the bean overload, which
     * checks the network again.
     */
    public void publish(@NonNull String deviceId,
                        @NonNull String msgTopic,
                        @NonNull Object data,
                        IChannelPublishCallback callback) {
        if (!NetworkUtils.isConnect()) {
            Logger.w("The net work is not connect.");
            if (null != callback) {
                callback.onFailed();
            }
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("The deviceId is invalid.");
            if (null != callback) {
                callback.onFailed();
            }
            return;
        }

        ChannelPublishBean bean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .text(JSONHelper.toJson(data))
                .topic(msgTopic)
                .build();
        publish(bean, callback);
    }

    /**
     * Only the network is checked here. Validation, the connection check and caching happen later
     * in PublishTask on a pool thread, so the callback may fire after this returns.
     */
    public void publish(ChannelPublishBean bean, IChannelPublishCallback callback) {
        if (!NetworkUtils.isConnect()) {
            Logger.w("The net work is not connect.");
            if (null != callback) {
                callback.onFailed();
            }
            return;
        }
        ThreadPoolHelper.getInstance().threadExecute(new PublishTask(this, bean, callback));
    }

    /**
     * Iterating the copy-on-write list walks a snapshot. Each cached entry goes back through
     * publish and its network check; entries with a null bean are dropped. Example: two cached
     * entries with the network down: both callbacks get onFailed and the list is cleared.
     */
    void startToPublishCache() {
        if (null != publishCacheList && publishCacheList.size() > 0) {
            for (ChannelPublishCacheBean bean : publishCacheList) {
                if (null != bean && null != bean.getPublishBean()) {
                    publish(bean.getPublishBean(), bean.getCallback());
                }
            }
            publishCacheList.clear();
        }
    }

    @Nullable
    String getMQTTStatus() {
        if (null == mqttStatus) {
            Logger.d("The mqtt status is null, so create it.");
            mqttStatus = new AtomicReference<>("idle");
        }
        String status = mqttStatus.get();
        Logger.d("Get the MQTT status: " + status);
        return status;
    }

    /**
     * getAndSet swaps atomically and returns the old value only for the log; null is stored as
     * given.
     */
    void updateStatus(@Nullable String status) {
        if (null == mqttStatus) {
            Logger.d("The mqtt status is null, so create it.");
            mqttStatus = new AtomicReference<>("idle");
        }
        String oldStatus = mqttStatus.getAndSet(status);
        Logger.d("Update the MQTT status: " + oldStatus + " to " + status);
    }

    MqttAndroidClient getMqttClient() {
        return mqttClient;
    }

    void setChannelRegisterResult(ChannelRegisterResult channelRegisterResult) {
        this.channelRegisterResult = channelRegisterResult;
    }

    public ChannelRegisterResult getChannelRegisterResult() {
        return channelRegisterResult;
    }

    void setMqttClient(MqttAndroidClient mqttClient) {
        this.mqttClient = mqttClient;
    }

    /**
     * Returns at once; mqttClient keeps its value until the ReleaseTask runs on the pool and nulls
     * it.
     */
    void clearMQTTClient() {
        Logger.d("Start to clear the MQTT Client.");
        ThreadPoolHelper.getInstance().threadExecute(new ReleaseTask(this));
    }


}
