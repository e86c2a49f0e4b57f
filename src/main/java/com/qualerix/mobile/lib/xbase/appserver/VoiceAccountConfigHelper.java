/*
 * Single shared holder of the voice-print device support list, created lazily on first access.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;

import java.util.List;

/**
 * Holds the device types that support voice-print accounts.
 */
public class VoiceAccountConfigHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile VoiceAccountConfigHelper instance;

    /**
     * Package-private and null until code in this package assigns it; the getter returns this same
     * list.
     */
    List<DeviceCompatBean> voiceAccountSupportList;

    private VoiceAccountConfigHelper() {
    }

    public static VoiceAccountConfigHelper getInstance() {
        if (instance == null) {
            synchronized (VoiceAccountConfigHelper.class) {
                if (instance == null) {
                    instance = new VoiceAccountConfigHelper();
                }
            }
        }
        return instance;
    }

    public List<DeviceCompatBean> getVoiceAccountSupportList() {
        return voiceAccountSupportList;
    }
}
