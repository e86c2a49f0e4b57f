/*
 * Empty interface in the constants package; it declares no constants.
 */
package com.sina.util.dnscache.constants;

public interface PreferenceConstantsInDNSCache {
}
