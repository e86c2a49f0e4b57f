/*
 * Keeps resolved domain records in two maps: an in-memory map filled by cachePack during this run,
 * and a map loaded once from JSON in SharedPreferences when the singleton is built. queryDomain
 * calls lookupDomain, which checks memory first and then the saved map, dropping records older
 * than expireTime. queryDomain then rejects records with no usable IP unless the domain is
 * whitelisted. Each store through cachePack rewrites the stored JSON from the in-memory map, and
 * every public instance method is synchronized on the singleton.
 */
package com.sina.util.dnscache.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.model.DomainInfoWrapper;
import com.sina.util.dnscache.model.DomainModel;
import com.sina.util.dnscache.model.HttpDnsPack;
import com.sina.util.dnscache.model.IpModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsCacheManager implements IDnsCache {
    /**
     * Maximum age in milliseconds, compared with now minus a record's time: 3600000 ms is one
     * hour, so a record stored 61 minutes ago is dropped on lookup.
     */
    public static int expireTime = (int) 3600000;
    /**
     * volatile so the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile DnsCacheManager instance;
    // 本次启动内存缓存,先从里面找,找到了就用
    private ConcurrentHashMap<String, DomainModel> domainCache;
    //本地保留的domain
    private Map<String, DomainModel> savedDomainCache;
    /**
     * Domains in this list are returned by queryDomain as looked up, even when invalid or null.
     */
    private List<String> whiteList;

    private DnsCacheManager() {
        whiteList = new ArrayList<>();
        domainCache = new ConcurrentHashMap<>();
        savedDomainCache = new HashMap<>();
        // Reads the JSON snapshot that putDomain writes under the same key; any failure here
        // leaves the empty HashMap in place.
        try {
            // DNSCache must already hold its preferences when getInstance first runs, because the
            // snapshot is loaded only here, once per process.
            SharedPreferences sharedPreferences = DNSCache.getInstance().getSharedPreferences();
            if (sharedPreferences != null) {
                String cacheStr = sharedPreferences.getString("dnscachevalue", "");
                if (!TextUtils.isEmpty(cacheStr)) {
                    // TypeToken keeps the generic map type so Gson builds DomainModel values
                    // rather than plain maps.
                    Type type = new TypeToken<HashMap<String, DomainModel>>() {
                    }.getType();
                    savedDomainCache =new Gson().fromJson(cacheStr, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DnsCacheManager getInstance() {
        if (instance == null) {
            synchronized (DnsCacheManager.class) {
                if (instance == null) {
                    instance = new DnsCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据域名查询结果，优化后域名解析失败几将无返回，直接走本地dns
     *
     * @param domain 需要解析的域名
     * @return domain类，null代表未查询成功
     */
    @Override
    public synchronized DomainModel queryDomain(String localHostAction, String domain, DomainInfoWrapper wrapper) {
        // lookupDomain has already dropped expired records; the checks below only decide whether
        // the remaining record may be returned.
        DomainModel domainModel = lookupDomain(localHostAction, domain, wrapper);
        if (!TextUtils.isEmpty(domain) && whiteList.size() > 0 && whiteList.contains(domain)) {
            return domainModel;
        }
        // A record whose IPs are all null or marked "9999" yields null, so the caller treats the
        // domain as unresolved.
        if (isInvalid(domainModel)) {
            return null;
        }
        return domainModel;
    }

    /**
     * 内部查询
     * 首先在内存里查询,如果查询不到,查询本地保存的
     *
     * @param domain 需要解析的域名
     * @return domain类，null代表未查询成功
     */
    public synchronized DomainModel lookupDomain(String localHostAction, String domain, DomainInfoWrapper wrapper) {
        // An expired memory hit is removed and ends the lookup with null; the saved map is
        // consulted only when memory has no entry at all.
        DomainModel domainModel = domainCache.get(domain);
        if (domainModel != null) {
            if (isExpired(domainModel, expireTime)) {
                domainCache.remove(domain);
                domainModel = null;
            }
        } else {
            // Saved hits are returned without being copied into domainCache.
            domainModel = savedDomainCache.get(domain);
            if (domainModel != null) {
                if (isExpired(domainModel, expireTime)) {
                    Logger.i(DnsCacheManager.class.getSimpleName(), "saveData expire :" + domainModel);
                    savedDomainCache.remove(domain);
                    domainModel = null;
                } else {
                    Logger.i(DnsCacheManager.class.getSimpleName(), "saveData not expire :" + domainModel);
                }
            }
        }
        // Every miss, including an expired one, sets wrapper.success to true; a hit leaves the
        // wrapper untouched.
        if (domainModel == null) {
            wrapper.success = true;
        }
        return domainModel;
    }

    /**
     * 使用HttpDnsPack的缓存方法
     *
     * @param pack 结果结构体
     * @return 实际缓存结果，null则缓存不成功或无需缓存
     */
    @Override
    public synchronized DomainModel cachePack(HttpDnsPack pack) {
        // Starts at Integer.MAX_VALUE so the first IP's ttl replaces it; if no IP is non-null the
        // record keeps ttl 2147483647 and is not stored.
        int minTtl = Integer.MAX_VALUE;
        DomainModel domain = new DomainModel();
        domain.domain = pack.domain;
        domain.sp = pack.localhostSp;
        // The store moment in milliseconds, as a string, which isExpired later parses with
        // Long.parseLong.
        domain.time = String.valueOf(System.currentTimeMillis());
        domain.ipModels = new ArrayList<>();
        // pack.xmcdns must be non-null; null entries in it are skipped.
        for (int i = 0; i < pack.xmcdns.length; i++) {
            HttpDnsPack.IP ip = pack.xmcdns[i];
            if (ip != null) {
                IpModel ipModel = new IpModel();
                ipModel.ip = ip.ip;
                ipModel.priority = ip.priority;
                ipModel.ttl = ip.ttl;
                ipModel.port = 80;
                ipModel.sp = domain.sp;
                domain.ipModels.add(ipModel);
                // Example: ttls 60 and 300 give minTtl 60, which becomes the record's ttl.
                minTtl = Math.min(minTtl, Integer.valueOf(ipModel.ttl));
            }
        }
        domain.ttl = String.valueOf(minTtl);
        if (domain.ipModels != null && domain.ipModels.size() > 0) {
            putDomain(domain.domain, domain);
        }
        // The built record is returned even when it was not stored, so a non-null result does not
        // mean it is cached.
        return domain;
    }

    /**
     * 获取所有有效的domains
     *
     * @return ArrayList<DomainModel>
     */
    @Override
    public synchronized ArrayList<DomainModel> getValidDomains() {
        ArrayList<DomainModel> list = new ArrayList<>();
        try {
            for (Map.Entry<String, DomainModel> entry : domainCache.entrySet()) {
                DomainModel domainModel = domainCache.get(entry.getKey());
                // isStale compares against -3 ms, so every entry whose time is not more than 3 ms
                // ahead of the clock is included.
                if (isStale(domainModel)) {
                    list.add(domainModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取所有的domains
     *
     * @return ArrayList<DomainModel>
     */
    @Override
    public synchronized ArrayList<DomainModel> getAllDomains() {
        // Only the in-memory map is read; records that exist only in the saved map are not
        // included.
        ArrayList<DomainModel> list = new ArrayList<>();
        try {
            for (Map.Entry<String, DomainModel> entry : domainCache.entrySet()) {
                if (entry.getValue() != null) {
                    list.add(entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 清空所有domain数据
     */
    @Override
    public synchronized void clear() {
        // Only memory is emptied; savedDomainCache and the stored JSON stay, so lookupDomain can
        // still return saved records afterwards.
        domainCache.clear();
    }

    /**
     * 内部存数据
     *
     * @param domain      域名
     * @param domainModel 域名model
     */
    private void putDomain(String domain, DomainModel domainModel) {
        try {
            // Any null IP aborts the store and keeps the previous entry for this domain.
            for (int i = 0; i < domainModel.ipModels.size(); i++) {
                if (domainModel.ipModels.get(i) == null) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DomainModel curDomain = domainCache.get(domain);
        if (curDomain != null) {
            domainCache.remove(domain);
        }
        domainCache.put(domain, domainModel);
        SharedPreferences sharedPreferences = DNSCache.getInstance().getSharedPreferences();
        if (sharedPreferences != null) {
            Gson gson = new Gson();
            // The whole in-memory map is serialized, so the stored JSON holds only this run's
            // records and replaces the snapshot the constructor loaded; apply writes
            // asynchronously.
            String json = gson.toJson(domainCache);
            sharedPreferences.edit().putString("dnscachevalue", json).apply();
        }
    }

    /**
     * 判断距上次更新是否已超过-3毫秒
     *
     * @return true为过期
     */
    private boolean isStale(DomainModel model) {
        return isExpired(model, -3);
    }

    /**
     * 判断是否过期
     *
     * @return true为过期
     */
    private boolean isExpired(DomainModel model, long timeout) {
        // Example: time 1000000 and now 4700000 give life 3700000, which exceeds 3600000, so the
        // record is expired; a non-numeric time throws NumberFormatException.
        long timestamp = Long.parseLong(model.time);
        long life = System.currentTimeMillis() - timestamp;
        return life > timeout;
    }

    /**
     * 更新DnsCache结果
     *
     * @param domainModel domain对象
     */
    @Override
    public synchronized void updateDomain(DomainModel domainModel) {
        try {
            if (domainModel == null || TextUtils.isEmpty(domainModel.domain)) {
                return;
            }
            // Only a domain already in memory is replaced; unknown domains are ignored, and the
            // change is not written to preferences.
            DomainModel curDomain = domainCache.get(domainModel.domain);
            if (curDomain != null) {
                domainCache.put(domainModel.domain, domainModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isInWhiteList(String domain) {
        return !TextUtils.isEmpty(domain) && whiteList.size() >= 1 && whiteList.contains(domain);
    }

    // 没有ip，或所有ip都为空或标记为"9999"时视为无效
    private boolean isInvalid(DomainModel domainModel) {
        if (domainModel == null || domainModel.ipModels == null || domainModel.ipModels.size() == 0) {
            return true;
        }
        ArrayList<IpModel> list = domainModel.ipModels;
        for (int i = 0; i < list.size(); i++) {
            IpModel ipModel = list.get(i);
            // Example: IPs with status "9999" and null make the record invalid; one non-null IP
            // with any other status, or with a null status, makes it valid.
            if (ipModel != null && !"9999".equals(ipModel.status)) {
                return false;
            }
        }
        return true;
    }
}
