/*
 * Tells whether a channel message's sender id is the id of the device currently selected in
 * RKDeviceCenter.
 */
package com.qualerix.mobile.lib.xbase.util;

import android.text.TextUtils;

import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;

public final class ChannelMsgUtil {
    private ChannelMsgUtil() {
    }

    /** Whether a channel message came from the current device. */
    public static boolean isCurrentDeviceMsg(String from) {
        // A null or empty sender returns false before the lookup, so equals is never called on a
        // null sender.
        return !TextUtils.isEmpty(from) && from.equals(RKDeviceCenter.getInstance().getCurrentDeviceId());
    }
}
