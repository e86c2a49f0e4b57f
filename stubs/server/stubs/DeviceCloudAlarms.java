/*
 * Stand-in for the alarm and reminder part of the device cloud (the cloud-alarm service the SDK's
 * skill library posts signed requests to): alarms, reminders and the ring theme, kept here per
 * device. Requests carry {intent, deviceId, businessParams, ...}; answers are the cloud envelope
 * {success, statusCode, errorMessage, data, deviceId}.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceCloudAlarms {
    /** device id -> alarms (the business params of each setup, with its alarmId) */
    public static final Map<String, JsonArray> alarms = new ConcurrentHashMap<>();
    /** device id -> reminders */
    public static final Map<String, JsonArray> reminds = new ConcurrentHashMap<>();
    /** device id -> ring theme id */
    public static final Map<String, Integer> themes = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    /** Registers the alarm service host of the current environment. */
    public static void register() {
        StubServer.register(URI.create(RKEnvManager.app().getAlarmOrRemindUrl()).getHost(), DeviceCloudAlarms::handle);
    }

    public static void reset() {
        alarms.clear();
        reminds.clear();
        themes.clear();
    }

    static StubServer.Reply handle(StubServer.Call call) {
        if (!"/skill-alarm/alarm/operate".equals(call.path)) {
            return new StubServer.Reply(404, "{\"error\":\"no such path\"}");
        }
        JsonObject request = JsonParser.parseString(call.body).getAsJsonObject();
        String deviceId = request.get("deviceId").getAsString();
        JsonObject params = request.has("businessParams") ? request.getAsJsonObject("businessParams") : new JsonObject();
        JsonArray list = alarms.computeIfAbsent(deviceId, d -> new JsonArray());
        JsonObject data = new JsonObject();
        switch (request.get("intent").getAsString()) {
            case "_query_alarm":
                data.add("alarmList", list);
                data.addProperty("topic", themes.getOrDefault(deviceId, 0));
                data.addProperty("topicName", "theme " + themes.getOrDefault(deviceId, 0));
                return ok(deviceId, data);
            case "_setup_alarm": {
                JsonObject alarm = params.deepCopy();
                alarm.addProperty("alarmId", "alarm-" + ids.incrementAndGet());
                list.add(alarm);
                data.add("alarmId", alarm.get("alarmId"));
                return ok(deviceId, data);
            }
            case "_update_alarm": {
                int index = indexOf(list, params.get("alarmId"));
                if (index < 0) return fail("alarm_not_found", "no such alarm");
                list.set(index, params.deepCopy());
                return ok(deviceId, data);
            }
            case "_cancel_alarm": {
                int index = indexOf(list, params.get("alarmId"));
                if (index < 0) return fail("alarm_not_found", "no such alarm");
                list.remove(index);
                data.add("alarmId", params.get("alarmId"));
                return ok(deviceId, data);
            }
            case "update_theme": {
                int topic = Integer.parseInt(params.get("topicId").getAsString());
                themes.put(deviceId, topic);
                data.addProperty("topicId", topic);
                data.addProperty("name", "theme " + topic);
                return ok(deviceId, data);
            }
            case "_query_remind":
                data.add("remindList", reminds.computeIfAbsent(deviceId, d -> new JsonArray()));
                return ok(deviceId, data);
            case "_cancel_remind": {
                JsonArray remindList = reminds.computeIfAbsent(deviceId, d -> new JsonArray());
                int index = indexOf(remindList, params.get("alarmId"));
                if (index < 0) return fail("remind_not_found", "no such reminder");
                remindList.remove(index);
                data.add("alarmId", params.get("alarmId"));
                return ok(deviceId, data);
            }
            default:
                return fail("unknown_intent", "unknown intent");
        }
    }

    private static int indexOf(JsonArray list, JsonElement alarmId) {
        for (int i = 0; alarmId != null && i < list.size(); i++) {
            if (alarmId.equals(list.get(i).getAsJsonObject().get("alarmId"))) return i;
        }
        return -1;
    }

    private static StubServer.Reply ok(String deviceId, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("statusCode", "0");
        reply.add("data", data);
        reply.addProperty("deviceId", deviceId);
        return new StubServer.Reply(200, reply.toString());
    }

    private static StubServer.Reply fail(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("statusCode", code);
        reply.addProperty("errorMessage", message);
        return new StubServer.Reply(200, reply.toString());
    }
}
