/*
 * Contract for resolving a host name into an HttpDnsPack, implemented by DnsManager.
 */
package com.sina.util.dnscache.dnsp;

import com.sina.util.dnscache.model.HttpDnsPack;

public interface IDns {
    HttpDnsPack resolve(String hostname);
}
