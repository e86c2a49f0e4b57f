/*
 * Private reified helpers turn one JSONObject, or each element of a JSONArray, into an instance of
 * T by turning it back into text and passing that to JSONHelper.fromJson.
 */
package com.qualerix.mobile.lib.base.jsonmap

import com.qualerix.mobile.lib.base.json.JSONHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

private inline fun <reified T> fromJsonObject(obj: JSONObject): T = JSONHelper.fromJson(obj.toString(), T::class.java)

private inline fun <reified T> fromJsonArray(array: JSONArray): List<T> {
    val list = ArrayList<T>()
    (0 until array.length()).forEach {
        // entries that fail to parse are skipped
        JSONHelper.fromJson(array.getJSONObject(it).toString(), T::class.java)?.let { obj -> list.add(obj) }
    }
    return list
}
