/*
 * Models the STS credential response that is parsed from JSON into BaseBean subclasses, with a
 * nested StsInfoBean holding the key pair, token and expiry text. StsInfoBean.isValid decides
 * whether cached credentials can still be used, keeping a safety margin from the companion's
 * RESERVED_TIME. The companion also holds generic helpers that turn org.json objects and arrays
 * into typed beans through JSONHelper.
 */
package com.qualerix.mobile.lib.xbase.httpgw.bean

import android.text.TextUtils
import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.entity.BaseBean
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Description : Sts 结果
 */
class STSResult : BaseBean() {

    var stsInfo: StsInfoBean? = null
    var message: String? = null

    override fun toString(): String {
        return "STSResult(stsInfo=$stsInfo, message=$message)"
    }

    class StsInfoBean : BaseBean() {
        /**
         * the accessKeyId
         */
        var accessKeyId: String? = null
        /**
         * the accessKeySecret
         */
        var accessKeySecret: String? = null
        /**
         * 过期时间
         */
        var expiration: String? = null
        /**
         * the STS Token
         */
        var token: String? = null

        /**
         * Returns false if any of the four fields is empty. Otherwise it parses expiration as a
         * UTC timestamp such as 2024-01-01T08:00:00Z and requires at least RESERVED_TIME ms to
         * remain. For example, a token expiring in 4 minutes leaves 240000 ms, which is below
         * 300000, so it counts as invalid.
         */
        fun isValid(): Boolean {
            if (TextUtils.isEmpty(accessKeyId)
                    || TextUtils.isEmpty(accessKeySecret)
                    || TextUtils.isEmpty(token)
                    || TextUtils.isEmpty(expiration)) {
                return false
            }

            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA)
            // The trailing 'Z' is matched as a literal, so the zone must be set explicitly or the
            // time would be read in the device's zone.
            format.timeZone = TimeZone.getTimeZone("GMT")
            val expirationDate = format.parse(expiration)

            return (expirationDate.time - System.currentTimeMillis()) >= RESERVED_TIME
        }

        override fun toString(): String {
            return "StsInfoBean(accessKeyId=$accessKeyId, accessKeySecret=$accessKeySecret, expiration=$expiration, token=$token)"
        }
    }

    companion object {
        const val MESSAGE_SUCCESS = "success"
        /**
         * 预留时间,过期前预留
         */
        const val RESERVED_TIME = 5 * 60 * 1000

        private inline fun <reified T : Any> fromJsonObject(obj: JSONObject): T {
            return JSONHelper.fromJson(obj.toString(), T::class.java)
        }

        /**
         * Elements that JSONHelper maps to null are dropped, so the list can be shorter than the
         * array.
         */
        private inline fun <reified T : Any> fromJsonArray(array: JSONArray): List<T> {
            val list = ArrayList<T>()
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val t = JSONHelper.fromJson(obj.toString(), T::class.java)
                if (t != null) {
                    list.add(t)
                }
            }
            return list
        }
    }
}
