/*
 * Drops every bitmap the app's Glide instance keeps in memory for this context; its disk cache is
 * left untouched.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.content.Context;

import com.bumptech.glide.Glide;

public class MemoryUtil {

    /**
     * Frees the images held in memory (on the main thread).
     */
    public static void recycleImageView(Context context) {
        Glide.get(context).clearMemory();
    }
}
