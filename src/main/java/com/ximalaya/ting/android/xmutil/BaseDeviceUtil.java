/*
 * Collects device identifiers and a distribution channel name as static helpers. generateUUID
 * derives a name-based UUID from the Android ID. If that is unusable and READ_PHONE_STATE is
 * granted, it uses the telephony device ID instead, and otherwise falls back to a random UUID.
 * getLocalMacAddress chooses a Wi-Fi MAC lookup by SDK level: WifiInfo below Marshmallow, and
 * network interface enumeration from Marshmallow on while on Wi-Fi. The channel is held in a
 * static field that can be set directly or filled lazily from a registered IChannelProvider.
 */
package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备通用类
 */
public class BaseDeviceUtil {

    /**
     * Cached channel name. While it is null or empty, getChannelInApk asks the provider again; a
     * null value is replaced by "default".
     */
    private static String mChannelInApk;
    private static IChannelProvider mChannelProvider;

    public static String generateUUID(Context context){
        String uuid = "";
        if(context==null){
            return uuid;
        }
        UUID uuidObject = null;
        try {
            final String mAndroidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // One fixed ANDROID_ID value is treated like a missing one, so the code drops to the
            // device-ID branch.
            if (!TextUtils.isEmpty(mAndroidId) && !"9774d56d682e549c".equals(mAndroidId)) {
                // nameUUIDFromBytes is deterministic, so the same ID gives the same UUID on every
                // call, unlike the random fallback below.
                uuidObject = UUID.nameUUIDFromBytes(mAndroidId.getBytes("UTF-8"));
            }else if (context.checkPermission(android.Manifest.permission.READ_PHONE_STATE,
                    android.os.Process.myPid(), android.os.Process.myUid()) ==
                    PackageManager.PERMISSION_GRANTED) {
                final TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                final String tmDevice = tm.getDeviceId();
                if (!TextUtils.isEmpty(tmDevice)) {
                    uuidObject = UUID.nameUUIDFromBytes(tmDevice.getBytes("UTF-8"));
                }
            }
        } catch (Exception e){
            // Any failure here, such as a missing service or an encoding error, leaves uuidObject
            // null, so the random fallback applies.
            e.printStackTrace();
        }
        if (uuidObject == null) {
            uuidObject = UUID.randomUUID();
        }
        uuid = uuidObject.toString();
        return uuid;
    }

    /**
     * 获取本机mac地址
     */
    public static String getLocalMacAddress(Context context){
		String address = null;
		// From Marshmallow on, an address is sought only while on Wi-Fi, and null is returned
		// otherwise. The older path instead returns "" when the context or Wi-Fi info is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(NetworkType.isConnectToWifi(context)){
				address = getLocalMacAddressOnM();
			}
		}else{
			address = getLocalMacAddressOnLessM(context);
		}

        return address;
    }

    /**
     * android 6.0 以下
     */
    private static String getLocalMacAddressOnLessM(Context context){
        if (context == null) {
            return "";
        }
        String address = null;
        WifiManager wifiMgr = (WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            return "";
        }
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiMgr.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(wifiInfo==null){
            return "";
        }
        address = wifiInfo.getMacAddress();

        return address;
    }
    /**
     * android 6.0+
     * Android Marshmallow上如何获取Wi-Fi地址
     */
    private static String getLocalMacAddressOnM(){
		String address = null;
		Enumeration<NetworkInterface> nis = null;
		try {
			nis = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		if(nis==null){
			return "";
		}
		// Every interface that has a hardware address is formatted, but only the one named wlan0
		// is kept. If none matches the result stays null.
		String interfaceName = "wlan0";
		while (nis.hasMoreElements()) {
			NetworkInterface ni = nis.nextElement();
			if(ni==null){
				continue;
			}
			byte[] mac = new byte[0];
			try {
				mac = ni.getHardwareAddress();
			} catch (SocketException e) {
				e.printStackTrace();
			}
			if (mac == null || mac.length == 0) {
				continue;
			}
			StringBuilder buf = new StringBuilder();
			for (byte b : mac) {
				// Each byte becomes two uppercase hex digits plus a colon. For example, bytes 0x0A
				// and 0xFF give "0A:FF:", and the trailing colon is then removed to give "0A:FF".
				buf.append(String.format("%02X:", b));
			}
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
			}
			String macAddr = buf.toString();

			if (interfaceName.equals(ni.getName())) {
				address = macAddr;
			}
		}

        return address;
    }
    /**
     * The provider is consulted only while the cached value is empty. A null result is pinned to
     * "default", which is non-empty and so stops further provider calls; an empty result leaves
     * the provider to be asked again.
     */
    public static String getChannelInApk(Context context) {
        if(TextUtils.isEmpty(mChannelInApk)&&mChannelProvider!=null){
            mChannelInApk = mChannelProvider.getChannelInApk();
        }
        if(mChannelInApk==null){
            mChannelInApk="default";
        }
        return mChannelInApk;
    }

    /**
     * Setting null or "" makes the next getChannelInApk call fall back to the provider.
     */
    public static void setChannelInApk(String channel) {
        BaseDeviceUtil.mChannelInApk = channel;
    }

    public static void setChannelProvider(IChannelProvider provider) {
        BaseDeviceUtil.mChannelProvider = provider;
    }

}
