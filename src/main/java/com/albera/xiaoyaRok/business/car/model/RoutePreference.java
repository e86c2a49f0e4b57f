/*
 * Lists four route options, each with an explicit index from 0 to 3 and a display name in Chinese.
 * getIndex returns the stored number rather than ordinal().
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

@NotProguard
public enum RoutePreference {
    AVOID_CHARGE        (0,"避免收费"),
    AVOID_CONGESTION    (1,"避免拥堵"),
    AVOID_HIGH_SPEED    (2,"不走高速"),
    HIGH_SPEED_FIRST    (3,"高速优先");

    private String name;

    private int index;

    RoutePreference(int index, String name) {
        this.name = name;
        this.index = index;
    }

    public int getIndex(){
        return index;
    }

    public String getName() {
        return name;
    }
}
