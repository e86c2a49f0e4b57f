/*
 * Stand-in for the device cloud's skill store (the skills of a device type, enabled or disabled per
 * account) and ASR corrections, both on the HTTP gateway host; the content backend's car-account
 * skill of a device (its car-account token and the car it acts on); a car-account service (a car
 * account's cars) and a file host serving audio clips and H5 pages. State is kept here: the skill
 * catalogue per device type, disabled skills per account, corrections by origin text, the
 * car-account state per device, cars per car-account token, files by host and path.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceCloudSkills {
    /** device type id -> skills {skillId, skillName, accountName, description, icon, sampleWords, skillProperty} */
    public static final Map<String, JsonArray> catalogue = new ConcurrentHashMap<>();
    /** account id -> disabled skill ids */
    public static final Map<String, Set<String>> disabled = new ConcurrentHashMap<>();
    /** origin text -> correction {id, accountId, originText, targetText} */
    public static final Map<String, JsonObject> corrections = new ConcurrentHashMap<>();
    /** device id -> car-account state {token, open_car_id, vin, active} */
    public static final Map<String, JsonObject> vehicles = new ConcurrentHashMap<>();
    /** car-account token -> cars {vin, open_car_id, ...} */
    public static final Map<String, JsonArray> cars = new ConcurrentHashMap<>();
    /** "host/path" -> file content */
    public static final Map<String, String> files = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    /**
     * Puts the skill store and corrections in front of the gateway hosts' handlers (call it after
     * DeviceCloud.start()), and registers the car-account host and the file hosts.
     */
    public static void register(String... fileHosts) {
        Set<String> gateways = new HashSet<>(Arrays.asList("apigwrest.open.vendor.example",
                URI.create(RKEnvManager.app().getHttpGWUrl()).getHost()));
        for (String host : gateways) StubServer.registerFirst(host, DeviceCloudSkills::handle);
        StubServer.registerFirst("api.ximalaya.com", DeviceCloudSkills::vehicle);
        StubServer.register("api.car-service.example", DeviceCloudSkills::cars);
        for (String host : fileHosts) {
            StubServer.register(host, call -> {
                String file = files.get(host + call.path);
                StubServer.Reply reply = new StubServer.Reply(file == null ? 404 : 200, file == null ? "" : file);
                reply.contentType = call.path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                return reply;
            });
        }
    }

    public static void reset() {
        catalogue.clear();
        disabled.clear();
        corrections.clear();
        vehicles.clear();
        cars.clear();
        files.clear();
    }

    /** The skill store and ASR corrections; null for other gateway paths. */
    static StubServer.Reply handle(StubServer.Call call) {
        if (call.path.startsWith("/v1/asr/AsrErrorCorrect/")) return correction(call);
        if (!call.path.startsWith("/v1/extended/appStore/")) return null;
        // Authorization: "version=..;sign=..;token=<access token>;client_id=..;time=.."
        String account = null;
        for (String part : String.valueOf(call.header("Authorization")).split(";")) {
            if (part.startsWith("token=")) account = DeviceCloud.accountOf(part.substring(6));
        }
        if (account == null) return new StubServer.Reply(401, "{\"code\":\"UNAUTHORIZED\"}");
        Set<String> off = disabled.computeIfAbsent(account, a -> ConcurrentHashMap.newKeySet());
        JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
        JsonObject reply = new JsonObject();
        switch (call.path) {
            case "/v1/extended/appStore/getDeviceSkillByDevice": {
                JsonArray skills = new JsonArray();
                for (JsonElement e : catalogue.getOrDefault(body.get("deviceTypeId").getAsString(), new JsonArray())) {
                    JsonObject skill = e.getAsJsonObject().deepCopy();
                    skill.addProperty("status", off.contains(skill.get("skillId").getAsString()) ? 0 : 1);
                    skills.add(skill);
                }
                JsonObject status = new JsonObject();
                status.addProperty("code", "OK");
                reply.add("statusInfo", status);
                reply.add("skills", skills);
                return new StubServer.Reply(200, reply.toString());
            }
            case "/v1/extended/appStore/enableSkillByUser":
            case "/v1/extended/appStore/disableSkillByUser": {
                String skillId = body.get("appId").getAsString();
                if (!known(skillId)) {
                    reply.addProperty("code", "SKILL_NOT_FOUND");
                    return new StubServer.Reply(200, reply.toString());
                }
                if (call.path.endsWith("enableSkillByUser")) off.remove(skillId); else off.add(skillId);
                reply.addProperty("code", "OK");
                return new StubServer.Reply(200, reply.toString());
            }
            default:
                return new StubServer.Reply(404, "{}");
        }
    }

    private static boolean known(String skillId) {
        for (JsonArray skills : catalogue.values()) {
            for (JsonElement e : skills) {
                if (skillId.equals(e.getAsJsonObject().get("skillId").getAsString())) return true;
            }
        }
        return false;
    }

    /** create and update store the correction of an origin text, find answers it (or null). */
    private static StubServer.Reply correction(StubServer.Call call) {
        JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
        String origin = body.get("originText").getAsString();
        JsonObject found = corrections.get(origin);
        switch (call.path.substring("/v1/asr/AsrErrorCorrect/".length())) {
            case "find":
                return new StubServer.Reply(200, found == null ? "null" : found.toString());
            case "update":
                if (found == null || !found.get("id").getAsString().equals(body.get("id").getAsString())) {
                    return new StubServer.Reply(404, "{\"error\":\"no such correction\"}");
                }
                // fall through: the record is written anew
            case "create": {
                JsonObject record = new JsonObject();
                record.addProperty("id", found != null ? found.get("id").getAsString() : String.valueOf(ids.incrementAndGet()));
                record.addProperty("originText", origin);
                record.addProperty("targetText", body.get("targetText").getAsString());
                corrections.put(origin, record);
                return new StubServer.Reply(200, record.toString());
            }
            default:
                return new StubServer.Reply(404, "{}");
        }
    }

    /** The device's car-account skill on the content backend; null for its other paths. */
    static StubServer.Reply vehicle(StubServer.Call call) {
        if (!call.path.startsWith("/iot/openapi-smart-device-nlu/vehicle/")) return null;
        JsonObject state = vehicles.computeIfAbsent(String.valueOf(call.params.get("device_id")), d -> new JsonObject());
        switch (call.path.substring("/iot/openapi-smart-device-nlu/vehicle/".length())) {
            case "get_token":
            case "device_act_info":
                return new StubServer.Reply(200, state.toString());
            case "act_skill": {
                int active = Integer.parseInt(call.params.get("active"));
                state.addProperty("active", active);
                state.addProperty("vin", active == 1 ? call.params.get("vin") : null);
                state.addProperty("open_car_id", active == 1 ? call.params.get("open_car_id") : null);
                return new StubServer.Reply(200, "{\"ret\":0,\"msg\":\"ok\"}");
            }
            default:
                return new StubServer.Reply(404, "{\"ret\":404,\"msg\":\"no such path\"}");
        }
    }

    /** The car-account service: the cars of the account whose token is in the AUTHORIZATION header. */
    static StubServer.Reply cars(StubServer.Call call) {
        JsonArray list = cars.get(String.valueOf(call.header("AUTHORIZATION")));
        if (list == null) return new StubServer.Reply(401, "{\"error\":{\"code\":\"1402\",\"message\":\"token expired\"}}");
        if ("/open/user/cars".equals(call.path)) {
            return list.size() == 0 ? new StubServer.Reply(404, "{\"error\":{\"code\":\"40004\",\"message\":\"no cars\"}}")
                    : new StubServer.Reply(200, list.toString());
        }
        return new StubServer.Reply(404, "{}");
    }
}
