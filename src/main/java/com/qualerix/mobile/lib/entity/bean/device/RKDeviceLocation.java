/*
 * Holds a device's place as nine strings that can only be set through the nested builder, since
 * the class has getters but no setters. newBuilder creates a builder that owns one instance from
 * the start; each chained call writes a field into it, and build hands back that same instance.
 * Coordinates are text, so parsing them to numbers is left to callers.
 */
package com.qualerix.mobile.lib.entity.bean.device;

/**
 * Where a device stands: address parts and coordinates.
 */
public class RKDeviceLocation {
    private String country;
    private String province;
    private String city;
    private String district;
    private String route;
    private String street;
    private String postalCode;
    /**
     * Longitude and latitude are strings; nothing checks their range or format.
     */
    private String longitude;
    private String latitude;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoute() {
        return route;
    }

    public String getStreet() {
        return street;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes, for example city='null'.
        return "RKDeviceLocation{country='" + country + "', province='" + province + "', city='" + city
                + "', district='" + district + "', route='" + route + "', street='" + street
                + "', postalCode='" + postalCode + "', longitude='" + longitude + "', latitude='" + latitude + "'}";
    }

    public static final class Builder {
        /**
         * Created once per builder: build returns this object itself, not a copy, so a setter
         * called after build changes the location already handed out, and two build calls return
         * the same instance.
         */
        private final RKDeviceLocation location = new RKDeviceLocation();

        /**
         * Returns the builder so calls chain, as in newBuilder().city(c).latitude(lat).build();
         * fields never set stay null.
         */
        public Builder country(String country) {
            location.country = country;
            return this;
        }

        public Builder province(String province) {
            location.province = province;
            return this;
        }

        public Builder city(String city) {
            location.city = city;
            return this;
        }

        public Builder district(String district) {
            location.district = district;
            return this;
        }

        public Builder route(String route) {
            location.route = route;
            return this;
        }

        public Builder street(String street) {
            location.street = street;
            return this;
        }

        public Builder postalCode(String postalCode) {
            location.postalCode = postalCode;
            return this;
        }

        public Builder longitude(String longitude) {
            location.longitude = longitude;
            return this;
        }

        public Builder latitude(String latitude) {
            location.latitude = latitude;
            return this;
        }

        public RKDeviceLocation build() {
            return location;
        }
    }
}
