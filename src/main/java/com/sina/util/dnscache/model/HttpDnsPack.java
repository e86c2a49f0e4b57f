/*
 * Holds one HTTP DNS reply for a domain: the raw text, the deviceIp and deviceSp fields, and two
 * arrays of IP records. Each record carries an address with its ttl and priority, all as strings.
 * toString prints every field and shows the arrays through Arrays.toString.
 */
package com.sina.util.dnscache.model;

import java.util.Arrays;

public class HttpDnsPack {
    public String rawResult;
    public String domain = "";//请求的域名
    public String deviceIp = "";
    public String deviceSp = "";
    /**
     * Both IP arrays start null, and Arrays.toString prints a null array as "null".
     */
    public IP[] xmcdns = null;//ip列表
    public IP[] defaultXmcdns = null;//defaultIp列表
    public String localhostSp = "";//ip归属

    @Override
    public String toString() {
        return "HttpDnsPack{" +
                "domain='" + domain + '\'' +
                ", device_ip='" + deviceIp + '\'' +
                ", device_sp='" + deviceSp + '\'' +
                ", xmcdns=" + Arrays.toString(xmcdns) +
                ", defaultxmcdns=" + Arrays.toString(defaultXmcdns) +
                ", localhostSp='" + localhostSp + '\'' +
                ", rawResult='" + rawResult + '\'' +
                '}';
    }

    /**
     * Static nested, so records can be created without an HttpDnsPack instance; every value
     * defaults to "".
     */
    public static class IP {
        public String ip = "";
        public String ttl = "";
        public String priority = "";

        @Override
        public String toString() {
            return "IP{" +
                    "ip='" + ip + '\'' +
                    ", ttl='" + ttl + '\'' +
                    ", priority='" + priority + '\'' +
                    '}';
        }
    }
}
