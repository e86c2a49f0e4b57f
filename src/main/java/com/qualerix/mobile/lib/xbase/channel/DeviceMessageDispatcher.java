/*
 * The single static entry point, dispatch, reads sender, topic and text from a ChannelMessageBean
 * and posts one event, chosen by the topic, on the default EventBus. Payloads are parsed from the
 * message text with JSONHelper, and the card topic also stores the text before posting it. After
 * the topic-specific event, a presence event for the sender follows, unless the switch returned
 * early.
 */
package com.qualerix.mobile.lib.xbase.channel;

import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelMessageBean;
import com.qualerix.mobile.lib.entity.bean.channel.VolumeTemplate;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.entity.event.channel.EventAdjustDevice;
import com.qualerix.mobile.lib.entity.event.channel.EventDevicePong;
import com.qualerix.mobile.lib.entity.event.channel.EventLogin;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate;
import com.qualerix.mobile.lib.entity.event.device.EventUnbind;
import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange;
import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the device messages of the channel into the events the SDK and the app subscribe to.
 * A device answers under the topic it was asked on: "version" is the pong of a ping,
 * "get_volume"/"set_volume" carry its volume, "sys_update_available" its version info; "login"
 * says it came online, "card" brings a card, "unbind" tells it left the account; a service asked
 * through "forward" answers under its own name ("com.qualerix.alarm1.service": the device's alarm
 * list), and "media_v3" brings a media event of its apps. Any other topic goes out as the
 * ChannelMessageBean itself. Every message but a pong also shows its sender is
 * online (EventAdjustDevice).
 */
public final class DeviceMessageDispatcher {

    private DeviceMessageDispatcher() {
    }

    public static void dispatch(ChannelMessageBean message) {
        // A message without a from block yields a null sender; the typed events still go out, but
        // the presence event at the end is skipped.
        String from = message.getFrom() == null ? null : message.getFrom().getDeviceId();
        // A null topic becomes the empty string so the string switch cannot throw a
        // NullPointerException; such a message falls to the default branch.
        String topic = message.getTopic() == null ? "" : message.getTopic();
        String text = message.getText();
        Logger.d("Dispatch the channel message, topic: " + topic + ", from: " + from);
        EventBus bus = EventBus.getDefault();
        switch (topic) {
            case "version":
                // return, not break, is what keeps a pong out of the EventAdjustDevice post below.
                bus.post(new EventDevicePong(from, text));
                return;
            case "login":
                bus.post(new EventLogin(from));
                break;
            case "get_volume":
            case "set_volume":
                // Both volume topics carry the same VolumeTemplate payload, so a read and a change
                // reach subscribers as the same event type.
                bus.post(new EventVolumeChange(from, JSONHelper.fromJson(text, VolumeTemplate.class)));
                break;
            case "sys_update_available":
                bus.post(new EventDeviceSysUpdate(from, JSONHelper.fromJson(text, VersionInfo.class)));
                break;
            case "unbind":
                bus.post(new EventUnbind(from));
                break;
            case "com.qualerix.alarm1.service":
                // The parsed alarm bean is itself the event; the sender is copied into it so
                // subscribers can tell which device the list belongs to.
                EventAlarmBean alarms = JSONHelper.fromJson(text, EventAlarmBean.class);
                alarms.setFrom(from);
                bus.post(alarms);
                break;
            case "media_v3":
                // Unlike the other device events, this one gets no sender attached; it carries
                // only what the text holds.
                bus.post(JSONHelper.fromJson(text, EventMediaV3.class));
                break;
            case "card":
                // One timestamp serves both the stored copy and the posted bean, and the card is
                // saved before posting, so a subscriber that reads storage already finds it.
                long now = System.currentTimeMillis();
                RKStorageCenter.getInstance().saveCard(text, now);
                CardMsgBean card = new CardMsgBean();
                card.setMsgTxt(text);
                card.setMsgStamp(now);
                bus.post(card);
                break;
            default:
                // Unknown topics post the raw message, so subscribers of ChannelMessageBean handle
                // them themselves.
                bus.post(message);
                break;
        }
        // Presence needs a device id; a message with no sender posts nothing here.
        if (from != null) {
            bus.post(new EventAdjustDevice(from));
        }
    }
}
