/*
 * Turns channel messages from the Qualerix SDK into typed EventBus events, choosing the event by
 * the message topic and building its payload from the message text. The text is read as JSON for
 * timers, FM state, Bluetooth lists and connection state, and read as a plain string for the open
 * flag and the connected name. The nested classes are the events that subscribers receive. Most of
 * them have private constructors, so only this dispatcher creates them. Topics not listed in the
 * switch are dropped without any event.
 */
package com.albera.xiaoyaRok.manager.qualerixSdk;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.business.car.model.BlueToothBean;
import com.albera.xiaoyaRok.model.FMLauncherBean;
import com.albera.xiaoyaRok.model.TimeBroadCastBean;
import com.albera.xiaoyaRok.model.TimingCloseBean;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到新的ChannelMassge处理后通知前面
 */
public class ChannelMessageDispatcher {
    public static final void dispatchMessage(ChannelMessageBean messageBean) {
        // A switch on a String throws NullPointerException when the topic is null.
        switch (messageBean.getTopic()) {
            case "timing_sleep":
                // There is no catch here, so malformed JSON throws JsonSyntaxException out of
                // dispatchMessage. Gson returns null for null text, so the event may carry a null
                // bean.
                TimingCloseBean timingCloseBean = new Gson().fromJson(messageBean.getText(), TimingCloseBean.class);
                EventBus.getDefault().post(new TimeCloseEvent(timingCloseBean));
                break;
            case "bluetooth_list":
                // Starts empty, so when parsing throws, the Scan event still posts with an empty
                // list instead of being skipped.
                List<BlueToothBean> listScan = new ArrayList<>();
                try {
                    listScan = new Gson().fromJson(messageBean.getText(), new TypeToken<List<BlueToothBean>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    LogUtil.error("ChannelMessageDispatcher", "dispatchMessage -> bluetooth_list" + e);
                }

                // Posted even after a failed parse, so every bluetooth_list message produces
                // exactly one Scan event.
                EventBus.getDefault().post(new BlutoothListEvent.Scan(listScan));
                break;
            case "bluetooth_scanfinish":
                // A payload-free marker that tells subscribers the scan has ended.
                EventBus.getDefault().post(new BlutoothListEvent.Scan.FINISH());
                break;
            case "bluetooth_record_list":
                // Starts empty so that a parse failure still posts a History event with no
                // devices.
                List<BlueToothBean> listHistory = new ArrayList<>();
                try {
                    listHistory = new Gson().fromJson(messageBean.getText(), new TypeToken<List<BlueToothBean>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    LogUtil.error("ChannelMessageDispatcher", "dispatchMessage -> bluetooth_record_list" + e);
                }
                EventBus.getDefault().post(new BlutoothListEvent.History(listHistory));
                break;
            case "bluetooth_connect_state":
                BlutoothStateEvent stateEvent = null;
                try {
                    // Gson fills the event object directly, matching the JSON keys to the
                    // connectBTName and connectState fields.
                    stateEvent = new Gson().fromJson(messageBean.getText(), BlutoothStateEvent.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.error("ChannelMessageDispatcher", "dispatchMessage -> bluetooth_connect_state" + e);
                }
                // Null or malformed text produces no event at all, unlike the list topics.
                if (stateEvent != null) {
                    EventBus.getDefault().post(stateEvent);
                }
                break;
            case "bluetooth_isopen":
                // The raw text is passed through, and only the exact string "true" counts as open.
                EventBus.getDefault().post(new BlutoothOpenStateEvent(messageBean.getText()));
                break;
            case "bluetooth_connected_name":
                EventBus.getDefault().post(new BlutoothCurrentEvent(messageBean.getText()));
                break;
            case "fm_anion_state":
                FMLauncherBean fmLauncherBean = new Gson().fromJson(messageBean.getText(), FMLauncherBean.class);
                EventBus.getDefault().post(new HellaFMLauncherState(fmLauncherBean));
                break;
            case "custom_config_time_task"://设置定时广播指令结果
                // The JSON is parsed inside the event constructor, so malformed text throws before
                // anything is posted.
                EventBus.getDefault().post(new TimingBroadcastSetResultEvent(messageBean.getText()));
                break;
            case "UNIVERSAL_UNBIND_TO_USER"://通知用户设备解绑
                // No payload: the topic itself is the whole signal.
                EventBus.getDefault().post(new DeviceBIndChangeEvent());
                break;
            case "input_pwd"://设置密码
                EventBus.getDefault().post(new BlutoothInputPwdEvent());
                break;
            default:
                break;
        }
    }

    @NotProguard
    public static class BlutoothInputPwdEvent {

    }

    @NotProguard
    public static class DeviceBIndChangeEvent {

    }

    public static class HellaFMLauncherState {


        private FMLauncherBean launcherBean;

        private HellaFMLauncherState(FMLauncherBean fmLauncherState) {
            this.launcherBean = fmLauncherState;
        }

        public FMLauncherBean getLauncherBean() {
            return launcherBean;
        }
    }

    public static class BlutoothCurrentEvent {
        String connectedName;

        private BlutoothCurrentEvent(String name) {
            this.connectedName = name;
        }
    }

    /**
     * Carries the decoded result of a timed-broadcast command.
     */
    public static class TimingBroadcastSetResultEvent {
        TimeBroadCastBean broadcastBean;

        private TimingBroadcastSetResultEvent(String broadCastJson) {
            // When StringUtil.isEmpty reports the text as empty, broadcastBean stays null and
            // subscribers must handle that.
            if (!StringUtil.isEmpty(broadCastJson)) {
                broadcastBean = new Gson().fromJson(broadCastJson, TimeBroadCastBean.class);
            }
        }

        public TimeBroadCastBean getBroadcastBean() {
            return broadcastBean;
        }
    }

    public static class BlutoothOpenStateEvent {
        boolean open;

        private BlutoothOpenStateEvent(String isOpen) {
            // The comparison is case-sensitive and null-safe, so "TRUE", "1" and null all give
            // false.
            open = "true".equals(isOpen);
        }

        public boolean isOpen() {
            return open;
        }
    }

    /**
     * Has no explicit constructor; it is created only by Gson reflection in the
     * bluetooth_connect_state branch.
     */
    @NotProguard
    public static class BlutoothStateEvent {
        String connectBTName;
        String connectState;

        public String getConnectBTName() {
            return connectBTName;
        }

        public String getConnectState() {
            return connectState;
        }
    }

    /**
     * The History and Scan subclasses let subscribers tell recorded devices from scanned ones by
     * event type. The list can be null if Gson returned null.
     */
    public static class BlutoothListEvent {
        private List<BlueToothBean> list = new ArrayList<>();

        private BlutoothListEvent(List<BlueToothBean> blueToothBeanList) {
            this.list = blueToothBeanList;
        }

        public List<BlueToothBean> getList() {
            return list;
        }

        public static class History extends BlutoothListEvent {
            private History(List<BlueToothBean> blueToothBeanList) {
                super(blueToothBeanList);
            }
        }

        public static class Scan extends BlutoothListEvent {
            private Scan(List<BlueToothBean> blueToothBeanList) {
                super(blueToothBeanList);
            }

            /***
             * 蓝牙扫描结束
             */
            public static class FINISH {

            }
        }
    }


    public static class TimeCloseEvent {
        private TimingCloseBean closeBean;

        private TimeCloseEvent(TimingCloseBean timingCloseBean) {
            // The constructor goes through the setter, so the bean can also be replaced after the
            // event is posted.
            setCloseBean(timingCloseBean);
        }

        public TimingCloseBean getCloseBean() {
            return closeBean;
        }

        public void setCloseBean(TimingCloseBean closeBean) {
            this.closeBean = closeBean;
        }
    }
}
