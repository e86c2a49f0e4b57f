/*
 * Describes, through a Builder, how one request should be cached, and serializes itself to JSON
 * with JSONHelper.
 */
package com.qualerix.mobile.lib.xbase.httpcache;

import com.qualerix.mobile.lib.base.json.JSONHelper;

/**
 * The request tag that asks for an offline cache of the answer: whether to cache, the kind
 * ("media") and the request's parameters (part of the cache key).
 */
public class CacheBaseBean {
    /**
     * False by default, so a bean built without isCache(true) asks for no caching.
     */
    private boolean isCache;
    private String type;
    private String params;

    public boolean isCache() {
        return isCache;
    }

    public String getType() {
        return type;
    }

    public String getParams() {
        return params;
    }

    public String toJsonStr() {
        return JSONHelper.toJson(this);
    }

    public static final class Builder {
        /**
         * Setters write into one shared instance and build() returns it uncopied, so later setter
         * calls on the same builder change a bean already built.
         */
        private final CacheBaseBean bean = new CacheBaseBean();

        public Builder isCache(boolean isCache) {
            bean.isCache = isCache;
            return this;
        }

        public Builder type(String type) {
            bean.type = type;
            return this;
        }

        public Builder params(String params) {
            bean.params = params;
            return this;
        }

        public CacheBaseBean build() {
            return bean;
        }
    }
}
