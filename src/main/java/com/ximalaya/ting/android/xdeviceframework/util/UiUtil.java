/*
 * Forwards dp-to-pixel conversion and screen width and height lookups to BaseUtil unchanged, with
 * the same context.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.content.Context;

public class UiUtil {

    public static int dp2px(Context context, float dp) {
        return BaseUtil.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return BaseUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return BaseUtil.getScreenHeight(context);
    }
}
