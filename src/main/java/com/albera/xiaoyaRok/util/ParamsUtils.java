/*
 * Builds the semicolon-separated parameter string that carries a version, a signature, the current
 * token, a client id and a timestamp. buildParams takes one timestamp and passes it to
 * computeSign, so the signed time and the sent time are the same value. computeSign joins the same
 * fields with '&', adds the secret and returns the MD5 of the result.
 */
package com.albera.xiaoyaRok.util;

import android.os.Build;

import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAccountManager;

public class ParamsUtils {
    private static final String VERSION = "1.0.1";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * Each field is filled from the account, device and system helpers at the moment an instance
     * is built, so the values reflect the state at construction time.
     */
    public static class Params{
        private String accessToken = AccountManager.getAccessToken();
        private String channel = "";
        private String extra = "";
        private String deviceId = DeviceUtils.getHardwareId();
        private String osType = "1";
        private String deviceModel = DeviceUtils.getAndroidId();
        private String appVersion = SystemUtil.getAppVersionName();
        private String terminalType = "1";
        private String osVersion = Build.VERSION.RELEASE;
        private String clientId = "c_00000004";
    }

    public static class ParamsIntent{
    }

    public static String buildParams() {
        long time = System.currentTimeMillis(); // 必须使用这个time和sign一起使用
        StringBuilder s = new StringBuilder();
        // Field order here is version, sign, token, client_id, time, joined by ';'. The token and
        // time must match the values computeSign hashed.
        s.append("version=").append(VERSION)
                .append(";sign=").append(computeSign(time))
                .append(";token=").append(QualerixAccountManager.getInstance().getToken())
                .append(";client_id=").append(CLIENT_ID)
                .append(";time=").append(time);
        return s.toString();
    }

    private static final String MD5_SALT = "YOUR_CLIENT_SECRET";

    /**
     * 对param生成md5签名
     */
    private static String computeSign(long time) {
        // The signed text uses '&' separators and ends with the secret, e.g.
        // "version=1.0.1&token=T&client_id=C&time=N&secret=S". The secret is hashed but never
        // placed in the output of buildParams.
        StringBuilder s = new StringBuilder();
        s.append("version=").append(VERSION)
                .append("&token=").append(QualerixAccountManager.getInstance().getToken())
                .append("&client_id=").append(CLIENT_ID)
                .append("&time=").append(time)
                .append("&secret=").append(MD5_SALT);
        return Md5Util.md5(s.toString());
    }
}
