/*
 * Gathers device identity and environment values: a generated device token, the MAC address and
 * its encoded form, install channel, device id, screen size and manufacturer. Most getters cache
 * their first usable result in static fields. The token and MAC address are also stored in
 * SharedPreferences so they survive restarts. The token is derived by hashing telephony and device
 * ids into a UUID. The MAC comes from WifiManager below Android M and from the wlan0 network
 * interface on M and later, and the channel is read from an entry name inside the installed APK.
 */
package com.ximalaya.xiaoya.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.util.NetworkType;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceUtil {

    public static String manufacturer = null;//硬件制造商

    public static String screenSize = null;// 屏幕大小

    public static String deviceToken = null;

    public static String deviceId = null;

    private static String appChannel = null;

    private static final String TAG = DeviceUtil.class.getSimpleName();

    /**
     * 获取设备的唯一标示
     */
    public static String getDeviceToken(Context context) {
        // A null context returns "" without touching the cache, so a later call with a context
        // still loads or generates the token.
        if (context == null) return "";

        /* 1. 从内存中 获取 */
        if (!TextUtils.isEmpty(deviceToken)) return deviceToken;

        /* 2. 从SharedPreferences中 获取 */
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        if (sp != null) {
            deviceToken = sp.getString("DEVICE_TOKEN");
            if (!TextUtils.isEmpty(deviceToken)) return deviceToken;
        }

        // Starting from "" and prefixing with "" + means a missing id still contributes a hash; a
        // null result from the API hashes as the text "null".
        String imei_str = "";
        String imsi_str = "";
        String androidid_str = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei_str = "" + tm.getDeviceId();
                imsi_str = "" + tm.getSimSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            androidid_str = "" + ReportDeviceInfoUtils.getInstance().getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each hashCode is an int widened with its sign, so a negative hash fills the upper 32
        // bits with ones. The imei hash is shifted into the upper half and ORed with the imsi
        // hash, which is itself ORed with a constant. The android-id hash goes in as the UUID
        // constructor's first, most significant argument.
        long leastSigBits = androidid_str.hashCode();
        long mostSigBits1 = (long) imei_str.hashCode() << 32;
        long mostSigBits2 = imsi_str.hashCode() | "ting".hashCode();
        /* 3. 生成唯一标示 */
        deviceToken = new UUID(leastSigBits,
                mostSigBits1 | mostSigBits2).toString();

        /* 4. 保存到SharedPreferences */
        if (sp != null) {
            // Once persisted, the token stays the same across restarts even if the source ids
            // later change or become unreadable.
            sp.saveString("DEVICE_TOKEN", deviceToken);
        }
        return deviceToken;
    }


    /**
     * 获取设备的Mac地址
     */
    public static String getMacAddress(Context context) {
        // Served from SharedPreferences when present; otherwise read and stored. On M and later
        // nothing is read or stored unless Wi-Fi is connected, so the lookup is retried on the
        // next call.
        String macAddress = SharedPreferencesUtil.getInstance(context).getString("TINGMAIN_KEY_MAC_ADDRESS");
        if (TextUtils.isEmpty(macAddress)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (NetworkType.isConnectToWifi(context)) {
                    macAddress = readInterfaceMac();
                    SharedPreferencesUtil.getInstance(context).saveString("TINGMAIN_KEY_MAC_ADDRESS", macAddress);
                }
            } else {
                macAddress = getWifiMacAddress(context);
                SharedPreferencesUtil.getInstance(context).saveString("TINGMAIN_KEY_MAC_ADDRESS", macAddress);
            }
        }

        return macAddress;
    }

    /**
     * Returns "" when the context, WifiManager or connection info is missing, or when
     * getConnectionInfo throws.
     */
    private static String getWifiMacAddress(Context context) {
        if (context == null) return "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return "";
        WifiInfo info = null;
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) return "";
        return info.getMacAddress();
    }

    /**
     * Read the MAC address of the wlan0 network interface
     */
    private static String readInterfaceMac() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (interfaces == null) return "";

        // Formats every interface's hardware address but returns only the one named wlan0; returns
        // null when no such interface has an address.
        while (interfaces.hasMoreElements()) {
            NetworkInterface iF = interfaces.nextElement();
            if (iF == null)
                continue;

            byte[] addr = new byte[0];
            try {
                addr = iF.getHardwareAddress();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            if (addr == null || addr.length == 0) {
                continue;
            }

            StringBuilder buf = new StringBuilder();
            for (byte b : addr) {
                // %02X on a byte prints two uppercase hex digits, with a negative byte shown as
                // its unsigned value (-1 prints as FF). The trailing colon is then removed.
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            String mac = buf.toString();
            if ("wlan0".equals(iF.getName())) {
                return mac;
            }
        }

        return null;
    }

    public static String encodedMac = null;

    /**
     * Returns the raw value when it is empty. Otherwise it returns base64 of StringUtil.toBytes
     * applied to the colon-free MAC, cached in encodedMac and returned from then on even if the
     * raw MAC later changes.
     */
    public static String getEncodedMac(Context context) {
        String rawMac = getMacAddress(context);
        if (TextUtils.isEmpty(rawMac)) return rawMac;

        String result;

        if (!TextUtils.isEmpty(encodedMac)) {
            result = encodedMac;
        } else {
            encodedMac = BASE64Encoder.encode(StringUtil.toBytes(rawMac.replace(":", "")));
            result = encodedMac;
        }

        return result;
    }

    /**
     * A null context returns "" without caching. readChannelFromApk never returns null, so the
     * first call with a context fixes appChannel for the process, URL-encoded as UTF-8.
     */
    public static String getChannel(Context context) {
        if (context == null) return "";

        if (appChannel == null) {
            try {
                appChannel = readChannelFromApk(context);
                if (appChannel != null) {
                    appChannel = URLEncoder.encode(appChannel, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return appChannel;
    }

    /**
     * 读取渠道信息
     *
     * @return 渠道信息
     */
    private static String readChannelFromApk(Context context) {
        // Stays "" if the APK cannot be read or has no matching entry, which leads to "default"
        // below.
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            // Only the first entry starting with the META-INF prefix is used, and the zip is
            // closed in finally whether or not the scan succeeds.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/ximalaya")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The channel is everything after the first underscore, so an entry "<prefix>_abc_def"
        // gives "abc_def". An empty name, a name without an underscore, or one with only a
        // trailing underscore (split drops trailing empty strings) gives "default".
        String[] split = channel.split("_");
        if (split == null || split.length < 2) {
            channel = "default";
        } else {
            int i = split[0].length();
            channel = channel.substring(i + 1);
        }
        return channel;
    }

    /**
     * 获取设备标识
     */
    public static String getDeviceId(Context context) {
        // Returns null for a null context, and also when ReportDeviceInfoUtils throws a
        // NullPointerException, the only exception caught. The result is kept in deviceId and
        // reused while it is non-empty.
        if (context == null) {
            return null;
        }
        String imei = null;
        if (!TextUtils.isEmpty(deviceId)) {
            imei = deviceId;
        } else {
            try {
                deviceId = ReportDeviceInfoUtils.getInstance().getDeviceId(context);
                imei = deviceId;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return imei;
    }

    public static String getScreenSize(Context context) {
        if (!TextUtils.isEmpty(screenSize))
            return screenSize;

        try {
            // Stores "width,height" URL-encoded, so 1080 by 1920 becomes "1080%2C1920". With a
            // null context it caches "1%2C1" from BaseUtil's fallback and keeps returning it.
            screenSize = URLEncoder.encode(BaseUtil.getScreenWidth(context) + "," + BaseUtil.getScreenHeight(context),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        return screenSize;
    }

    public static String getManufacturer() {
        if (!TextUtils.isEmpty(manufacturer))
            return manufacturer;

        // Caches Build.MANUFACTURER URL-encoded as UTF-8; the field stays null when the
        // manufacturer is empty.
        try {
            String tmpManufacturer = android.os.Build.MANUFACTURER;
            if (!TextUtils.isEmpty(tmpManufacturer)) {
                manufacturer = URLEncoder.encode(tmpManufacturer, "utf-8");
            }
        } catch (Exception e) {
        }

        return manufacturer;
    }
}
