/*
 * Asks a remote check endpoint whether an IP is valid for a host and reports the answer as a
 * boolean. Each answer, positive or negative, goes into DNSCache's checkedIpMap and is checked
 * there first, so an IP is normally queried only once. After each new answer the whole map is
 * stored as JSON in shared preferences under "dnscache_checked_ip". The single instance comes from
 * getInstance, and checkIp is synchronized, so checks from different threads run one at a time.
 */
package com.sina.util.dnscache.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.util.dnscache.DNSCache;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class CheckIpUtil {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile CheckIpUtil instance;

    public static CheckIpUtil getInstance() {
        if (instance == null) {
            synchronized (CheckIpUtil.class) {
                if (instance == null) {
                    instance = new CheckIpUtil();
                }
            }
        }
        return instance;
    }

    private CheckIpUtil() {
    }

    /**
     * Returns false for an empty ip or host, a failed or non-successful reply, an empty body, or
     * any exception. It returns true only when the "check" field equals "true" ignoring case, for
     * example "TRUE" passes and "1" does not.
     */
    public synchronized boolean checkIp(String ip, String host, String provider) {
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(host)) {
            return false;
        }
        // A cached entry answers without any network call, so a stored negative result keeps
        // returning false here.
        CheckModel cacheCheckModel = DNSCache.getInstance().checkedIpMap.get(ip);
        if (cacheCheckModel != null) {
            return "true".equalsIgnoreCase(cacheCheckModel.check);
        }
        Map<String, String> params = new HashMap();
        params.put("ip", ip);
        params.put("domain", host);
        Map<String, String> headers = new HashMap();
        headers.put("provider", provider);
        long now = System.currentTimeMillis();
        try {
            Response response = OkHttpRequest.getInstance().execute2(DNSCache.getInstance().getCheckIpUrl(), params, headers);
            if (response != null && response.isSuccessful()) {
                String url = "";
                if (response != null && response.request() != null && response.request().url() != null) {
                    url = response.request().url().toString();
                }
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String str = response.body().string();

                    if (!TextUtils.isEmpty(str)) {
                        Gson gson = new Gson();
                        // The body must be a flat JSON object. If Gson yields null, map.get
                        // throws, and the catch turns that into false.
                        Map<String, String> map = new Gson().fromJson(str, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                        String checkResult = map.get("check");
                        String realCheck = map.get("realCheck");

                        //缓存
                        CheckModel cacheCheckModel1 = new CheckModel();
                        cacheCheckModel1.ip = ip;
                        cacheCheckModel1.check = checkResult;
                        cacheCheckModel1.realCheck = realCheck;
                        DNSCache.getInstance().checkedIpMap.put(ip, cacheCheckModel1);
                        // The whole map is re-serialized on each new answer; apply writes it to
                        // storage in the background.
                        DNSCache.getInstance().getSharedPreferences().edit().putString("dnscache_checked_ip", new Gson().toJson(DNSCache.getInstance().checkedIpMap)).apply();

                        if ("true".equalsIgnoreCase(checkResult)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A non-static inner class, so each instance is tied to a CheckIpUtil object; checkIp creates
     * it through the implicit this.
     */
    public class CheckModel {
        public String ip;
        public String check;
        public String realCheck;
    }
}
