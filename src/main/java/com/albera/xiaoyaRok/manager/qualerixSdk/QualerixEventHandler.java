/*
 * Receives SDK events from the default EventBus once register() has been called, and routes them.
 * Device online changes go to QualerixDeviceManager, media playback events to MediaStatusManager,
 * and version replies to the single listener set by setVersionCallback. Cards, invalid logins and
 * the fm-config topic go to their callback sets, and other channel messages with a topic go to
 * ChannelMessageDispatcher. Handlers marked MAIN run on the Android main thread, and the POSTING
 * ones run on whichever thread posted the event. The add and remove methods fill the sets that the
 * handlers walk.
 */
package com.albera.xiaoyaRok.manager.qualerixSdk;

import android.text.TextUtils;

import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.MediaStatusManager;
import com.albera.xiaoyaRok.model.AlarmBean;
import com.albera.xiaoyaRok.model.MediaStatusBean;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelMessageBean;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate;
import com.qualerix.mobile.lib.entity.event.device.EventUnbind;
import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.sdk.event.SDKMediaEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QualerixEventHandler {
    public static final String TAG = QualerixEventHandler.class.getSimpleName();

    /**
     * Holds at most one listener; setVersionCallback replaces it and removeVersionCallback clears
     * it.
     */
    private QualerixEventCallBack<VersionInfo> versionCallback;

    /**
     * Hash sets, so adding the same callback twice keeps one entry, and the order in which
     * callbacks are told is not fixed.
     */
    private Set<QualerixEventCallBack<Object>> cardCallbacks = new HashSet<>();

    private Set<QualerixEventCallBack<Object>> loginInvalidCallbacks = new HashSet<>();

    private Set<QualerixEventCallBack<List<AlarmBean>>> alarmCallbacks = new HashSet<>();

    private Set<QualerixEventCallBack<String>> customMessageCallbacks = new HashSet<>();

    private QualerixEventHandler() {

    }

    private static class QualerixEventHandlerHolder {
        private static final QualerixEventHandler INSTANCE = new QualerixEventHandler();
    }

    public static QualerixEventHandler getInstance() {
        return QualerixEventHandlerHolder.INSTANCE;
    }

    /**
     * Must run before any handler can fire. EventBus throws if the same object is registered a
     * second time.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUserLoginInvalid(EventUserLoginInvalid userLoginInvalid) {
        LogUtil.d("EventUserLoginInvalid", userLoginInvalid.toString());
        // Login state is cleared only when at least one callback is registered; with an empty set
        // the event is just logged. Each callback receives null.
        if (loginInvalidCallbacks != null && loginInvalidCallbacks.size() > 0) {
            AccountManager.setLoggedIn(false);
            for (QualerixEventCallBack<Object> callBack : loginInvalidCallbacks) {
                callBack.onResult(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCurrentDeviceChange(EventCurrentDeviceChange currentDeviceChange) {
        LogUtil.d("EventCurrentDeviceChange", currentDeviceChange.toString());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCurrentDeviceStatusChange(EventCurrentDeviceStatus currentDeviceStatus) {
        LogUtil.d("EventCurrentDeviceStatus", currentDeviceStatus.toString());
    }

    //返回 所有已用用户账号绑定的设备的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChange(EventDeviceStatus deviceStatus) {
        LogUtil.d("EventDeviceStatus", deviceStatus.toString());
        QualerixDeviceManager.getInstance().updateDeviceOnline(deviceStatus.getDeviceId(), deviceStatus.isOnline());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMediaMessage(SDKMediaEvent mediaEvent) {
        LogUtil.d("SDKMediaEvent", mediaEvent.toString());

        if (mediaEvent != null && mediaEvent.getTemplate() != null &&
                mediaEvent.getTemplate().getItem() != null && mediaEvent.getEvent() != null) {
            // The event name must also be non-empty before a status is built.
            if (!StringUtil.isEmpty(mediaEvent.getEvent())) {
                MediaStatusBean status = new MediaStatusBean();

                // The status carries the id of the template's item.
                status.setId(mediaEvent.getTemplate().getItem().getId());
                // Only these three names set a state. Any other event name still sends a status
                // holding just the id to MediaStatusManager.
                switch (mediaEvent.getEvent()) {
                    case "ON_PLAYING":
                        status.setState("state_playing");
                        break;
                    case "ON_PAUSED":
                        status.setState("state_paused");
                        break;
                    case "ON_STOPPED":
                        status.setState("state_stoped");
                        break;

                }
                MediaStatusManager.getInstance().updateStatus(status);

            }

        }
    }

    //解绑当前设备
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUnbinder(EventUnbind unbind) {
        LogUtil.d("EventUnbind", unbind.toString());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onVolumeChange(EventVolumeChange volumeChange) {
        LogUtil.d("EventVolumeChange", volumeChange.toString());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemInfoGet(EventDeviceSysUpdate sysUpdate) {
        LogUtil.d("EventDeviceSysUpdate", sysUpdate.toString());
        // The reply to QualerixDeviceManager.getVersionInfo arrives here. With no listener set it
        // is only logged.
        if (versionCallback != null) {
            versionCallback.onResult(sysUpdate.getVersionInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedCard(CardMsgBean card) {
        LogUtil.d("CardMsgBean", card.toString());
        if (cardCallbacks != null && cardCallbacks.size() > 0) {
            for (QualerixEventCallBack<Object> callBack : cardCallbacks) {
                // Each callback receives null, so it learns only that a card arrived; the card
                // itself is not passed on.
                callBack.onResult(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmReceived(EventAlarmBean eventAlarmBean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCustomMessage(ChannelMessageBean message) {
        LogUtil.d("TimingCloseDeviceFragment", message.toString());
        String topic = message.getTopic();
        if (!TextUtils.isEmpty(topic)) {
            // This one topic goes only to the custom message callbacks, which receive the topic
            // string. Every other non-empty topic is passed to ChannelMessageDispatcher and not to
            // these callbacks.
            if (topic.equals("device_config_fm_ok")) {
                for (
                        QualerixEventCallBack<String> callBack : customMessageCallbacks) {
                    callBack.onResult(topic);
                }
            } else {
                ChannelMessageDispatcher.dispatchMessage(message);
            }
        }else{
            LogUtil.e("onReceiveCustomMessage","topic is empty");
        }
    }

    public interface QualerixEventCallBack<T> {
        void onResult(T params);
    }

    public void setVersionCallback(QualerixEventCallBack<VersionInfo> versionCallback) {
        this.versionCallback = versionCallback;
    }

    public void removeVersionCallback(QualerixEventCallBack<VersionInfo> callBack) {
        // Compared by identity, so removing a listener that has already been replaced leaves the
        // newer one in place.
        if (callBack != null && callBack == versionCallback) {
            versionCallback = null;
        }
    }

    public void addCardCallback(QualerixEventCallBack<Object> callback) {
        if (callback != null && cardCallbacks != null)
            cardCallbacks.add(callback);
    }

    public void removeCardCallback(QualerixEventCallBack<Object> callback) {
        // Removing a null callback, or one that is not in the set, changes nothing.
        if (callback != null && cardCallbacks != null && cardCallbacks.contains(callback)) {
            cardCallbacks.remove(callback);
        }
    }

    public void addLoginInvalidCallback(QualerixEventCallBack<Object> callback) {
        if (callback != null && loginInvalidCallbacks != null)
            loginInvalidCallbacks.add(callback);
    }

    public void removeLoginInvalidCallback(QualerixEventCallBack<Object> callback) {
        if (callback != null && loginInvalidCallbacks != null && loginInvalidCallbacks.contains(callback)) {
            loginInvalidCallbacks.remove(callback);
        }
    }

    public void addCustomMessageCallback(QualerixEventCallBack<String> callback) {
        if (callback != null && customMessageCallbacks != null)
            customMessageCallbacks.add(callback);
    }

    public void removeCustomMessageCallback(QualerixEventCallBack<String> callback) {
        if (callback != null && customMessageCallbacks != null && customMessageCallbacks.contains(callback)) {
            customMessageCallbacks.remove(callback);
        }
    }
}
