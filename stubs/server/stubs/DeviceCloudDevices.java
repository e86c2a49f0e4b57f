/*
 * Stand-in for the device part of the device cloud: the app service's device endpoints (bound
 * devices, their settings namespaces, nick, location, OTA changelog, compat list) and the channel
 * registry's device-status query, reached through DeviceCloud's hosts. State is kept here per
 * account, the one DeviceCloud issued the "Authorization: accountToken <token>" header's token to;
 * other tokens are refused. A bound device is a JSON object in the shape the SDK's RKDevice reads.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCloudDevices {
    /** account -> (device id -> device) */
    private static final Map<String, Map<String, JsonObject>> devices = new ConcurrentHashMap<>();
    /** device id -> (namespace -> kv) */
    private static final Map<String, Map<String, JsonObject>> namespaces = new ConcurrentHashMap<>();
    /** device ids connected to the channel now */
    public static final Set<String> online = ConcurrentHashMap.newKeySet();
    /** compat entries {deviceTypeId, miniVersion} per type ("mqttStatus") */
    public static final Map<String, JsonArray> compat = new ConcurrentHashMap<>();
    /** OTA changelog per device id */
    public static final Map<String, String> changelog = new ConcurrentHashMap<>();

    /** Binds a device to the account, as the binder would. */
    public static void bind(String account, String deviceId, String deviceTypeId, String nick, String ota) {
        JsonObject device = new JsonObject();
        device.addProperty("id", deviceId);
        device.addProperty("device_type_id", deviceTypeId);
        device.addProperty("nick", nick);
        device.addProperty("ota", ota);
        devices.computeIfAbsent(account, t -> new ConcurrentHashMap<>()).put(deviceId, device);
    }

    public static JsonObject device(String account, String deviceId) {
        Map<String, JsonObject> bound = devices.get(account);
        return bound == null ? null : bound.get(deviceId);
    }

    public static JsonObject namespace(String deviceId, String namespace) {
        return namespaces.computeIfAbsent(deviceId, d -> new ConcurrentHashMap<>())
                .computeIfAbsent(namespace, n -> new JsonObject());
    }

    public static void reset() {
        devices.clear();
        namespaces.clear();
        online.clear();
        compat.clear();
        changelog.clear();
    }

    /** The reply of a request to one of the hosts above, or null when it isn't a device path. */
    public static StubServer.Reply handle(StubServer.Call call) {
        if (!PATHS.contains(call.path)) return null;
        String auth = call.header("Authorization");
        String token = auth == null ? "" : auth.replace("accountToken ", "");
        String account = DeviceCloud.accountOf(token);
        if (account == null) {
            return "/api/getAccountClients".equals(call.path) ? new StubServer.Reply(403, "{\"error\":\"forbidden\"}")
                    : DeviceCloud.fail("401", "invalid token");
        }
        Map<String, JsonObject> bound = devices.computeIfAbsent(account, t -> new ConcurrentHashMap<>());
        String deviceId = call.params.get("deviceId");
        JsonObject device = deviceId == null ? null : bound.get(deviceId);
        switch (call.path) {
            case "/api/getAccountClients": {
                JsonArray clients = new JsonArray();
                for (JsonElement e : JsonParser.parseString(call.body).getAsJsonObject().getAsJsonArray("devices")) {
                    String id = e.getAsJsonObject().get("deviceId").getAsString();
                    if (!bound.containsKey(id)) continue;
                    JsonObject client = new JsonObject();
                    client.addProperty("deviceId", id);
                    client.addProperty("deviceTypeId", bound.get(id).get("device_type_id").getAsString());
                    client.addProperty("online", online.contains(id));
                    clients.add(client);
                }
                JsonObject reply = new JsonObject();
                reply.add("clients", clients);
                return new StubServer.Reply(200, reply.toString());
            }
            case "/v2/device/list_detail": {
                JsonArray list = new JsonArray();
                for (JsonObject d : bound.values()) {
                    JsonObject copy = d.deepCopy();
                    copy.addProperty("custom_config", namespace(copy.get("id").getAsString(), "custom_config").toString());
                    list.add(copy);
                }
                return DeviceCloud.ok(list);
            }
            case "/v2/device/compat":
                return DeviceCloud.ok(compat.getOrDefault(call.params.get("type"), new JsonArray()));
            case "/v2/ota/checkMobile": {
                String id = call.params.get("qualerixId");
                if (!bound.containsKey(id)) return DeviceCloud.fail("device_not_found", "no such device: " + id);
                JsonObject info = new JsonObject();
                info.addProperty("changelog", changelog.get(id));
                return DeviceCloud.ok(info);
            }
            case "/v2/location/update_location": {
                JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
                device = bound.get(body.get("deviceId").getAsString());
                if (device == null) return DeviceCloud.fail("device_not_found", "no such device");
                device.add("location", JsonParser.parseString(body.get("locationJson").getAsString()));
                return DeviceCloud.ok(JsonNull.INSTANCE);
            }
            default:
                break;
        }
        if (device == null) return DeviceCloud.fail("device_not_found", "no such device: " + deviceId);
        switch (call.path) {
            case "/v2/device/unbind":
                bound.remove(deviceId);
                namespaces.remove(deviceId);
                return DeviceCloud.ok(JsonNull.INSTANCE);
            case "/v2/device/set_nick":
                device.addProperty("nick", call.params.get("newNick"));
                return DeviceCloud.ok(JsonNull.INSTANCE);
            case "/v2/device/save_device_info": {
                JsonObject kv = namespace(deviceId, call.params.get("namespace"));
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(call.params.get("kvMap")).getAsJsonObject().entrySet()) {
                    kv.add(e.getKey(), e.getValue());
                    if ("basic_info".equals(call.params.get("namespace"))) device.add(e.getKey(), e.getValue());
                }
                return DeviceCloud.ok(JsonNull.INSTANCE);
            }
            case "/v2/device/device_all_info":
                return DeviceCloud.ok(namespace(deviceId, call.params.get("namespace")));
            default:
                return null;
        }
    }

    private static final Set<String> PATHS = Set.of("/api/getAccountClients", "/v2/device/list_detail",
            "/v2/device/compat", "/v2/ota/checkMobile", "/v2/location/update_location", "/v2/device/unbind",
            "/v2/device/set_nick", "/v2/device/save_device_info", "/v2/device/device_all_info");
}
