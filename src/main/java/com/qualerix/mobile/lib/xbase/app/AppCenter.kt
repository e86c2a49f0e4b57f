/*
 * Process-wide holders of the app identity and the third-party keys; Java code reaches them
 * through the companion.
 */
package com.qualerix.mobile.lib.xbase.app

/**
 * Holds the host app's identity (set by the SDK's init) and its third-party keys.
 */
class AppCenter {
    companion object {
        @JvmStatic
        var info: AppInfo = AppInfo()

        @JvmStatic
        var thirdInfo: ThirdInfo = ThirdInfo()
    }
}

/**
 * Keys of third-party platforms the host app registered with.
 */
class ThirdInfo {
    /**
     * Both keys stay empty until the host app assigns them.
     */
    var thirdParty_JDAppKeyDev: String = ""
    var thirdParty_JDAppKeyRelease: String = ""
}
