/*
 * Stand-in for the device cloud's services that the app calls beside the SDK: child mode per device
 * on the HTTP gateway (enable, disable, read its type: 0 = on, 1 = off), for the access token in the
 * Authorization parameters and a device bound to that account; and the music-tag service on the
 * CAS host (new-user check, save, read, per master id). register() puts them in front of the
 * handlers these hosts already have, so call it after DeviceCloud.start().
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCloudServices {
    public static final String GATEWAY = "apigwrest.open.vendor.example";
    public static final String CAS = "cas.vendor.example";
    /** device id -> child-mode type */
    public static final Map<String, Integer> childMode = new ConcurrentHashMap<>();
    /** master id -> saved music tags */
    public static final Map<String, JsonArray> musicTags = new ConcurrentHashMap<>();

    public static void register() {
        childMode.clear();
        musicTags.clear();
        StubServer.registerFirst(GATEWAY, DeviceCloudServices::childMode);
        StubServer.registerFirst(CAS, DeviceCloudServices::musicTags);
    }

    static StubServer.Reply childMode(StubServer.Call call) {
        if (!call.path.startsWith("/v1/rokidAccount/RokidAccount/")) return null;
        String account = null;
        for (String part : String.valueOf(call.header("Authorization")).split(";")) {
            if (part.startsWith("token=")) account = DeviceCloud.accountOf(part.substring(6));
        }
        if (account == null) return child("401", "invalid token", 0);
        String deviceId = JsonParser.parseString(call.body).getAsJsonObject().get("deviceId").getAsString();
        if (DeviceCloudDevices.device(account, deviceId) == null) return child("device_not_found", "no such device", 0);
        switch (call.path.substring(call.path.lastIndexOf('/'))) {
            case "/enableChildModel":
                childMode.put(deviceId, 0);
                break;
            case "/disableChildModel":
                childMode.put(deviceId, 1);
                break;
            case "/getChildModelTypeByDevice":
                break;
            default:
                return null;
        }
        return child("OK", "", childMode.getOrDefault(deviceId, 1));
    }

    private static StubServer.Reply child(String code, String msg, int data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("data", data);
        return new StubServer.Reply(200, reply.toString());
    }

    static StubServer.Reply musicTags(StubServer.Call call) {
        if (!call.path.startsWith("/qualerix-cas-baidumusic/api/tag/")) return null;
        JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
        String master = body.has("masterId") ? body.get("masterId").getAsString() : "";
        if (!DeviceCloud.accounts.containsValue(master)) return tags(401, "unknown user", null);
        switch (call.path.substring(call.path.lastIndexOf('/'))) {
            case "/checkUserIsNew":
                return tags(200, "", new JsonPrimitive(!musicTags.containsKey(master)));
            case "/saveTag":
                musicTags.put(master, body.getAsJsonArray("tags"));
                return tags(200, "", null);
            case "/findByUser":
                return tags(200, "", musicTags.getOrDefault(master, new JsonArray()));
            default:
                return null;
        }
    }

    private static StubServer.Reply tags(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return new StubServer.Reply(200, reply.toString());
    }
}
