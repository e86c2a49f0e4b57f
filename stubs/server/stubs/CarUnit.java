/*
 * Stand-in for a car unit on the device channel: a DeviceChannel.Speaker that also answers the car
 * topics the app sends (Bluetooth audio output, FM output, anion generator, hotspot, firmware
 * update) from the state it keeps.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class CarUnit extends DeviceChannel.Speaker {
    /** Bluetooth devices in the car's reach and those paired with it (mac to name), in the order found */
    public final Map<String, String> inReach = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> paired = Collections.synchronizedMap(new LinkedHashMap<>());
    public volatile boolean bluetoothOn;
    /** the device playing the car's Bluetooth audio (mac), or null */
    public volatile String connected;
    /** the code the car shows while it pairs a device (null when not pairing) */
    public volatile String pairingCode;
    private String pairing;
    /** FM output frequency (in 10 kHz); FM output and anion generator on ("1") or off ("0") */
    public volatile String fm = "", fmState = "1", anionState = "0";
    public volatile String hotspotName, hotspotPassword;

    public CarUnit(String accountId, String deviceTypeId, String deviceId) throws MqttException {
        super(accountId, deviceTypeId, deviceId);
    }

    @Override
    protected void answer(String topic, String text) throws MqttException {
        switch (topic) {
            case "bluetooth_switch":
                bluetoothOn = "open".equals(text);
                if (!bluetoothOn) connected = null;
                // fall through: report the state
            case "bluetooth_state":
                send("bluetooth_isopen", String.valueOf(bluetoothOn));
                break;
            case "bluetooth_scan": {
                JsonArray found = new JsonArray();
                synchronized (inReach) {
                    for (Map.Entry<String, String> d : inReach.entrySet()) {
                        if (bluetoothOn && !d.getKey().equals(connected)) found.add(device(d.getKey(), d.getValue()));
                    }
                }
                send("bluetooth_list", found.toString());
                send("bluetooth_scanfinish", "");
                break;
            }
            case "bluetooth_getrecord": {
                JsonArray record = new JsonArray();
                synchronized (paired) {
                    for (Map.Entry<String, String> d : paired.entrySet()) record.add(device(d.getKey(), d.getValue()));
                }
                send("bluetooth_record_list", record.toString());
                break;
            }
            case "bluetooth_connect": {
                JsonObject device = JsonParser.parseString(text).getAsJsonObject();
                String mac = device.get("mac").getAsString(), name = device.get("name").getAsString();
                send("bluetooth_connect_state", state(name, "connecting"));
                if (!bluetoothOn || !inReach.containsKey(mac)) {
                    send("bluetooth_connect_state", state(name, "timeout"));
                } else if (paired.containsKey(mac)) {
                    connected = mac;
                    send("bluetooth_connect_state", state(name, "success"));
                } else {
                    // A new device: the car shows a code to be typed on the phone.
                    pairing = mac;
                    pairingCode = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
                    send("input_pwd", "");
                }
                break;
            }
            case "bluetooth_pwd": {
                if (pairing == null) break;
                boolean right = text.equals(pairingCode);
                if (right) {
                    paired.put(pairing, inReach.get(pairing));
                    connected = pairing;
                }
                send("bluetooth_connect_state", state(inReach.get(pairing), right ? "success" : "failed"));
                pairing = null;
                pairingCode = null;
                break;
            }
            case "bluetooth_unbind": {
                String mac = JsonParser.parseString(text).getAsJsonObject().get("mac").getAsString();
                paired.remove(mac);
                if (mac.equals(connected)) connected = null;
                break;
            }
            case "anion_switch":
                anionState = "open".equals(text) ? "1" : "0";
                send("fm_anion_state", launcherState());
                break;
            case "fm_control":
                fmState = "open".equals(text) ? "1" : "0";
                send("fm_anion_state", launcherState());
                break;
            case "fm_anion_state":
                send(topic, launcherState());
                break;
            case "device_config_fm":
                fm = text;
                send("device_config_fm_ok", text);
                break;
            case "device_config_wifi": {
                JsonObject wifi = JsonParser.parseString(text).getAsJsonObject();
                hotspotName = wifi.has("name") ? wifi.get("name").getAsString() : null;
                hotspotPassword = wifi.has("password") ? wifi.get("password").getAsString() : null;
                break;
            }
            case "fota_start":
                // Installs the update it was offered and reports its version to the content backend.
                if (newVersion != null) {
                    version = newVersion;
                    newVersion = null;
                    JsonObject car = ContentServer.cars.get(deviceId);
                    if (car != null) car.addProperty("version", version);
                }
                break;
            default:
                break;
        }
    }

    private JsonObject device(String mac, String name) {
        JsonObject device = new JsonObject();
        device.addProperty("name", name);
        device.addProperty("mac", mac);
        device.addProperty("isConnected", mac.equals(connected));
        return device;
    }

    private static String state(String name, String state) {
        JsonObject event = new JsonObject();
        event.addProperty("connectBTName", name);
        event.addProperty("connectState", state);
        return event.toString();
    }

    private String launcherState() {
        JsonObject state = new JsonObject();
        state.addProperty("anion_state", anionState);
        state.addProperty("fm_state", fmState);
        return state.toString();
    }
}
