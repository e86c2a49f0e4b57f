/*
 * Makes random UUIDs as 36-character text with hyphens.
 */
package com.qualerix.mobile.lib.base.util;

import java.util.UUID;

public final class UUIDUtils {
    private UUIDUtils() {
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
