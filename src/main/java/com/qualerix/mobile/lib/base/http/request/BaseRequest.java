/*
 * Holds what every request shares, in package-private fields that RequestCall reads when it sends.
 * Subclasses supply the method and, for POST and PUT, the body.
 */
package com.qualerix.mobile.lib.base.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Self-typed request builder: URL, query parameters, headers, tag and callback thread.
 */
public abstract class BaseRequest<T extends BaseRequest<T>> {
    String url;
    /**
     * Insertion-ordered, so query parameters are appended in the order given; repeating a key
     * replaces its earlier value but keeps its place.
     */
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    String requestTag;
    boolean callbackOnUiThread;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    /** A query parameter (on every method); null values are left out. */
    public T param(String key, Object value) {
        if (value != null) params.put(key, String.valueOf(value));
        return self();
    }

    public T header(String key, String value) {
        if (value != null) headers.put(key, value);
        return self();
    }

    /** Callbacks run on the main thread; without it they run on a worker thread. */
    public T callbackOnUiThread() {
        callbackOnUiThread = true;
        return self();
    }

    /** Set as the OkHttp request tag and handed to the adapters. */
    public T requestTag(String tag) {
        requestTag = tag;
        return self();
    }

    public RequestCall build() {
        // The RequestCall keeps this builder itself, so changes made before enqueue still reach
        // the request that is sent.
        return new RequestCall(this);
    }

    abstract String method();

    /** The body for POST/PUT with the adapter's common fields; null for GET. */
    RequestBody body(Map<String, String> commonBodys) {
        return null;
    }
}
