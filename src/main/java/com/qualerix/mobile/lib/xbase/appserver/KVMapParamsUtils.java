package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.json.JSONHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON object text of key/value parameters (kvMap) the app service takes; null
 * values are left out.
 */
public final class KVMapParamsUtils {
    private KVMapParamsUtils() {
    }

    public static kvMapBuilder buildKvMap() {
        return new kvMapBuilder();
    }

    public static final class kvMapBuilder {
        private final Map<String, Object> map = new LinkedHashMap<>();

        public kvMapBuilder addStringParams(String key, String value) {
            if (value != null) map.put(key, value);
            return this;
        }

        public kvMapBuilder addObjectParams(String key, Object value) {
            if (value != null) map.put(key, value);
            return this;
        }

        public String build() {
            return JSONHelper.toJson(map);
        }
    }
}
