/*
 * Keeps one process-wide helper around the platform WifiManager and turns its two broadcasts into
 * listener callbacks. Scan broadcasts become a deduplicated list of WiFi entries, and
 * network-state broadcasts become either a connected callback or a general state-changed callback.
 * Callers must register the receiver before scanning or joining, because both the results and the
 * outcome of a join arrive only through it. connectWiFi marks the caller's WiFi objects and
 * remembers the one being joined in connecting, and onNetworkState clears it once a link comes up.
 */
package com.albera.xiaoyaRok.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.model.WiFi;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi for the car setup: scans for the device hotspot, joins it (open network) and
 * tells listeners about scan results, the connection and state changes. Entry states shown in the
 * list: 连接中, 已连接, 已断开, 连接失败.
 */
public class WiFiHelper {

    /**
     * Callbacks run on the thread that delivers the receiver's broadcasts, which is the main
     * thread for a receiver registered without a handler. For one scan, a listener gets either
     * onScanResultsUpdated or onNoScanResults, never both.
     */
    public interface WiFiListener {
        void onScanResultsUpdated(List<WiFi> models);

        void onNoScanResults();

        void onWifiConnected(String ssid);

        void onWifiStateChanged();
    }

    /**
     * Matched with startsWith after quotes are removed, so any suffix is accepted and case
     * matters.
     */
    private static final String[] DEVICE_SSID_PREFIXES = {"Xiaoya", "Hella"};

    private final WifiManager wifiManager;
    private final List<WiFiListener> listeners = new ArrayList<>();
    /**
     * The entry being joined. connectWiFi sets it and clears it on failure; onNetworkState clears
     * it when a connection comes up; otherwise it is null.
     */
    private WiFi connecting;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                onScanResults();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                onNetworkState(info);
            }
        }
    };

    /**
     * Uses the application context, so the helper is not tied to any Activity. The application
     * must exist before the first getInstance. wifiManager can be null, and enableWifi, startScan
     * and onScanResults allow for that.
     */
    private WiFiHelper() {
        wifiManager = (WifiManager) XYApplication.getMyApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static class SingletonHolder {
        private static final WiFiHelper INSTANCE = new WiFiHelper();
    }

    public static WiFiHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addListener(WiFiListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WiFiListener listener) {
        listeners.remove(listener);
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread; pair it with
     * unregisterReceiver on the same context.
     */
    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    public void enableWifi() {
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * When the scan cannot start, listeners are served at once from the results the system already
     * holds instead of waiting for a broadcast. With no manager they get onNoScanResults.
     */
    public void startScan() {
        if (wifiManager == null || !wifiManager.startScan()) {
            onScanResults();
        }
    }

    public void openWifiSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** True for the hotspot names of the devices ("Xiaoya…", "Hella…"), quoted or not. */
    public boolean isXiaoyaSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // WifiInfo.getSSID wraps plain names in double quotes, so every quote is stripped first; a
        // quoted name such as "NET" with its quotes becomes NET before the prefix test.
        String name = ssid.replaceAll("\"", "");
        for (String prefix : DEVICE_SSID_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Joins the chosen open network; the other entries are marked disconnected. */
    public void connectWiFi(List<WiFi> all, WiFi target) {
        // Compares by identity: target must be the very object held in all, or it is marked
        // disconnected too.
        for (WiFi wifi : all) {
            wifi.setState(wifi == target ? "连接中" : "已断开");
        }
        connecting = target;
        notifyStateChanged();
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + target.getModel().SSID + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, so enableNetwork runs only with a valid id, and true
        // makes the platform disable other networks. A true result only means the attempt started;
        // the connected state is set later in onNetworkState.
        boolean started = networkId != -1 && wifiManager.enableNetwork(networkId, true);
        if (!started) {
            target.setState("连接失败");
            connecting = null;
            notifyStateChanged();
        }
    }

    private void onScanResults() {
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        List<WiFi> models = new ArrayList<>();
        if (results != null) {
            for (ScanResult result : results) {
                if (!TextUtils.isEmpty(result.SSID)) {
                    WiFi wifi = new WiFi();
                    wifi.setModel(result);
                    if (!models.contains(wifi)) {
                        models.add(wifi);
                    }
                }
            }
        }
        // Iterates over a copy so a listener can add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (WiFiListener listener : new ArrayList<>(listeners)) {
            if (models.isEmpty()) {
                listener.onNoScanResults();
            } else {
                listener.onScanResultsUpdated(models);
            }
        }
    }

    private void onNetworkState(NetworkInfo info) {
        if (info == null) {
            return;
        }
        if (info.isConnected()) {
            String ssid = getConnectionInfo() != null ? getConnectionInfo().getSSID() : null;
            // connecting is null when the phone connects without a join from connectWiFi; in that
            // case only onWifiConnected fires.
            if (connecting != null) {
                connecting.setState("已连接");
                connecting = null;
            }
            for (WiFiListener listener : new ArrayList<>(listeners)) {
                listener.onWifiConnected(ssid);
            }
        } else {
            // Every non-connected state only triggers onWifiStateChanged; the connected path calls
            // onWifiConnected instead.
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (WiFiListener listener : new ArrayList<>(listeners)) {
            listener.onWifiStateChanged();
        }
    }
}
