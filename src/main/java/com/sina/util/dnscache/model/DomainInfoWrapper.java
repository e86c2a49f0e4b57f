/*
 * Pairs an array of DomainInfo results with a flag telling whether obtaining them succeeded.
 */
package com.sina.util.dnscache.model;

import com.sina.util.dnscache.DomainInfo;

public class DomainInfoWrapper {
    public DomainInfo[] domainInfos;
    public boolean success;
}
