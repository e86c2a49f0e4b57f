/*
 * Three-level area tree: each province holds city entries, and each city holds its district names
 * as plain strings.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * A province of area.json with its cities and their districts.
 */
@NotProguard
public class LocationBean {
    private String name;
    /**
     * Either list may be null for a province or city that has no children in the data.
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
