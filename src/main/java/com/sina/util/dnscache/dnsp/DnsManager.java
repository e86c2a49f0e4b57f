/*
 * Resolves a domain by building DNS providers from that domain's entry in
 * DNSCacheConfig.domainDetailMap, trying them from highest to lowest priority and returning the
 * first non-null HttpDnsPack. Before returning, the pack's provider addresses and default
 * addresses are merged into one xmcdns array. The local and device operator names are also
 * stripped of enclosing quotes. The provider list is a field rebuilt on each call, which is why
 * resolve is synchronized.
 */
package com.sina.util.dnscache.dnsp;

import com.sina.util.dnscache.DNSCacheConfig;
import com.sina.util.dnscache.dnsp.impl.HttpPodDns;
import com.sina.util.dnscache.dnsp.impl.LocalDns;
import com.sina.util.dnscache.dnsp.impl.SinaHttpDns;
import com.sina.util.dnscache.dnsp.impl.UdpDns;
import com.sina.util.dnscache.model.DomainDetail;
import com.sina.util.dnscache.model.HttpDnsPack;
import com.sina.util.dnscache.net.networktype.NetworkManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class DnsManager implements IDns {
    /**
     * Rebuilt from scratch by every resolve call and shared between calls, so it is only touched
     * under the instance lock.
     */
    ArrayList<IDnsProvider> providers = new ArrayList<>();

    private ArrayList<String> hostNames = new ArrayList<>();

    @Override
    public synchronized HttpDnsPack resolve(String domain) {
        providers.clear();
        // A domain without a detail entry, or whose entries match none of the four names below,
        // yields no providers and a null result.
        if (DNSCacheConfig.domainDetailMap != null && DNSCacheConfig.domainDetailMap.containsKey(domain)) {
            DomainDetail detail = DNSCacheConfig.domainDetailMap.get(domain);
            if (detail != null) {
                // Each recognised name maps to one provider class and carries its configured
                // priority; any other name is ignored.
                for (Map.Entry<String, Integer> entry : detail.dnsProviderList.entrySet()) {
                    if ("114".equals(entry.getKey())) {
                        UdpDns dnsProvider = new UdpDns();
                        dnsProvider.priority = entry.getValue();
                        dnsProvider.name = entry.getKey();
                        providers.add(dnsProvider);
                    } else if ("linkeye".equals(entry.getKey())) {
                        SinaHttpDns dnsProvider = new SinaHttpDns();
                        dnsProvider.priority = entry.getValue();
                        dnsProvider.name = entry.getKey();
                        providers.add(dnsProvider);
                    } else if ("local".equals(entry.getKey())) {
                        LocalDns dnsProvider = new LocalDns();
                        dnsProvider.priority = entry.getValue();
                        dnsProvider.name = entry.getKey();
                        providers.add(dnsProvider);
                    } else if ("dnspod".equals(entry.getKey())) {
                        HttpPodDns dnsProvider = new HttpPodDns();
                        dnsProvider.priority = entry.getValue();
                        dnsProvider.name = entry.getKey();
                        providers.add(dnsProvider);
                    }
                }
            }
        }
        if (providers.size() == 0)
            return null;

        // Sorts by descending priority: compare(10, 5) returns 5 - 10 = -5, placing the
        // priority-10 provider first.
        Collections.sort(providers, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByPriority((IDnsProvider) o1, (IDnsProvider) o2);
            }

            public int compareByPriority(IDnsProvider o1, IDnsProvider o2) {
                if (o1 != null && o2 != null)
                    return o2.getPriority() - o1.getPriority();
                return 0;
            }
        });
        for (int i = 0; i < providers.size(); i++) {
            IDnsProvider provider = providers.get(i);
            // Unavailable providers are skipped, and a null pack falls through to the next
            // provider; only when all of them fail does resolve return null.
            if (provider != null && provider.isAvailable()) {
                HttpDnsPack pack = provider.resolve(domain);
                Logger.i("TAGTAGTAG", "访问" + provider.getClass().getSimpleName() + "接口结束," + "\n返回的结果是：" + pack);
                if (pack != null) {
                    int ip_result_size = 0;
                    int ip_result_index = 0;

                    //合并默认的dns参数
                    if (pack.xmcdns != null && pack.xmcdns.length > 0)
                        ip_result_size = pack.xmcdns.length;

                    if (pack.defaultXmcdns != null && pack.defaultXmcdns.length > 0)
                        ip_result_size += pack.defaultXmcdns.length;

                    // Example: 2 provider addresses and 1 default give a length-3 array with the
                    // default at index 2; when xmcdns is empty the defaults start at index 0.
                    HttpDnsPack.IP[] ip_result = new HttpDnsPack.IP[ip_result_size];

                    if (pack.xmcdns != null && pack.xmcdns.length > 0) {
                        ip_result_index = pack.xmcdns.length;
                        for (int i1 = 0; i1 < pack.xmcdns.length; i1++) {
                            ip_result[i1] = pack.xmcdns[i1];
                        }
                    }

                    if (pack.defaultXmcdns != null && pack.defaultXmcdns.length > 0) {
                        for (int i2 = 0; i2 < pack.defaultXmcdns.length; i2++) {
                            ip_result[ip_result_index + i2] = pack.defaultXmcdns[i2];
                        }
                    }

                    // The merged array replaces xmcdns, which is the array cachePack later turns
                    // into IP records.
                    pack.xmcdns = ip_result;


                    // The local operator name is read from NetworkManager at resolve time;
                    // deviceSp must already be set by the provider, since it is dereferenced
                    // without a null check.
                    pack.localhostSp = NetworkManager.getInstance().getSpName();
                    // Removes one pair of enclosing double quotes, so a value stored as "x" with
                    // quotes becomes x.
                    if (pack.localhostSp
                            .startsWith("\"") && pack.localhostSp
                                    .endsWith("\""))
                        pack.localhostSp = pack.localhostSp.substring(1, pack.localhostSp
                                .length() - 1);

                    if (pack.deviceSp
                            .startsWith("\"") && pack.deviceSp
                                    .endsWith("\""))
                        pack.deviceSp = pack.deviceSp.substring(1, pack.deviceSp
                                .length() - 1);

                    if (!pack.deviceSp.equals(pack.localhostSp)) {
                    }
                    return pack;
                }
            }
        }
        return null;
    }
}
