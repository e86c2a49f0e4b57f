/*
 * Builds the body for POST and PUT. A set jsonStr wins over everything else; otherwise the
 * request's fields plus the adapter's common fields are sent as JSON or as a form.
 */
package com.qualerix.mobile.lib.base.http.request;

import com.qualerix.mobile.lib.base.json.JSONHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request with a body: form fields by default, a JSON object with ContentType("json"), or a
 * given JSON text with jsonStr.
 */
public abstract class BodyRequest<T extends BodyRequest<T>> extends BaseRequest<T> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Values stay objects until body() runs, so nested values can be turned into JSON there; null
     * values are never stored.
     */
    final Map<String, Object> bodys = new LinkedHashMap<>();
    String contentType;
    String jsonStr;

    @SuppressWarnings("unchecked")
    public T body(String key, Object value) {
        if (value != null) bodys.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T ContentType(String contentType) {
        this.contentType = contentType;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T jsonStr(String json) {
        this.jsonStr = json;
        return (T) this;
    }

    @Override
    RequestBody body(Map<String, String> commonBodys) {
        // The JSON text is sent as given, so the adapter's common body fields are not added to it.
        if (jsonStr != null) return RequestBody.create(JSON, jsonStr);
        Map<String, Object> all = new LinkedHashMap<>(bodys);
        // Common fields are put last, so one with the same key replaces the request's own value.
        if (commonBodys != null) all.putAll(commonBodys);
        if ("json".equalsIgnoreCase(contentType)) return RequestBody.create(JSON, JSONHelper.toJson(all));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            Object value = entry.getValue();
            // Strings, numbers and booleans go as their text and anything else as its JSON; for
            // example, a List of 1 and 2 becomes the field value [1,2].
            form.add(entry.getKey(), value instanceof String || value instanceof Number || value instanceof Boolean
                    ? String.valueOf(value) : JSONHelper.toJson(value));
        }
        return form.build();
    }
}
