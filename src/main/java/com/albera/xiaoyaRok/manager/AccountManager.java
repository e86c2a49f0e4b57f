/*
 * Keeps the login flag and the user id in shared preferences and takes the access token from
 * XmlyTokenUtil. logout is the one place that clears them together and returns to the entry page.
 */
package com.albera.xiaoyaRok.manager;

import android.app.Activity;
import android.os.Bundle;

import com.albera.xiaoyaRok.business.logIn.SplashActivity;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.ILoginOutCallBack;

/**
 * The app's sign-in state: whether the user is logged in to the device cloud, the user id, and
 * the token of the content account.
 */
public class AccountManager {
    private static final String KEY_LOGGED_IN = "isLoggedIn";
    private static final String KEY_USER_ID = "userId";

    public static boolean isLoggedIn() {
        return SharedPreferenceManager.getBoolean(KEY_LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        SharedPreferenceManager.putBoolean(KEY_LOGGED_IN, loggedIn);
    }

    public static String getAccessToken() {
        return XmlyTokenUtil.getToken().getAccessToken();
    }

    public static String getUserId() {
        // Reads from the xiaoya_sp file and returns null when no id is stored.
        return SharedPreferenceManager.getStringInFile("xiaoya_sp", KEY_USER_ID, null);
    }

    public static void setUserId(String userId) {
        SharedPreferenceManager.putString(KEY_USER_ID, userId);
    }

    /**
     * Logs out of the content account, forgets the token and the login, and opens the entry page
     * (splash with homeViewKey 1) in place of the activity.
     */
    public static void logout(Activity activity) {
        // The SDK result is ignored; local state is cleared right after the call, without waiting
        // for it.
        XmlySDKManager.getInstanceForDevice().logout(new ILoginOutCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
        XmlyTokenUtil.clearToken();
        setLoggedIn(false);
        // With a null activity, only the token and the login flag are cleared.
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("homeViewKey", 1);
            ActivityUtil.startActivityWithBundle(activity, SplashActivity.class, bundle);
            // Finishing after the start leaves the splash page in place of this activity.
            activity.finish();
        }
    }
}
