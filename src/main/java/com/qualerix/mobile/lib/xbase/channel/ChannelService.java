/*
 * Runs the MQTT connection as an unbound Android service. Each start command queues a ConnectTask,
 * which calls connect under a static lock. connect checks the account and the status, clears any
 * old client, marks the status connecting and posts the registration request. connectMqtt builds a
 * client from a registration result and connects asynchronously with the listeners held here.
 * Failures go through reconnect, which parks the status at wait and schedules a delayed retry.
 * setStatus keeps a timeout guardian running only while the status is connecting.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.base.util.NetworkUtils;
import com.qualerix.mobile.lib.base.util.SystemUtils;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelDisconnect;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;

public class ChannelService extends Service {
    private static final String RC_TOPIC_FORMAT = "u/%s/rc";
    private static final String ERROR_TOPIC_FORMAT = "u/%1$s/%2$s/error";
    private static final String FORBIDDEN_CODE = "403";

    /**
     * Static, so connect attempts from concurrent pool tasks run one at a time. The status check
     * and the switch to connecting happen under it together, so two attempts cannot both start.
     */
    static final ReentrantLock connectLock = new ReentrantLock();

    ArrayList<String> pendingTopics = new ArrayList<>();

    String rcTopic = "";

    String errorTopic = "";


    MqttCallback mqttCallback = new MqttCallbackHandler(this);
    IMqttActionListener connectListener = new ConnectActionListener(this);
    IMqttActionListener actionListener = new SubscribeActionListener(this);


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The connect work is queued on the shared pool and this returns at once. A start command that
     * arrives while complete or connecting ends as a no-op inside connect.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("The MQTTService is start.");

        ThreadPoolHelper.getInstance().threadExecute(new ConnectTask(this));

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Setting idle also cancels the guardian, and shutting down the reconnect executor drops any
     * retry still waiting. Subscribers on the default EventBus then get the disconnect event.
     */
    @Override
    public void onDestroy() {
        Logger.d("The MQTTService is destroy.");
        setStatus("idle");
        ChannelCenter.getInstance().clearMQTTClient();
        ChannelScheduler.getInstance().shutdownReconnect();

        EventBus.getDefault().post(new EventChannelDisconnect());
        super.onDestroy();
    }

    void connect() {
        connectLock.lock();

        try {
            Logger.d("Start to Connect the MQTT.");

            // An invalid account leaves the status idle and sends no request.
            if (!RKAccountCenter.getInstance().isUserValid()) {
                Logger.w("The account is invalid.");
                ChannelCenter.getInstance().updateStatus("idle");
                return;
            }

            // A complete status with no client cannot be used, so it is reset to idle and the
            // attempt continues. Example: ReleaseTask has nulled the client while the status is
            // still complete, and a publish starts the service; this reset lets it reconnect.
            if ("complete".equals(ChannelCenter.getInstance().getMQTTStatus())
                    && null == ChannelCenter.getInstance().getMqttClient()) {
                Logger.d("The MQTT status to complete but the client is null.");
                ChannelCenter.getInstance().updateStatus("idle");
            }

            // 如果 MQTT Client 已经连接或则正在连接, 不再进行处理
            if ("complete".equals(ChannelCenter.getInstance().getMQTTStatus()) ||
                    "connecting".equals(ChannelCenter.getInstance().getMQTTStatus())) {
                Logger.w("The MQTT is complete or connecting. so don't have to connect again.");
                return;
            }

            // The old client is released asynchronously, and setting connecting starts the
            // thirty-second guardian.
            ChannelCenter.getInstance().clearMQTTClient();
            setStatus("connecting");

            requestToken();

        } finally {
            connectLock.unlock();
        }
    }

    /**
     * IMEI, platform name and app version go as a JSON string under extra, beside the account id
     * and token; mobileId and mobileTypeId are sent empty. The response is parsed as
     * ChannelRegisterResult and passed to ChannelRegisterCallback.
     */
    private void requestToken() {
        Logger.d("\uD83C\uDF62 Step 1/3 --- Start to get the MQTT token.");
        String extra = JSONHelper.buildJSON()
                .put("mobileId", SystemUtils.getIMEI())
                .put("mobileType", "Android")
                .put("appVersion", AppCenter.Companion.getInfo().getVersion())
                .build();

        Logger.d("The mqtt extra: " + extra);
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getChannelRegisterUrl()))
                .body("mobileId", "")
                .body("mobileTypeId", "")
                .body("accountId", RKAccountCenter.getInstance().getUserId())
                .body("token", RKAccountCenter.getInstance().getUserToken())
                .body("extra", extra)
                .ContentType("json")
                .build()
                .enqueue(ChannelRegisterResult.class, new ChannelRegisterCallback(this));
    }

    /**
     * Uses a clean session, MQTT version 4 (3.1.1), a 10-second connect timeout and a 20-second
     * keep-alive. The registration username serves as both login and client id, and the token is
     * the password. The callback is set before connect. Example: account "42" and username "abc"
     * give "u/42/rc" and "u/42/abc/error". An MqttException leads to reconnect.
     */
    void connectMqtt(ChannelRegisterResult channelConnectInfo) {
        Logger.d("\uD83C\uDF62 Step 2/3 --- Create the MQTTClient and connect the MQTT service.");
        try {

            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setMqttVersion(4);
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(20);

            options.setUserName(channelConnectInfo.getUsername());
            options.setPassword(channelConnectInfo.getToken().toCharArray());

            ChannelCenter.getInstance().setMqttClient(new MqttAndroidClient(BaseLibrary.getInstance().getContext(),
                    RKEnvManager.app().getChannelConnectUrl(), channelConnectInfo.getUsername()));
            ChannelCenter.getInstance().getMqttClient().setCallback(mqttCallback);

            String accountId = RKAccountCenter.getInstance().getUserId();
            String clientId = channelConnectInfo.getUsername();

            rcTopic = String.format(RC_TOPIC_FORMAT, accountId);
            errorTopic = String.format(ERROR_TOPIC_FORMAT, accountId, clientId);

            ChannelCenter.getInstance().getMqttClient().connect(options, null, connectListener);
        } catch (MqttException e) {
            e.printStackTrace();
            reconnect();
        }
    }

    /**
     * The wait check folds repeated failures into one scheduled retry. Setting wait cancels the
     * guardian. With no network the status falls back to idle and nothing is scheduled, so a later
     * start command must begin again.
     */
    final void reconnect() {
        Logger.d("Call the reconnect MQTT.");
        if ("wait".equals(ChannelCenter.getInstance().getMQTTStatus())) {
            Logger.d("Currently in a wait state. so do nothing.");
            return;
        }

        Logger.d("Start to reconnect MQTT");
        setStatus("wait");
        ChannelCenter.getInstance().clearMQTTClient();

        if (!NetworkUtils.isConnect()) {
            Logger.w("The network is not connect. so do noting.");
            setStatus("idle");
            return;
        }

        ChannelScheduler.getInstance().scheduleReconnect(new ChannelIdleTask(this), 5, TimeUnit.SECONDS);
    }

    /**
     * After the wait of a reconnect: a new connect attempt, on the pool like a start command.
     */
    final void createReconnectScheduler() {
        ThreadPoolHelper.getInstance().threadExecute(new ConnectTask(this));
    }

    /**
     * Any status other than connecting, null included, only cancels the guardian. For connecting,
     * the old guardian is cancelled first, so at most one timeout is pending.
     */
    final void setStatus(@Nullable String status) {
        ChannelCenter.getInstance().updateStatus(status);
        if ("connecting".equals(status)) {
            Logger.d("\uD83D\uDC7C Start the channel connect guardian angel.");
            ChannelScheduler.getInstance().cancelGuardian();
            ChannelScheduler.getInstance().scheduleGuardian(new ConnectTimeoutTask(this), 30, TimeUnit.SECONDS);
        } else {
            Logger.d("\uD83D\uDC7C Stop the channel connect guardian angel.");
            ChannelScheduler.getInstance().cancelGuardian();
        }
    }
}
