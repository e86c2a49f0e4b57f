/*
 * One DNS source; DnsManager sorts these by priority, skips unavailable ones, then resolves.
 */
package com.sina.util.dnscache.dnsp;

import com.sina.util.dnscache.model.HttpDnsPack;

public interface IDnsProvider {
    HttpDnsPack resolve(String domain);
    boolean isAvailable();

    int getPriority();
}
