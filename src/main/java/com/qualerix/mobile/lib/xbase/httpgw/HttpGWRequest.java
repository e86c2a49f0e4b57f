/*
 * Collects the parameters of one gateway call in a map through a builder and serializes them with
 * toJson as a single JSON object.
 */
package com.qualerix.mobile.lib.xbase.httpgw;

import com.qualerix.mobile.lib.base.json.JSONHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON body of an HTTP gateway call: its parameters as one object.
 */
public class HttpGWRequest {
    /**
     * Insertion order is kept, so JSON keys follow the addParam order; a repeated key keeps its
     * first position but takes the last value.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public String toJson() {
        return JSONHelper.toJson(params);
    }

    public static final class Builder {
        private final HttpGWRequest request = new HttpGWRequest();

        public Builder addParam(String key, Object value) {
            request.params.put(key, value);
            return this;
        }

        /**
         * Returns the instance the builder keeps filling, so any later addParam still changes the
         * built request.
         */
        public HttpGWRequest build() {
            return request;
        }
    }
}
