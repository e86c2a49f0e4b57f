/*
 * Wraps one shared Gson for object mapping, plus org.json for JSONObject results. Every fromJson
 * overload ends in fromJson(String, Type), so the null-on-failure rule holds for all of them, and
 * generic types are built with $Gson$Types. The key lookups share parseObject, which yields null
 * for anything that isn't a JSON object, so they return null or false instead of throwing.
 */
package com.qualerix.mobile.lib.base.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.$Gson$Types;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers over one Gson instance. Parsing failures give null, never an exception.
 */
public final class JSONHelper {
    /**
     * Gson instances can be shared across threads, so this one serves all callers.
     */
    private static final Gson GSON = new Gson();

    private JSONHelper() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        // A null string returns null before Gson is asked.
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Reads a generic envelope, e.g. (json, CloudResponse.class, Foo.class) as CloudResponse&lt;Foo&gt;. */
    public static <T> T fromJson(String json, Class<T> rawClass, Type typeOfT) {
        return fromJson(json, $Gson$Types.newParameterizedTypeWithOwner(null, rawClass, typeOfT));
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // Builds List<clazz> so the elements are created as clazz rather than as Gson's default
        // maps.
        return fromJson(json, $Gson$Types.newParameterizedTypeWithOwner(null, List.class, clazz));
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }

    public static <T> String toJsonList(List<T> list, Class<T> clazz) {
        return GSON.toJson(list, $Gson$Types.newParameterizedTypeWithOwner(null, List.class, clazz));
    }

    /** The value under key as text: strings as they are, objects and arrays as JSON; null if absent. */
    public static String getString(String json, String key) {
        JsonObject object = parseObject(json);
        JsonElement element = object == null ? null : object.get(key);
        if (element == null || element.isJsonNull()) return null;
        // A primitive gives its text, so the number 5 gives "5" and true gives "true"; an object
        // or array gives its JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static boolean isJsonObject(String json, String key) {
        JsonObject object = parseObject(json);
        // False for bad JSON, a missing key, or a value that is null, a primitive or an array.
        return object != null && object.has(key) && object.get(key).isJsonObject();
    }

    public static JSONObject getJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public static JSONObject toJsonObject(Object object) {
        // The object passes through Gson first, so the result holds exactly the fields Gson
        // writes.
        return getJSONObject(toJson(object));
    }

    public static Builder buildJSON() {
        return new Builder();
    }

    private static JsonObject parseObject(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            // A JSON array or primitive at the top level also counts as no object.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Builds one JSON object text from key/value pairs in order. */
    public static final class Builder {
        /**
         * Insertion-ordered, so keys come out in put order; putting a key again replaces its value
         * but keeps its first place.
         */
        private final Map<String, Object> map = new LinkedHashMap<>();

        public Builder put(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public String build() {
            return GSON.toJson(map);
        }
    }
}
