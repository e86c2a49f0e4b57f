/*
 * Holds the app's build and configuration values, such as debug flags, version, flavor, ids, keys
 * and vendor names. Instances are filled through the nested Builder, whose setters write into one
 * shared AppInfo and return the builder for chaining. build() hands out that same object. The
 * version string is derived from versionName and versionCode instead of being stored.
 */
package com.qualerix.mobile.lib.xbase.app

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.entity.BaseBean

/**
 * 应用相关信息
 */
class AppInfo : BaseBean() {

    var debug: Boolean = false
    var openLog: Boolean = false
    var versionCode: Int = 0
    var versionName: String = "1.0.0"
    /**
     * The getter ignores the backing field, so any assigned value and the "1.0.0-0" initial value
     * are never read back. For example, versionName "2.3.1" with versionCode 45 reads as
     * "2.3.1-45".
     */
    var version: String = "1.0.0-0"
        get() = versionName + "-" + versionCode
    var flavor: String = ""
    var buildType: String = ""
    var appId: String = ""
    var appKey: String = ""
    var appSecret: String = ""
    var appAccessKey: String = ""

    var vendorName: String = "Acme"
    var vendorBlePrefix: String = "Acme"

    //日志设置
    var logProject: String = "mobile-alliance"


    /**
     * Each call first logs the superclass string through Logger.d. It then returns a summary of
     * debug, versions, flavor, buildType, appId and appKey; openLog, appSecret, appAccessKey, the
     * vendor fields and logProject are left out.
     */
    override fun toString(): String {
        Logger.d(super.toString())
        return "{" +
                "debug=" + debug +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", flavor='" + flavor + '\'' +
                ", buildType='" + buildType + '\'' +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                '}'
    }


    /**
     * The AppInfo is created together with the builder, so any field whose setter is never called
     * keeps the default declared above.
     */
    class Builder {
        private val appInfo = AppInfo()

        fun debug(debug: Boolean): Builder {
            appInfo.debug = debug
            return this
        }

        fun openLog(openLog: Boolean): Builder {
            appInfo.openLog = openLog
            return this
        }

        fun appKey(appKey: String): Builder {
            appInfo.appKey = appKey
            return this
        }

        fun appSecret(appSecret: String): Builder {
            appInfo.appSecret = appSecret
            return this
        }

        fun appAccessKey(appAccessKey: String): Builder {
            appInfo.appAccessKey = appAccessKey
            return this
        }



        fun versionName(versionName: String): Builder {
            appInfo.versionName = versionName
            return this
        }

        fun versionCode(code: Int): Builder {
            appInfo.versionCode = code
            return this
        }

        fun flavor(flavor: String): Builder {
            appInfo.flavor = flavor
            return this
        }


        fun buildType(buildType: String): Builder {
            appInfo.buildType = buildType
            return this
        }


        fun appId(appId: String): Builder {
            appInfo.appId = appId
            return this
        }

        fun vendorName(vendorName: String): Builder {
            appInfo.vendorName = vendorName
            return this
        }

        fun vendorBlePrefix(vendorBlePrefix: String): Builder {
            appInfo.vendorBlePrefix = vendorBlePrefix
            return this
        }

        fun logProject(logProject: String): Builder {
            appInfo.logProject = logProject
            return this
        }




        /**
         * Returns the builder's own instance, not a copy. Setter calls made after build()
         * therefore still change the object already returned, and repeated build() calls return
         * the same object.
         */
        fun build() = appInfo


    }
}
