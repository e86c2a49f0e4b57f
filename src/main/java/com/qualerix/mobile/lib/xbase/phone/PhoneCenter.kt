/*
 * Gathers the phone's brand, model, OS release and SDK level once, from the Android Build fields.
 * The result is kept in one shared object, and its toString gives a compact text form.
 */
package com.qualerix.mobile.lib.xbase.phone

import android.os.Build

/**
 * Facts about the phone, sent with logs and crash reports.
 */
class PhoneCenter {
    companion object {
        /**
         * Created once when the companion loads, so the values are fixed for the life of the
         * process. JvmStatic exposes them to Java as a static getter.
         */
        @JvmStatic
        val info: PhoneInfo = PhoneInfo()
    }
}

class PhoneInfo {
    /**
     * A null Build value becomes "", so none of these strings is ever null.
     */
    val brand: String = Build.BRAND ?: ""
    val model: String = Build.MODEL ?: ""
    val osVersion: String = Build.VERSION.RELEASE ?: ""
    val sdkInt: Int = Build.VERSION.SDK_INT

    override fun toString(): String =
        "{brand='$brand', model='$model', osVersion='$osVersion', sdkInt=$sdkInt}"
}
