/*
 * Adds screen-size helpers to the SDK's BaseUtil; both return 1 instead of failing when context is
 * null.
 */
package com.ximalaya.xiaoya.utils;

import android.content.Context;

public class BaseUtil extends com.ximalaya.ting.android.opensdk.util.BaseUtil {
    public static int defaultValue = 0;

    public static int getScreenWidth(Context context){
        return context == null? 1:context.getResources().getDisplayMetrics().widthPixels;
    }


    public static int getScreenHeight(Context context){
        return context == null? 1:context.getResources().getDisplayMetrics().heightPixels;
    }

}
