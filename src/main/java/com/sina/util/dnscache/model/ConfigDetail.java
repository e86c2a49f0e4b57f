/*
 * Holds the tunable settings of the DNS cache as public mutable fields. Each field starts with a
 * default, so an object is usable before any server data fills it. Most numeric settings, such as
 * intervals, sample rate and plugin weights, are kept as strings, so whoever reads them has to
 * parse them. Per-domain data lives in domainDetails, whose DomainDetail values print through
 * their own toString.
 */
package com.sina.util.dnscache.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigDetail {

    public String version = "default";//版本号
    /**
     * The only setting held as an int, defaulting to 3, so unlike its neighbours it needs no
     * parsing.
     */
    public int domainMaxIpNumber = 3;
    public String isUdpdnsServer = "";//构建DNS服务的是否使用UDP类型
    public String udpdnsServerApi = "";//udp类型DNS服务器地址
    public String httpdnsLogSampleRate = "50";//本地日志采样率
    public String httpdnsSwitch = "";//HTTPDNS 是否开启
    /**
     * Held as a string like the other numeric settings; it shares the default "3600000" with the
     * other two schedule intervals and ipOverdueDelay.
     */
    public String scheduleSpeedInterval = "3600000";//测速线程，多久测一次
    public String scheduleLogInterval = "3600000";//日志提交间隔，多久提交一次
    public String scheduleTimerInterval = "3600000";//定时器间隔
    public String ipOverdueDelay = "3600000";//IP 过期后延迟时间
    public String isMyHttpServer = "";//构建DNS服务的是否使用HTTP类型
    public ArrayList<String> httpdnsServerApi = new ArrayList<>();//http类型DNS服务器地址
    public String isDnspodServer = "";//构建DNS服务的是否使用DnsPod
    public String dnspodServerApi = "";//DnsPod服务器地址
    /**
     * Unlike most string settings, this and dnspodKey default to null rather than "", so code
     * reading them must guard against null before calling methods on them.
     */
    public String dnspodId = null;//DnsPod 的ID
    public String dnspodKey = null;//DnsPod 的KEY
    public String isSort = "";//是否开启IP 排序
    public String speedtestPluginNum = "30";//测速优化参数
    public String priorityPluginNum = "60";
    public String successnumPluginNum = "10";
    public String errnumPluginNum = "10";
    public String successtimePluginNum = "10";
    public ArrayList<String> domainSupportList = new ArrayList<>();//支持访问的域名列表
    /**
     * Keyed by string and empty at first, so a lookup for any key returns null until the map is
     * filled.
     */
    public Map<String, DomainDetail> domainDetails = new HashMap<>();//每个域名解析信息
    public String ipCheckRetryInterval = "300000";//ip重试间隔
    public String ipCheckEnabled = "1";//是否开启ip检测，默认开启

    @Override
    public String toString() {
        // Prints every field except ipCheckEnabled under upper snake case labels. Lists and the
        // map print through their own toString, so each DomainDetail appears in its own format.
        return "ConfigDetail{" +
                "VERSION='" + version + '\'' +
                ", DOMAIN_MAX_IP_NUMBER=" + domainMaxIpNumber +
                ", IS_UDPDNS_SERVER='" + isUdpdnsServer + '\'' +
                ", UDPDNS_SERVER_API='" + udpdnsServerApi + '\'' +
                ", HTTPDNS_LOG_SAMPLE_RATE='" + httpdnsLogSampleRate + '\'' +
                ", HTTPDNS_SWITCH='" + httpdnsSwitch + '\'' +
                ", SCHEDULE_SPEED_INTERVAL='" + scheduleSpeedInterval + '\'' +
                ", SCHEDULE_LOG_INTERVAL='" + scheduleLogInterval + '\'' +
                ", SCHEDULE_TIMER_INTERVAL='" + scheduleTimerInterval + '\'' +
                ", IP_OVERDUE_DELAY='" + ipOverdueDelay + '\'' +
                ", IS_MY_HTTP_SERVER='" + isMyHttpServer + '\'' +
                ", HTTPDNS_SERVER_API=" + httpdnsServerApi +
                ", IS_DNSPOD_SERVER='" + isDnspodServer + '\'' +
                ", DNSPOD_SERVER_API='" + dnspodServerApi + '\'' +
                ", DNSPOD_ID='" + dnspodId + '\'' +
                ", DNSPOD_KEY='" + dnspodKey + '\'' +
                ", IS_SORT='" + isSort + '\'' +
                ", SPEEDTEST_PLUGIN_NUM='" + speedtestPluginNum + '\'' +
                ", PRIORITY_PLUGIN_NUM='" + priorityPluginNum + '\'' +
                ", SUCCESSNUM_PLUGIN_NUM='" + successnumPluginNum + '\'' +
                ", ERRNUM_PLUGIN_NUM='" + errnumPluginNum + '\'' +
                ", SUCCESSTIME_PLUGIN_NUM='" + successtimePluginNum + '\'' +
                ", DOMAIN_SUPPORT_LIST=" + domainSupportList +
                ", DOMAIN_DETAILS=" + domainDetails +
                ", IP_CHECK_RETRY_INTERVAL='" + ipCheckRetryInterval + '\'' +
                '}';
    }
}
