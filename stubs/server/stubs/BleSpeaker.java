/*
 * Stand-in for the speaker's end of the Bluetooth LE network setup, on Robolectric's Bluetooth
 * shadows: it offers the binder service (write + notify characteristics) to the phone's GATT client
 * and answers the version 2 requests it writes: "getWifiList" with the networks it sees, "bind"
 * by keeping the binding data (user, SSID, password, BSSID) and joining if the network is known.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerix.mobile.binder.lib.bluetooth.BTMirror;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleSpeaker {
    /** The networks the speaker sees. */
    public final List<String> networks = new ArrayList<>();
    /** The binding data of the last "bind" it accepted, null before. */
    public volatile JsonObject bound;
    private final BluetoothGattCharacteristic notify;
    private final BluetoothGattService service;
    private volatile boolean running;

    public BleSpeaker(String... networks) {
        for (String network : networks) this.networks.add(network);
        service = new BluetoothGattService(BTMirror.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BTMirror.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(BTMirror.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
    }

    /** Offers the binder service on the phone's GATT client, before it discovers services. */
    public void offer(BluetoothGatt gatt) {
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
    }

    /** Starts answering what the phone writes (each request once) until stop(). */
    public void serve(BluetoothGatt gatt) {
        running = true;
        Thread thread = new Thread(() -> {
            byte[] last = shadowOf(gatt).getLatestWrittenBytes();
            while (running) {
                byte[] written = shadowOf(gatt).getLatestWrittenBytes();
                if (written != last) {
                    last = written;
                    answer(gatt, new String(written, StandardCharsets.UTF_8));
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "ble-speaker");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
    }

    private void answer(BluetoothGatt gatt, String request) {
        JsonObject message = JsonParser.parseString(request).getAsJsonObject();
        JsonObject reply = new JsonObject();
        switch (message.get("topic").getAsString()) {
            case "getWifiList": {
                JsonArray list = new JsonArray();
                for (String network : networks) {
                    JsonObject wifi = new JsonObject();
                    wifi.addProperty("ssid", network);
                    list.add(wifi);
                }
                reply.addProperty("sCode", "0");
                reply.add("data", list);
                break;
            }
            case "bind": {
                JsonObject data = message.getAsJsonObject("data");
                if (networks.contains(data.get("s").getAsString())) {
                    bound = data;
                    reply.addProperty("sCode", "0");
                } else {
                    reply.addProperty("sCode", "-2");
                    reply.addProperty("sMsg", "network not found");
                }
                break;
            }
            default:
                reply.addProperty("sCode", "-1");
                reply.addProperty("sMsg", "unknown topic");
        }
        notify.setValue(reply.toString().getBytes(StandardCharsets.UTF_8));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }
}
