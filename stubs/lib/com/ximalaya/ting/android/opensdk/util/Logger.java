/*
 * Stand-in for the content open SDK's logger (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.util;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("XmlySDK", String.valueOf(message));
    }
}
