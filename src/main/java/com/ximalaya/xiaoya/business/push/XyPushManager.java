/*
 * Starts the push SDK with debug output off, then attempts to register a device alias; because
 * init passes an empty alias, setAlias only logs and skips registration.
 */
package com.ximalaya.xiaoya.business.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class XyPushManager {

    private static final String TAG = "JIGUANG-XyPushManager";

    /**
     * Sequence number passed with each alias request and incremented per call.
     */
    private static int aliasSeq = 0;

    /**
     * init
     */
    public static void init(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        setAlias(context, "");
    }

    private static void setAlias(Context context, String alias) {
        Log.d(TAG, "设备别名：BuildConfig.JPUSH_ALIAS_DEV = ");
        if (!TextUtils.isEmpty(alias)) {
            JPushInterface.setAlias(context, aliasSeq++, alias);
        }
    }
}
