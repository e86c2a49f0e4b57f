package com.qualerix.mobile.lib.xbase.util;

import com.qualerix.mobile.lib.entity.bean.device.RKDevice;

/**
 * System versions of devices: "2.10.3" style versions compare by their numbers, part by part.
 */
public final class RKDeviceUtils {
    private RKDeviceUtils() {
    }

    /** Below zero when ota is older than minVersion, zero when equal, above zero when newer. */
    public static int compareTo(String ota, String minVersion) {
        // A null or number-free version packs to 0, so it compares as older than any version that
        // has a non-zero number.
        return getBuildVersion(ota).compareTo(getBuildVersion(minVersion));
    }

    public static Long getBuildVersion(RKDevice device) {
        return getBuildVersion(device == null ? null : device.getOta());
    }

    /** The first four numbers of the version, four digits each, as one comparable number. */
    public static Long getBuildVersion(String version) {
        long value = 0;
        // Every run of non-digits becomes a single space before splitting. "v2.10.3-beta" becomes
        // "2 10 3", giving parts 2, 10 and 3. A null version gives no parts.
        String[] parts = version == null ? new String[0] : version.replaceAll("[^0-9]+", " ").trim().split(" ");
        for (int i = 0; i < 4; i++) {
            long part = 0;
            if (i < parts.length && !parts[i].isEmpty()) {
                // An empty part, as splitting "" yields, counts as 0. Parts longer than four
                // digits keep only their first four digits, so 123456 counts as 1234.
                part = Math.min(Long.parseLong(parts[i].length() > 4 ? parts[i].substring(0, 4) : parts[i]), 9999);
            }
            // Each part fills four decimal places. "2.10.3" builds 2, then 20010, then 200100003,
            // then 2001000030000.
            value = value * 10000 + part;
        }
        return value;
    }
}
