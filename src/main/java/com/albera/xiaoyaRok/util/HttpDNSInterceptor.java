/*
 * Acts as an OkHttp interceptor that sends a request either through resolved IP addresses or
 * through the normal domain lookup, depending on whether DNSCache is switched on and lists the
 * host. On the IP path, requestWithDnsFallback tries the first resolved address, then the original
 * URL, then backup hosts from DNSCacheConfig. It records each attempt as an event and sends the
 * events in a batch through XDCSEventUtil. On the plain path, a request that throws may be retried
 * once against the first address stored for the host in hostIps. Both paths turn a null result
 * into an IOException, so callers of the chain see an ordinary OkHttp failure.
 */
package com.albera.xiaoyaRok.util;

import android.text.TextUtils;

import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.DNSCacheConfig;
import com.sina.util.dnscache.DomainInfo;
import com.sina.util.dnscache.InterceptorRequestRetryUrlIgnoreList;
import com.sina.util.dnscache.Tools;
import com.sina.util.dnscache.dnsp.DnsConfig;
import com.sina.util.dnscache.model.DomainDetail;
import com.sina.util.dnscache.model.DomainInfoWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDNSInterceptor implements Interceptor {
    /**
     * Static and concurrent, so it is shared by every interceptor instance and thread. It maps a
     * host to a comma-separated address list of which only the first entry is used: a value "x,y"
     * retries against x.
     */
    public static ConcurrentHashMap<String, String> hostIps = new ConcurrentHashMap<String, String>();

    @Override
    public Response intercept(Chain chain) throws IOException {

        // 初始化一个需要发送的请求
        Request request = chain.request();
        // 初始化一个需要返回的响应
        Response resultResponse = null;
        HttpUrl httpUrl = request.url();
        String url = httpUrl.toString();
        // The host is used for the set lookups, for URL replacement and as the Host header on
        // retries.
        String host = httpUrl.host();

        // 是否使用httpDns

        boolean useHttpdns = true;
        // httpDns开关开 判断组名是否包含了当前host 如果不包括选择走接口回源(useOldPolicy)
        // httpDns开关关 直接选择走接口回源(useOldPolicy)
        // 元素组属性当前的集合 如果在就使用
        if (DNSCache.a().c() && DNSCache.a().d.contains(host)) {
            useHttpdns = true;
        } else {
            if (DNSCache.a().c() && !DNSCache.a().d.contains(host)) {
                // When the switch is on but the host is not listed, b(url) is still called with
                // the URL before the plain path is taken; its return value is not used here.
                DNSCache.a().b(url);
            }
            useHttpdns = false;
        }


        Throwable error = null;
        //使用httpDns的方式走这个流程
        long start = 0L;
        if (useHttpdns) {
            LogUtil.log("HttpDNSInterceptor", "useHttpDns " + url);
            resultResponse = requestWithDnsFallback(url, chain, request, host, new Throwable[]{error});
            // A null result from the fallback chain is turned into an IOException that carries the
            // URL, so the chain never returns null.
            if (resultResponse == null) {
                if (error != null) {
                    throw new IOException(error.toString() + "  URL:" + url);
                } else {
                    throw new IOException("application interceptor returned null  URL:" + url);
                }
            }
            //降级方式（直接通过域名去请求数据）
        } else {
            LogUtil.log("HttpDNSInterceptor", "useOldPolicy " + url);
            // The start time is sent in events as a timestamp string, not as a duration.
            start = System.currentTimeMillis();
            String currentUrl = url;
            boolean needReplace = false;
            try {
                Request.Builder builder = request.newBuilder();
                // The request's own URL is set again, so the first attempt goes out unchanged
                // through normal DNS.
                builder.url(httpUrl);
                resultResponse = chain.proceed(builder.build());

            } catch (Throwable e) {
                error = e;
                if (resultResponse != null) {
                    resultResponse.close();
                }
                // Any URL containing DNSCache's g() string is left out of event reporting, here
                // and throughout the class.
                if (!url.contains(DNSCache.a().g())) {
                    XDCSEventUtil.sendNormalRequestEvent(url, request.header("user-agent"), String.valueOf(start), e.toString());
                }
                // Only a thrown exception makes the request eligible for the IP retry below; an
                // unsuccessful status code alone does not.
                needReplace = true;
            }

            if (resultResponse == null || !resultResponse.isSuccessful()) {
                // A non-2xx response is reported with its status code but is not retried.
                if (resultResponse != null && !resultResponse.isSuccessful() && !url.contains(DNSCache.a().g())) {
                    XDCSEventUtil.sendNormalRequestEvent(url, request.header("user-agent"), String.valueOf(start), "response code is " + resultResponse.code());
                }
                // retry with the first known ip of the host when the request failed with an exception
                if (needReplace && DNSCache.a().c() && (resultResponse == null || !resultResponse.isSuccessful())
                        && hostIps.containsKey(host)) {
                    long sub = System.currentTimeMillis();
                    try {
                        Request.Builder builder = request.newBuilder();
                        // replaceFirst treats the host as a regular expression and swaps its first
                        // match in the URL for the first stored address. The Host header then
                        // restores the original name for the server.
                        currentUrl = url.replaceFirst(host, hostIps.get(host).split(",")[0]);
                        builder.url(currentUrl);
                        builder.header("Host", host);
                        // The retried response is returned directly, whether it succeeded or not.
                        return chain.proceed(builder.build());
                    } catch (Throwable sse) {
                        error = sse;
                        if (resultResponse != null) {
                            resultResponse.close();
                        }
                        if (!url.contains(DNSCache.a().g())) {
                            XDCSEventUtil.sendNormalRequestEvent(currentUrl, request.header("user-agent"), String.valueOf(sub), error.toString());
                        }
                        resultResponse = null;
                    }
                    if (resultResponse != null && !resultResponse.isSuccessful() && !url.contains(DNSCache.a().g())) {
                        XDCSEventUtil.sendNormalRequestEvent(currentUrl, request.header("user-agent"), String.valueOf(sub), "response code is " + resultResponse.code());
                    }
                }
                if (resultResponse == null) {
                    if (error != null) {
                        throw new IOException(error.toString() + "  URL:" + url);
                    } else {
                        throw new IOException("application interceptor returned null  URL:" + url);
                    }
                }
            }
        }
        return resultResponse;
    }


    /**
     * Runs up to three stages in order and returns the first successful response. It returns a
     * failed response earlier when the ignore list or the IP stage says not to retry. Exceptions
     * from attempts are stored in errors[0]. Every attempt adds an event to one list, and the list
     * is sent as a single batch.
     */
    private Response requestWithDnsFallback(String url, Chain chain, Request request, String host, Throwable[] errors) {
        Response resultResponse = null;

        // Besides the resolved entries, the wrapper carries a flag b. When b is true, the
        // original-URL stage runs even if backup hosts exist.
        DomainInfoWrapper domainInfoWrapper = DNSCache.a().b(url);
        DomainInfo[] domainInfos = domainInfoWrapper.a;
        long start = 0L;
        int index = 0;
        List events = new ArrayList<>();
        if (domainInfos != null && domainInfos.length != 0) {
            boolean needReplace = false;
            // DnsConfig.j only decides whether this block runs: with any positive j and at least
            // one address, exactly one attempt is made.
            int retryCount = DnsConfig.j;
            // only the first resolved address is tried
            if (0 < (domainInfos.length < DnsConfig.j ? domainInfos.length : retryCount)) {
                try {
                    start = System.currentTimeMillis();
                    index++;

                    Request.Builder builder = request.newBuilder();
                    // Entry field b is the URL to request and c is the Host value; the same pair
                    // is written into the events.
                    builder.url(domainInfos[0].b);
                    builder.header("Host", domainInfos[0].c);
                    builder.header("httpdnsType", "ip");
                    resultResponse = chain.proceed(builder.build());
                } catch (Throwable e) {
                    errors[0] = e;
                    if (resultResponse != null) {
                        resultResponse.close();
                    }
                    resultResponse = null;
                    events.add(XDCSEventUtil.createHttpDnsEvent(domainInfos[0].b, "fail", index + "", domainInfos[0].c, request.header("user-agent"), start + "", e.toString()));
                    // Records the failure time under the entry's h key in DNSCache's d() map. The
                    // same put runs again after any failed first attempt.
                    DNSCache.a().d().put(domainInfos[0].h, System.currentTimeMillis());
                }

                if (resultResponse != null && resultResponse.isSuccessful()) {
                    // Success events are sent only when an earlier failure was logged; a success
                    // on the first try sends nothing.
                    if (events.size() > 0) {
                        events.add(XDCSEventUtil.createHttpDnsEvent(domainInfos[0].b, "success", index + "", domainInfos[0].c, request.header("user-agent"), start + "", ""));
                        XDCSEventUtil.sendHttpDnsEvent(events);
                    }
                    return resultResponse;
                }
                if (resultResponse != null && !resultResponse.isSuccessful()) {
                    needReplace = true;

                    DNSCache.a().d().put(domainInfos[0].h, System.currentTimeMillis());
                    int code = resultResponse.code();
                    events.add(XDCSEventUtil.createHttpDnsEvent(domainInfos[0].b, "fail", index + "", domainInfos[0].c, request.header("user-agent"), start + "", "resultResponse code is " + code));

                    // When the ignore list matches this code and URL, the failed response goes
                    // back to the caller and no further attempts are made.
                    if (InterceptorRequestRetryUrlIgnoreList.a(code, url)) {
                        LogUtil.log("HttpDNSInterceptor", "not retry，url = " + url);
                        return resultResponse;
                    }
                }

                if (!url.contains(DNSCache.a().g())) {
                    XDCSEventUtil.sendHttpDnsEvent(events);
                }
                DNSCache.a().d().put(domainInfos[0].h, System.currentTimeMillis());
                // A non-2xx response from the IP attempt ends here and is returned. Only an
                // attempt that threw goes on to the later stages.
                if (needReplace) {
                    return resultResponse;
                }
            }
        }

        String url1 = url;
        List<String> cacheList = new ArrayList<String>();
        // Backup hosts for this host come from DNSCacheConfig.b; a(d) produces the list that both
        // stages below use.
        DomainDetail domainDetails = DNSCacheConfig.b.get(host);
        if (domainDetails != null) {
            cacheList = domainDetails.a(domainDetails.d);
        }
        // The original URL is tried when there are no backups or when the wrapper's flag is set;
        // with backups and no flag, this stage is skipped.
        if (domainDetails == null || cacheList.size() == 0 || domainInfoWrapper.b) {
            // url1 is used only as the extra field of the events built below.
            url1 = Tools.c(url);
            try {
                start = System.currentTimeMillis();
                index++;
                Request.Builder builder = request.newBuilder();
                builder.url(url);
                // The unmodified URL goes out through normal DNS resolution.
                resultResponse = chain.proceed(builder.build());
            } catch (Throwable e) {
                e.printStackTrace();
                errors[0] = e;
                if (resultResponse != null) {
                    resultResponse.close();
                }
                resultResponse = null;
                events.add(XDCSEventUtil.createHttpDnsEventWithIp(url, "fail", index + "", host, request.header("user-agent"), start + "", e.toString(), url1));
            }

            if (resultResponse != null && !resultResponse.isSuccessful()) {
                int code = resultResponse.code();
                events.add(XDCSEventUtil.createHttpDnsEventWithIp(url, "fail", index + "", host, request.header("user-agent"), start + "", "resultResponse code is " + code, url1));

                if (InterceptorRequestRetryUrlIgnoreList.a(code, url)) {
                    LogUtil.log("HttpDNSInterceptor", "not retry，url = " + url);
                    return resultResponse;
                }
            }
            // A success returns at once. A failure that is not on the ignore list falls through to
            // the backup stage.
            if (resultResponse != null && resultResponse.isSuccessful()) {
                if (events.size() > 0) {
                    events.add(XDCSEventUtil.createHttpDnsEventWithIp(url, "success", index + "", host, request.header("user-agent"), start + "", "", url1));
                    XDCSEventUtil.sendHttpDnsEvent(events);
                }
                return resultResponse;
            }
        }
        // Backup stage: each non-empty backup replaces the first match of the host in the URL, and
        // the original name is kept in the Host header. The first success is returned.
        if (domainDetails != null) {
            List<String> list = domainDetails.a(domainDetails.d);
            if (list.size() > 0) {
                int j = 0;
                while (j < list.size()) {
                    String backup = list.get(j);
                    if (!TextUtils.isEmpty(backup)) {
                        url1 = Tools.c(url);
                        String replaceUrl = url.replaceFirst(host, backup);
                        // The previous failed response is closed before each new attempt so that
                        // its connection is released.
                        if (resultResponse != null) {
                            resultResponse.close();
                            resultResponse = null;
                        }
                        try {
                            start = System.currentTimeMillis();
                            index++;
                            Request.Builder builder = request.newBuilder();
                            builder.url(replaceUrl);
                            builder.header("Host", host);
                            resultResponse = chain.proceed(builder.build());
                        } catch (Throwable e) {
                            e.printStackTrace();
                            errors[0] = e;
                            if (resultResponse != null) {
                                resultResponse.close();
                            }
                            resultResponse = null;
                            events.add(XDCSEventUtil.createHttpDnsEventWithIp(replaceUrl, "fail", index + "", host, request.header("user-agent"), start + "", e.toString(), url1));
                        }
                        if (resultResponse != null && resultResponse.isSuccessful()) {
                            if (events.size() > 0) {
                                events.add(XDCSEventUtil.createHttpDnsEventWithIp(replaceUrl, "success", index + "", host, request.header("user-agent"), start + "", "", url1));
                                XDCSEventUtil.sendHttpDnsEvent(events);
                            }
                            return resultResponse;
                        }
                        // DNSCache's a(url) is called after every backup attempt that does not
                        // succeed.
                        DNSCache.a().a(url);
                        if (resultResponse != null && !resultResponse.isSuccessful()) {
                            int code = resultResponse.code();
                            events.add(XDCSEventUtil.createHttpDnsEventWithIp(replaceUrl, "fail", index + "", host, request.header("user-agent"), start + "", "resultResponse code is " + code, url1));

                            if (InterceptorRequestRetryUrlIgnoreList.a(code, url)) {
                                LogUtil.log("HttpDNSInterceptor", "not retry，url = " + url);
                                return resultResponse;
                            }

                        }
                    }

                    // Empty backup entries are skipped without adding an attempt or an event.
                    j++;
                }
            }
        }
        // Reached only when no stage returned. The last response is returned, which may be null or
        // non-2xx.
        if ((resultResponse == null || !resultResponse.isSuccessful()) && !url.contains(DNSCache.a().g())) {
            XDCSEventUtil.sendHttpDnsEvent(events);
        }
        return resultResponse;
    }


}
