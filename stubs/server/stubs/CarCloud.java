/*
 * Stand-in for the device cloud's car services on the CAS host (uniformEntry of the car navigation
 * and car Bluetooth-phone services): per car, its frequently used addresses (upload replaces the
 * list, one entry per name, and gives new entries an id; query; delete by id) and its navigation configs; and the phone
 * book handed to the car, where a name the car's voice can't say (no letter, digit or Chinese
 * character in it) comes back among the failed persons. register() puts it in front of the
 * handlers the CAS host already has.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarCloud {
    /** car id -> addresses, navigation configs, contacts; and the address uploads seen */
    public static final Map<String, JsonArray> addresses = new ConcurrentHashMap<>();
    public static final Map<String, JsonArray> navConfigs = new ConcurrentHashMap<>();
    public static final Map<String, JsonArray> contacts = new ConcurrentHashMap<>();
    public static final List<String> addressUploads = new CopyOnWriteArrayList<>();
    private static int nextId;

    public static void register() {
        addresses.clear();
        navConfigs.clear();
        contacts.clear();
        addressUploads.clear();
        StubServer.registerFirst(DeviceCloudServices.CAS, CarCloud::handle);
    }

    static StubServer.Reply handle(StubServer.Call call) {
        if (!call.path.endsWith("/uniformEntry")) return null;
        JsonObject request = JsonParser.parseString(call.body).getAsJsonObject();
        String car = request.get("deviceId").getAsString();
        JsonObject business = request.getAsJsonObject("businessParams");
        switch (request.get("intent").getAsString()) {
            case "upload_address": {
                // Names are unique per car: a later entry of the same name replaces the earlier one.
                Map<String, JsonObject> byName = new java.util.LinkedHashMap<>();
                for (JsonElement e : JsonParser.parseString(business.get("addresses").getAsString()).getAsJsonArray()) {
                    JsonObject address = e.getAsJsonObject();
                    if (!address.has("id") || address.get("id").getAsString().isEmpty()) address.addProperty("id", String.valueOf(++nextId));
                    byName.put(address.get("name").getAsString(), address);
                }
                JsonArray list = new JsonArray();
                byName.values().forEach(list::add);
                addresses.put(car, list);
                addressUploads.add(car);
                return ok(null);
            }
            case "query_address":
                return ok(addresses.getOrDefault(car, new JsonArray()).toString());
            case "delete_address": {
                String ids = business.get("ids").toString();
                JsonArray kept = new JsonArray();
                for (JsonElement e : addresses.getOrDefault(car, new JsonArray())) {
                    if (!ids.contains("\"" + e.getAsJsonObject().get("id").getAsString() + "\"")) kept.add(e);
                }
                addresses.put(car, kept);
                return ok(null);
            }
            case "upload_navigation_config":
                navConfigs.put(car, JsonParser.parseString(business.get("navigationConfigs").getAsString()).getAsJsonArray());
                return ok(null);
            case "query_navigation_config":
                return ok(navConfigs.getOrDefault(car, new JsonArray()).toString());
            case "upload_contacts": {
                JsonArray persons = JsonParser.parseString(business.get("persons").getAsString()).getAsJsonArray();
                contacts.put(car, persons);
                JsonArray failed = new JsonArray();
                for (JsonElement e : persons) {
                    if (!e.getAsJsonObject().get("nickname").getAsString().matches(".*[\\p{L}\\p{N}].*")) failed.add(e);
                }
                JsonObject data = new JsonObject();
                data.addProperty("successSize", persons.size() - failed.size());
                data.add("failPersons", failed);
                JsonObject reply = new JsonObject();
                reply.addProperty("success", true);
                reply.add("data", data);
                return new StubServer.Reply(200, reply.toString());
            }
            default:
                return new StubServer.Reply(200, "{\"success\":false}");
        }
    }

    private static StubServer.Reply ok(String dataString) {
        JsonObject data = new JsonObject();
        data.addProperty("dataString", dataString);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return new StubServer.Reply(200, reply.toString());
    }
}
