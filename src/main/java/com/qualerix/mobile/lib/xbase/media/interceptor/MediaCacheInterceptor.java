/*
 * Interceptor step that serves or stores media responses through the cache helpers of its parent
 * class. setOrGetCache inspects the request tag: only a tag whose text contains "isCache", parses
 * to a non-null CacheBaseBean, has its cache flag set and has type "media" goes to
 * dealResponseByCache; every other request passes straight down the chain. dealResponseByCache
 * returns a cached response when getCacheResponse finds one; otherwise it fetches from the network
 * and saves a successful body. If fetching throws, it tries the cache again and then sends the
 * request once more.
 */
package com.qualerix.mobile.lib.xbase.media.interceptor;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.httpcache.CacheBaseBean;
import com.qualerix.mobile.lib.xbase.httpcache.CacheInterceptor;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 媒体服务的缓存拦截器   子父类一起维护管理缓存策略 参见父类
 */
public class MediaCacheInterceptor extends CacheInterceptor<CacheBaseBean> {

    public MediaCacheInterceptor(Context context) {
        super(context);
    }

    @Override
    public Response setOrGetCache(Interceptor.Chain chain) throws IOException {
        //获取请求
        Request request = chain.request();
        Response response;
        if (request.tag() == null) {
            Logger.d("request tag is empty");
            response = chain.proceed(request);
        } else {
            Logger.d("request tag = " + request.tag());
            // The substring test filters before JSON parsing; a tag that contains the word but
            // parses to null is passed through untouched.
            if (String.valueOf(request.tag()).contains("isCache")) {
                // The anonymous TypeToken subclass captures CacheBaseBean as the Type handed to
                // JSONHelper.
                Type type = new TypeToken<CacheBaseBean>() {
                }.getType();

                CacheBaseBean cacheBean = (CacheBaseBean) JSONHelper.fromJson(request.tag().toString(), type);
                if (null == cacheBean) {
                    Logger.d("this request cacheBean is null, so do nothing");
                    response = chain.proceed(request);
                } else {
                    if (!cacheBean.isCache()) {
                        Logger.d("this request's tag is not cache, so don't deal");
                        response = chain.proceed(request);
                    } else {
                        if (!"media".equals(cacheBean.getType())) {
                            Logger.d("this request's cache type is not media, so don't deal");
                            response = chain.proceed(request);
                        } else {
                            response = dealResponseByCache(chain, request, cacheBean);
                        }
                    }
                }
            } else {
                Logger.d("this request don't contains isCache, so do nothing");
                response = chain.proceed(request);
            }
        }
        return response;
    }

    private Response dealResponseByCache(Interceptor.Chain chain, Request request, CacheBaseBean cacheBean) throws IOException {
        Logger.i("\uD83D\uDC37 this request's tag is cache, so check this request's cache data \uD83D\uDC37");
        // A non-null result is returned as is, without touching the network.
        Response response = getCacheResponse(request, cacheBean.getParams());
        if (response != null) {
            //有缓存  读缓存
            Logger.i("\uD83D\uDC36 the cacheResponse is not null as well as saveTime is valid, so return cacheResponse directly \uD83D\uDC36");
        } else {
            //无缓存  第一次请求或者数据已更改需要更新
            Logger.i("\uD83D\uDC36 the cacheResponse is null, so it's the first request or the data has changed that need to update \uD83D\uDC36");
            String url = request.url().url().toString();
            String body = null;
            try {
                Response networkResponse = chain.proceed(request);
                if (networkResponse.isSuccessful()) {
                    //网络请求成功的话存储下结果
                    ResponseBody value = networkResponse.body();
                    if (value != null) {
                        // string() reads the whole body and it can be read only once, so the
                        // returned response is rebuilt from this text by getOnlineResponse instead
                        // of reusing networkResponse.
                        body = value.string();
                        Logger.d("MobileCacheInterceptor start to save the response data");
                        // The save key is the URL followed by the bean's params, so the same URL
                        // with different params is stored separately.
                        saveCacheResponse(url + cacheBean.getParams(), body);
                        Logger.i("\uD83C\uDF89\uD83C\uDF89\uD83C\uDF89--> Save Cache:" + url
                                + " :Success <--\uD83C\uDF89\uD83C\uDF89\uD83C\uDF89");
                    }
                    // A successful response without a body is passed on with empty text and
                    // nothing is saved.
                    response = getOnlineResponse(networkResponse, body == null ? "" : body);
                } else {
                    //重新请求
                    networkResponse.close();
                    // A failed status is never cached; the first response is closed to release it
                    // before the request is sent again, and that second result is returned
                    // whatever its status.
                    response = chain.proceed(request);
                }
            } catch (Exception e) {
                Logger.d("\uD83D\uDC94 MobileCacheInterceptor exception = " + e);
                e.printStackTrace();
                //网络请求异常，如果此时缓存拿到了那就使用
                response = getCacheResponse(request, cacheBean.getParams());
                if (response == null) {
                    Logger.d("\uD83D\uDC94 the request cache is null, so do nothing \uD83D\uDC94 ");
                    response = chain.proceed(request);
                } else {
                    Logger.i("\uD83D\uDC37 the request cache is not null, so return cache response \uD83D\uDC37");
                }
            }
        }
        return response;
    }
}
