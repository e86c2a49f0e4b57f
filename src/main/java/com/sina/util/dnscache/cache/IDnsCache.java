package com.sina.util.dnscache.cache;

import com.sina.util.dnscache.model.DomainInfoWrapper;
import com.sina.util.dnscache.model.DomainModel;
import com.sina.util.dnscache.model.HttpDnsPack;

import java.util.ArrayList;

/**
 * Cache contract for resolved domains; DnsCacheManager implements it with a memory map backed by
 * preferences. queryDomain returns null when no usable entry exists.
 */
public interface IDnsCache {

    /**
     * HttpDns包的缓存方法
     * @param pack 结果结构体
     * @return 实际缓存结果，null则缓存不成功或无需缓存
     */
    DomainModel cachePack(HttpDnsPack pack);

    /**
     * 获取符合条件的Domains
     * 接口未必要求一致，可以自行定义入参
     * @return ArrayList<DomainModel>
     */
    ArrayList<DomainModel> getValidDomains();

    /**
     * 获取所有的Domains
     * @return ArrayList<DomainModel>
     */
    ArrayList<DomainModel> getAllDomains();

    /**
     * 根据域名查询结果
     * @param domain 需要解析的域名
     * @return domain类，null代表未查询成功
     */
    DomainModel queryDomain(String localHostAction, String domain, DomainInfoWrapper wrapper);

    /**
     * 更新缓存
     * @param domain 要更新的domain对象
     */
    void updateDomain(DomainModel domain);

    /**
     * 清空所有domain数据
     */
    void clear();
}
