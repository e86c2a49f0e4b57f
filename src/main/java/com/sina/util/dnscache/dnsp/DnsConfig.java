/*
 * Process-wide mutable settings as public static fields: switches, a host list and millisecond
 * timings, where 60 * 60 * 1000 is one hour and 5 * 60 * 1000 five minutes.
 */
package com.sina.util.dnscache.dnsp;

import java.util.ArrayList;

public class DnsConfig {

    public static boolean enableDnsCache = true;
    public static boolean enableHttpDns = true;
    public static boolean enableLocalDns = true;

    public static ArrayList<String> hostList = new ArrayList<>();

    public static String serverIp = "";
    public static String accountId = "";
    public static boolean enableLog = true;
    public static int cacheExpireTime = 60 * 60 * 1000;
    public static int refreshInterval = 5 * 60 * 1000;
    public static int retryCount = 3;
}
