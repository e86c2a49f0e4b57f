/*
 * Sends single text commands to a device over Wi‑Fi and turns its replies into callback results.
 * Each request takes the device address from the DHCP server of the current Wi‑Fi network, cancels
 * any send still running, then starts a new BirdSendThread to port 6066. The reply is checked on
 * that thread before the caller's callback is told. Only the latest send thread is kept in a
 * shared field, so each request ends the previous one. bindAccount appends a device to
 * DeviceManager's cached list, and notifyConfigurationSuccess saves that list, so a bound device
 * is persisted only once the confirmation reply arrives.
 */
package com.albera.xiaoyaRok.manager.communication;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.model.DeviceConfig;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

class BirdImpl implements IComm {

    private List<Callback> callbacks = new ArrayList<>();

    private Context context;

    public BirdImpl(Context context) {
        this.context = context;
    }

    /**
     * Needs a non-empty uid from XmlyTokenUtil's token; without one the callback fails at once on
     * the caller's thread and nothing is sent. Reply handling below runs on the send thread, not
     * the caller's.
     */
    public void bindAccount(String accessToken, Callback callback) {
        // Cancelling the earlier send closes its socket; the failure this causes is not reported,
        // because that thread's cancelled flag is set.
        if (sendThread != null) {
            sendThread.cancel();
        }
        String uid = XmlyTokenUtil.getToken().getUid();
        if (TextUtils.isEmpty(uid)) {
            callback.onFail("uuid无效");
            return;
        } else {
            String serverIp = getServerIp();
            if (TextUtils.isEmpty(serverIp)) {
                callback.onFail("");
            } else {
                // The request text is built as, for example, uid "42" with token "t" giving
                // "account+uuid=42&token=t".
                sendThread = new BirdSendThread(serverIp, 6066, "account+uuid=" + uid + "&token=" + accessToken, new Callback() {
                    @Override
                    public void onSuccess(String message) {
                        String prefix = "account+";
                        // The reply must look like "account+<sn>". Splitting on a literal '+'
                        // (escaped because split takes a regex) must give exactly two parts:
                        // "account+SN01" gives sn "SN01", while "account+A+B" gives three parts
                        // and fails.
                        if (message.startsWith(prefix)) {
                            String[] split = message.split("\\+");
                            if (split.length == 2) {
                                String sn = split[1];
                                List<Device> cachedDevices = DeviceManager.getInstance().getCachedDevices();
                                // The device is marked "local" and uses the sn as both its id and
                                // its config sn. It becomes DeviceManager's target, which is what
                                // sendFm later updates. It is appended to the cached list but not
                                // saved here, and binding the same sn twice appends a second
                                // entry.
                                Device<DeviceConfig> device = new Device<>();
                                device.setDeviceId(sn);
                                device.setState("local");
                                DeviceConfig config = new DeviceConfig();
                                config.setSn(sn);
                                device.setDeviceConfig(config);
                                DeviceManager.getInstance().setTargetDevice(device);
                                cachedDevices.add(device);
                                // Success carries an empty string; the sn is reachable only
                                // through DeviceManager.
                                callback.onSuccess("");
                            } else {
                                callback.onFail("");
                            }
                        } else {
                            callback.onFail("");
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        callback.onFail(message);
                    }
                });
                sendThread.setName("Bird-Send");
                sendThread.start();
            }
        }
    }

    /**
     * Sends "fm+<fm>", so fm 1015 sends "fm+1015". Only the exact reply "fm+ok" counts as success,
     * and then the target's config fm becomes the text "1015". With no target or config, the reply
     * still counts as success and only the local copy is left unchanged.
     */
    public void sendFm(int fm, Callback callback) {
        if (sendThread != null) {
            sendThread.cancel();
        }
        String serverIp = getServerIp();
        if (TextUtils.isEmpty(serverIp)) {
            callback.onFail("");
        } else {
            sendThread = new BirdSendThread(serverIp, 6066, "fm+" + fm, new Callback() {
                @Override
                public void onSuccess(String message) {
                    if (message.equals("fm+ok")) {
                        Device target = DeviceManager.getInstance().getTargetDevice();
                        if (target != null && target.getDeviceConfig() != null) {
                            target.getDeviceConfig().setFm(String.valueOf(fm));
                        }
                        callback.onSuccess("");
                    } else {
                        callback.onFail("");
                    }
                }

                @Override
                public void onFail(String message) {
                    callback.onFail(message);
                }
            });
            sendThread.setName("Bird-Send");
            sendThread.start();
        }
    }

    /**
     * Sends "configurationSuccess" and accepts only the exact reply "configurationSuccess+ok".
     */
    public void notifyConfigurationSuccess(Callback callback) {
        if (sendThread != null) {
            sendThread.cancel();
        }
        String serverIp = getServerIp();
        if (TextUtils.isEmpty(serverIp)) {
            callback.onFail("");
        } else {
            sendThread = new BirdSendThread(serverIp, 6066, "configurationSuccess", new Callback() {
                @Override
                public void onSuccess(String message) {
                    if (message.equals("configurationSuccess+ok")) {
                        // The caller is notified first, and the cached list is saved afterwards on
                        // the same send thread.
                        callback.onSuccess("");
                        //配置成功后，将devices列表保存
                        List<Device> cachedDevices = DeviceManager.getInstance().getCachedDevices();
                        DeviceManager.getInstance().saveDevices(cachedDevices);
                    } else {
                        callback.onFail("");
                    }
                }

                @Override
                public void onFail(String message) {
                    callback.onFail(message);
                }
            });
            sendThread.setName("Bird-Send");
            sendThread.start();
        }
    }

    /**
     * Stops the running send, if any, and its caller gets no onFail for the closed socket. The
     * sendThread field keeps that thread until the next request replaces it.
     */
    public void cancel() {
        if (sendThread != null) {
            sendThread.cancel();
        }
        callbacks.clear();
    }

    /**
     * Latest send thread, or null before the first request; every request cancels it before
     * replacing it.
     */
    private BirdSendThread sendThread;

    private String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    @Nullable
    private String getServerIp() {
        String serverIp = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            serverIp = intToIp(dhcpInfo.serverAddress);
            Log.i("bird_comm", "server ip: " + serverIp);
        }
        return serverIp;
    }
}
