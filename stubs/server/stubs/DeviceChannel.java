/*
 * Stand-in for the device channel: the served MQTT broker (moquette) on loopback, letting in the
 * credentials the registry stand-in (DeviceCloud) issued and the speakers' own, and a plain
 * speaker that answers the app's device messages. start() sets the "stub.mqtt" setting.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.netty.channel.Channel;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceChannel {
    private static Server broker;
    private static String url;
    /** the connected speakers by device id, for the servers that drive them (ContentServer plays on them) */
    public static final Map<String, Speaker> speakers = new ConcurrentHashMap<>();

    public static synchronized String start() throws Exception {
        if (broker == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Properties props = new Properties();
            props.setProperty("host", "127.0.0.1");
            props.setProperty("port", String.valueOf(port));
            props.setProperty("websocket_port", "disabled");
            props.setProperty("allow_anonymous", "false");
            props.setProperty("persistence_enabled", "false");
            props.setProperty("data_path", Files.createTempDirectory("broker").toString());
            broker = new Server();
            broker.startServer(new MemoryConfig(props), Collections.singletonList(new KeepIdleClients()), null,
                    (clientId, username, password) -> username != null && password != null
                            && new String(password, StandardCharsets.UTF_8).equals(
                            username.startsWith("speaker_") ? "speaker" : DeviceCloud.mqttPasswords.get(username)),
                    new IAuthorizatorPolicy() {
                        @Override
                        public boolean canWrite(Topic topic, String user, String client) {
                            return true;
                        }

                        @Override
                        public boolean canRead(Topic topic, String user, String client) {
                            return true;
                        }
                    });
            url = "tcp://127.0.0.1:" + port;
        }
        System.setProperty("stub.mqtt", url);
        return url;
    }

    /**
     * The broker drops a client after 1.5 keep-alives of wall time with no packet, and no setting
     * changes that; the app pings on an AlarmManager alarm, which Robolectric's clock never fires.
     * So once a client is connected, its connection's idle timer is taken out of its pipeline.
     */
    private static class KeepIdleClients extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "keepIdleClients";
        }

        @Override
        public Class<?>[] getInterceptedMessageTypes() {
            return new Class<?>[]{InterceptConnectMessage.class};
        }

        @Override
        public void onConnect(InterceptConnectMessage message) {
            try {
                Object session = ((Map<?, ?>) field(field(broker, "sessions"), "pool")).get(message.getClientID());
                Channel channel = (Channel) field(field(session, "mqttConnection"), "channel");
                if (channel.pipeline().get("idleStateHandler") != null) channel.pipeline().remove("idleStateHandler");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }

        private static Object field(Object owner, String name) throws ReflectiveOperationException {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }
    }

    /**
     * A speaker bound to an account: it listens on its own topic and answers on the account's,
     * under the topic it was asked on. It keeps a volume, a system version (and the newer one the
     * cloud offers it, if any, which a start of the system update installs), a sleep timer, the
     * alarms set on it, the track it plays and the messages it got.
     */
    public static class Speaker {
        public final String deviceId, deviceTypeId, accountId;
        public volatile String version = "1.0.0";
        public volatile String newVersion;
        /** end of the sleep timer (ms since the epoch, 0 = none) and its length in seconds */
        public volatile long sleepAt;
        public volatile int sleepSec;
        public int volume = 5;
        public boolean answering = true;
        /** topics it leaves unanswered while answering the others */
        public final Set<String> unanswered = ConcurrentHashMap.newKeySet();
        public final List<JsonObject> received = new CopyOnWriteArrayList<>();
        /** its alarms as it lists them: year, month, day, hour, minute, repeatType, ext */
        public final List<JsonObject> alarms = new CopyOnWriteArrayList<>();
        /** id of the track it plays, or null */
        public volatile String playing;
        private final MqttClient client;

        public Speaker(String accountId, String deviceTypeId, String deviceId) throws MqttException {
            this.accountId = accountId;
            this.deviceTypeId = deviceTypeId;
            this.deviceId = deviceId;
            client = new MqttClient(url, "speaker_" + deviceId, new MemoryPersistence());
        }

        public Speaker connect() throws MqttException, InterruptedException {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName("speaker_" + deviceId);
            options.setPassword("speaker".toCharArray());
            // The broker marks a connection live only once its CONNACK is written, and drops one whose
            // SUBSCRIBE arrives before that: such a speaker connects and subscribes again.
            for (int tries = 1; ; tries++) {
                client.connect(options);
                try {
                    client.subscribe("u/" + accountId + "/deviceType/+/deviceId/" + deviceId + "/rc", 1,
                            (topic, message) -> onMessage(new String(message.getPayload(), StandardCharsets.UTF_8)));
                    break;
                } catch (MqttException e) {
                    if (tries == 3 || client.isConnected()) throw e;
                    Thread.sleep(200); // the client's own shutdown of the lost connection ends first
                }
            }
            speakers.put(deviceId, this);
            return this;
        }

        public void disconnect() throws MqttException {
            speakers.remove(deviceId, this);
            // It answers no more once the message in hand is answered: a reply sent while the
            // client disconnects would fail, and fail the disconnect with it.
            synchronized (this) {
                answering = false;
            }
            if (client.isConnected()) client.disconnect();
            client.close();
        }

        private synchronized void onMessage(String payload) throws MqttException {
            JsonObject message = JsonParser.parseString(payload).getAsJsonObject();
            received.add(message);
            if (!answering) return;
            String topic = message.get("topic").getAsString();
            if (unanswered.contains(topic)) return;
            String text = message.has("text") && !message.get("text").isJsonNull() ? message.get("text").getAsString() : "";
            switch (topic) {
                case "version":
                    send("version", version);
                    break;
                case "set_volume":
                    volume = JsonParser.parseString(text).getAsJsonObject().get("music").getAsInt();
                    // fall through: answer with the volume now set
                case "get_volume":
                    send(topic, "{\"mediaCurrent\":\"" + volume + "\",\"mediaTotal\":\"15\"}");
                    break;
                case "sys_update_available":
                    send(topic, "{\"currentVersion\":\"" + version + "\",\"version\":\"" + (newVersion != null ? newVersion : version)
                            + "\",\"updateAvailable\":" + (newVersion != null) + ",\"checkCode\":\"" + (newVersion != null ? 1 : 0)
                            + "\",\"changelog\":\"" + (newVersion != null ? "system " + newVersion : "") + "\"}");
                    break;
                case "forward": {
                    if (newVersion != null && text.contains("start_sys_upgrade")) {
                        version = newVersion;
                        newVersion = null;
                    }
                    // The alarm app: its service lists the alarms, under the service's name; NLP
                    // intents (content as JSON text) set, update and cancel one.
                    JsonObject forward = JsonParser.parseString(text).getAsJsonObject();
                    if (forward.has("service") && "com.qualerix.alarm1.service".equals(forward.get("service").getAsString())) {
                        JsonArray list = new JsonArray();
                        alarms.forEach(list::add);
                        JsonObject answer = new JsonObject();
                        answer.add("alarmList", list);
                        send("com.qualerix.alarm1.service", answer.toString());
                    } else if (forward.has("domain") && "com.qualerix.alarm1".equals(forward.get("domain").getAsString())) {
                        alarm(JsonParser.parseString(forward.get("content").getAsString()).getAsJsonObject());
                    }
                    break;
                }
                case "timing_sleep": {
                    JsonObject ask = JsonParser.parseString(text).getAsJsonObject();
                    String action = ask.get("action").getAsString();
                    if ("set".equals(action)) {
                        JsonObject delay = ask.getAsJsonObject("delayTime");
                        sleepSec = (delay.get("RelHour").getAsInt() * 60 + delay.get("RelMinute").getAsInt()) * 60;
                        sleepAt = System.currentTimeMillis() + sleepSec * 1000L;
                    } else if ("cancel".equals(action)) {
                        sleepAt = 0;
                    }
                    int remaining = (int) Math.max(0, (sleepAt - System.currentTimeMillis()) / 1000);
                    send(topic, "{\"action\":\"" + action + "\",\"isSuccess\":true,\"source\":\"app\",\"settingSec\":"
                            + (remaining > 0 ? sleepSec : 0) + ",\"remainingSec\":" + remaining + "}");
                    break;
                }
                case "custom_config_time_task": {
                    // The hourly announcement: kept in the device's custom_config settings, then reported.
                    JsonObject task = JsonParser.parseString(text).getAsJsonObject();
                    JsonObject config = DeviceCloudDevices.namespace(deviceId, "custom_config");
                    if ("setup".equals(task.get("action").getAsString())) {
                        config.addProperty(topic, task.get("settings").toString());
                    } else {
                        config.remove(topic);
                    }
                    task.addProperty("isSuccess", true);
                    send(topic, task.toString());
                    break;
                }
                case "reset_settings":
                    volume = 5;
                    send(topic, "{\"result\":\"ok\"}");
                    break;
                default:
                    answer(topic, text);
                    break;
            }
        }

        /** Sets up, cancels or updates the alarm at the date and time that the intent's dateTime names. */
        private void alarm(JsonObject nlp) {
            JsonObject slots = nlp.getAsJsonObject("slots");
            JsonObject at = JsonParser.parseString(slots.get("dateTime").getAsString()).getAsJsonObject();
            JsonObject alarm = null;
            for (JsonObject a : alarms) {
                boolean same = true;
                for (String field : new String[]{"Year", "Month", "Day", "Hour", "Minute"}) {
                    same &= a.get(field.toLowerCase()).getAsInt() == at.get("abs" + field).getAsInt();
                }
                if (same) alarm = a;
            }
            switch (nlp.get("intent").getAsString()) {
                case "_setup_alarm":
                    alarm = new JsonObject();
                    for (String field : new String[]{"Year", "Month", "Day", "Hour", "Minute"}) {
                        alarm.add(field.toLowerCase(), at.get("abs" + field));
                    }
                    alarm.add("repeatType", at.get("repeatType"));
                    alarm.add("ext", at.get("ext"));
                    alarms.add(alarm);
                    break;
                case "_cancel_alarm":
                    alarms.remove(alarm);
                    break;
                case "_update_alarm":
                    if (alarm == null) break;
                    JsonObject to = JsonParser.parseString(slots.get("specificTime").getAsString()).getAsJsonObject();
                    alarm.addProperty("hour", to.get("absHour").getAsInt());
                    alarm.addProperty("minute", to.get("absMinute").getAsInt());
                    alarm.add("repeatType", to.get("repeatType"));
                    alarm.add("ext", to.get("ext"));
                    break;
                default:
                    break;
            }
        }

        /**
         * Plays the track (as the content server tells it) and reports its play state to the
         * account's phones: the track it played before stopped, this one plays.
         */
        public synchronized void play(String trackId) throws MqttException {
            if (playing != null && !playing.equals(trackId)) media("ON_STOPPED", playing);
            playing = trackId;
            media("ON_PLAYING", trackId);
        }

        /** Sends a media event of the track (ON_PLAYING, ON_STOPPED), as its media app reports it. */
        private void media(String event, String trackId) throws MqttException {
            JsonObject item = new JsonObject();
            item.addProperty("id", trackId);
            JsonObject template = new JsonObject();
            template.add("item", item);
            JsonObject media = new JsonObject();
            media.addProperty("from", deviceId);
            media.addProperty("to", accountId);
            media.addProperty("event", event);
            media.addProperty("version", "3.0.0");
            media.add("template", template);
            send("media_v3", media.toString());
        }

        /** Answers a topic the plain speaker doesn't know (none); device kinds with more topics override it. */
        protected void answer(String topic, String text) throws MqttException {
        }

        /** Sends a message of this speaker to the account's phones. */
        public void send(String topic, String text) throws MqttException {
            JsonObject from = new JsonObject();
            from.addProperty("deviceId", deviceId);
            from.addProperty("deviceTypeId", deviceTypeId);
            JsonObject to = new JsonObject();
            to.addProperty("userId", accountId);
            JsonObject message = new JsonObject();
            message.addProperty("messageId", UUID.randomUUID().toString());
            message.addProperty("type", "300");
            message.addProperty("topic", topic);
            message.addProperty("text", text);
            message.add("from", from);
            message.add("to", to);
            MqttMessage mqttMessage = new MqttMessage(message.toString().getBytes(StandardCharsets.UTF_8));
            mqttMessage.setQos(1);
            client.publish("u/" + accountId + "/rc", mqttMessage);
        }
    }
}
