/*
 * Provides the app's fixed configuration through static getters, along with the debug flag and a
 * download folder computed once when the class loads. The home and music hosts pass through stub
 * so tests can redirect them with a system property; the other values are returned as written.
 */
package com.albera.xiaoyaRok.constant;

import android.content.Context;

import com.albera.xiaoyaRok.BuildConfig;
import com.albera.xiaoyaRok.base.application.XYApplication;

import java.io.File;

/**
 * Keys, hosts and folders the app is configured with. The keys are placeholders to be filled in
 * for a real account.
 */
public class BaseConstant {
    /**
     * Taken from the build type, but it is public and non-final, so code may change it at run
     * time.
     */
    public static boolean isDebug = BuildConfig.DEBUG;

    /** Download folder (ring tones under ring/): the app's own files folder, which needs no permission. */
    public static String appDir = filesDir() + "/";

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String PACKAGE_NAME = "com.albera.xiaoyaRok";
    private static final String ACCESS_TOKEN_URL = "https://passport.example/oauth/callback";
    private static final String CLIENT_TYPE = "2";
    private static final String HOME_URL = "https://homebase.vendor.example/homebase/index.html";
    private static final String MUSIC_URL = "https://cas.vendor.example/";

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }

    public static String getAccessTokenUrl() {
        return ACCESS_TOKEN_URL;
    }

    public static String getClientType() {
        return CLIENT_TYPE;
    }

    public static String getHomeUrl() {
        return stub(HOME_URL);
    }

    public static String getMusicUrl() {
        return stub(MUSIC_URL);
    }

    private static File filesDir() {
        Context context = XYApplication.getMyApplicationContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead.
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * With the system property stub.url set (tests), https://HOST/path becomes
     * stub.url/HOST/path; without it the url stands.
     */
    public static String stub(String url) {
        String stubUrl = System.getProperty("stub.url");
        // Only the first "://" counts, and a url without it is returned unchanged.
        if (stubUrl == null || url == null || !url.contains("://")) {
            return url;
        }
        return stubUrl + "/" + url.substring(url.indexOf("://") + 3);
    }
}
