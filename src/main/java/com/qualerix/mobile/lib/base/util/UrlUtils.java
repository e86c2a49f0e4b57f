/*
 * Derives a file name from a download URL.
 */
package com.qualerix.mobile.lib.base.util;

import android.net.Uri;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** The last path segment of the URL, e.g. "a.png" for https://h/x/a.png?v=1. */
    public static String getFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        // A null URL, or one with no path segment, gives an empty string instead of null.
        return name == null ? "" : name;
    }
}
