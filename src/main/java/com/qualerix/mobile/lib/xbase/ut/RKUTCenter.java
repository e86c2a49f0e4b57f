/*
 * Records login events only as info-level log lines; nothing else is sent or stored.
 */
package com.qualerix.mobile.lib.xbase.ut;

import com.qualerix.mobile.lib.base.util.Logger;

/**
 * User tracing of account events.
 */
public final class RKUTCenter {
    private RKUTCenter() {
    }

    public static void userLogin(String userInfo, String phoneInfo) {
        Logger.i("UT userLogin", userInfo, phoneInfo);
    }

    public static void accountLoginFailed(String reason) {
        Logger.i("UT accountLoginFailed", reason);
    }
}
