/*
 * Holds the per-domain resolution settings as public strings, plus a provider map from name to
 * integer. splitToList turns a comma-separated setting into a list.
 */
package com.sina.util.dnscache.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainDetail {

    public String rtt;
    public String mValue;
    public String nValue;
    public String backupDomain;
    public Map<String, Integer> dnsProviderList = new HashMap<>();//DNS支持供应商

    @Override
    public String toString() {
        return "DomainDetail{" +
                "RTT='" + rtt + '\'' +
                ", M='" + mValue + '\'' +
                ", N='" + nValue + '\'' +
                ", BACKUP_DOMAIN='" + backupDomain + '\'' +
                ", DNS_PROVIDER_LIST=" + dnsProviderList +
                '}';
    }

    /**
     * Always returns a new list, which is empty for null or "" input. String.split drops trailing
     * empty pieces but keeps inner ones, so "a,,b," gives [a, , b] and "," gives an empty list.
     */
    public List<String> splitToList(String value) {
        List<String> splitResult = new ArrayList<String>();
        if (!TextUtils.isEmpty(value)) {
            String[] valueArr = value.split(",");
            if (valueArr != null && valueArr.length > 0) {
                for (int i = 0; i < valueArr.length; i++) {
                    splitResult.add(valueArr[i]);
                }
            }
        }
        return splitResult;
    }
}
