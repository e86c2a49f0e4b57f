/*
 * Gives point-of-interest search entries their own SearchHistory subtype, with the same two
 * constructors as the content variant.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

@NotProguard
public class PoiSearchHistory extends SearchHistory {
    public PoiSearchHistory(String content) {
        super(content);
    }

    public PoiSearchHistory() {
    }
}
