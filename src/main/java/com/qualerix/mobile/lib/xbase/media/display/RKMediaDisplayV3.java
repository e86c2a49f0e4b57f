/*
 * Issues signed POST requests for media screens (home, search, list, history, detail, detail
 * controls and a pop-up control) to the URL and domain carried by an InternalAppBean, through one
 * lazily created shared instance. Each method follows the same path. A null callback makes it log
 * and return. An empty request URL or domain makes it call onFailed with "-1". Method-specific
 * argument checks run next, then a CloudRequestHelper is built with an intent, the domain,
 * business params and common params, signed, and posted with version "3.0.0" and UI-thread
 * callbacks. Results and errors are forwarded to the caller's callback, and only getMediaListData
 * attaches a cache tag.
 */
package com.qualerix.mobile.lib.xbase.media.display;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSearchV3Data;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.httpcache.CacheBaseBean;
import com.qualerix.mobile.lib.xbase.media.callback.ICollectionCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IGetDetailControlDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaDetailDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaHomeDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaListDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaSearchDataCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * RKMediaDisplayV3
 */

public class RKMediaDisplayV3 {
    /**
     * volatile lets the unlocked first read in getInstance see the instance only after its
     * construction has finished on another thread.
     */
    private static volatile RKMediaDisplayV3 instance;
    /**
     * 搜索接口约束
     */
    private static final int MAX_SEARCH_LENGTH = 80;

    private RKMediaDisplayV3() {
    }

    /**
     * The outer check avoids taking the class lock once the instance exists. The inner check stops
     * a second thread that also saw null from creating another instance.
     */
    public static RKMediaDisplayV3 getInstance() {
        if (instance == null) {
            synchronized (RKMediaDisplayV3.class) {
                if (instance == null) {
                    instance = new RKMediaDisplayV3();
                }
            }
        }
        return instance;
    }

    /**
     * appBean's getters are called without a null check, so a null appBean throws rather than
     * reaching cb.onFailed. The request uses the fixed intent "home" with dataType as its only
     * business param.
     */
    public void getMediaHomeData(@NonNull InternalAppBean appBean, final IGetMediaHomeDataCallBack cb) {
        // With no callback there is nobody to report failure to, so the method only logs and sends
        // nothing.
        if (cb == null) {
            Logger.e("RKMediaDisplayV3 getMediaHomeData callBack is empty");
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            Logger.e("RKMediaDisplayV3 getMediaHomeData requestUrl is empty");
            cb.onFailed("-1", "getMediaHomeData requestUrl is empty");
            return;
        }

        // The URL is where the POST goes and the domain is set on the cloud request. Either one
        // being empty ends the call with onFailed "-1" before anything is built.
        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            Logger.e("RKMediaDisplayV3 getMediaHomeData requestDomain is empty");
            cb.onFailed("-1", "getMediaHomeData requestDomain is empty");
            return;
        }

        CloudRequestHelper cloudRequestHelper = new CloudRequestHelper.Builder().setIntent("home")
                .setDomain(requestDomain)
                .addBusinessParam("dataType", appBean.getDataType())
                .addCommonParams()
                .build();
        // sign() is called after all business and common params are added, so the posted JSON is
        // the signed form of the complete request.
        String json = cloudRequestHelper.sign().toJsonStr();
        HttpRequest.post()
                .url(requestUrl)
                .param("version", "3.0.0")
                .jsonStr(json)
                .callbackOnUiThread()
                .build()
                .enqueue(MediaHomeV3Data.class, new HttpCallback<MediaHomeV3Data>() {
                    @Override
                    public void onSucceed(MediaHomeV3Data response) {
                        // A successful call with no body becomes a failure, so cb.onSucceed only
                        // ever receives a non-null MediaHomeV3Data.
                        if (response == null) {
                            cb.onFailed("-1", "return data is null");
                            return;
                        }
                        cb.onSucceed(response);
                    }

                    // Errors are forwarded unchanged with the code and message given to this
                    // callback.
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        cb.onFailed(errorCode, errorMessage);
                    }
                });
    }

    /**
     * 获取媒体搜索数据
     */
    public void getMediaSearchData(String keyWord, @NonNull InternalAppBean appBean, final IGetMediaSearchDataCallBack cb) {
        if (cb == null) {
            Logger.e("RKMediaDisplayV3 getMediaSearchData callBack is empty");
            return;
        }
        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            Logger.e("RKMediaDisplayV3 getMediaSearchData requestUrl is empty");
            cb.onFailed("-1", "requestUrl is empty");
            return;
        }
        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            Logger.e("RKMediaDisplayV3 getMediaSearchData requestDomain is empty");
            cb.onFailed("-1", "requestDomain is empty");
            return;
        }
        // Unlike the URL and domain checks, a bad keyword only logs and returns, so cb receives
        // neither onSucceed nor onFailed. For example, "abc" passes, while an empty keyword or one
        // of 80 or more characters stops here.
        if (TextUtils.isEmpty(keyWord) || keyWord.length() >= MAX_SEARCH_LENGTH) {
            Logger.e("RKMediaDisplayV3 getMediaSearchData keyWord length illegal ");
            return;
        }
        // The keyword goes into the body under "keyword", next to dataType, with the fixed intent
        // "search".
        CloudRequestHelper cloudRequestHelper = new CloudRequestHelper.Builder().setIntent("search")
                .setDomain(requestDomain)
                .addBusinessParam("dataType", appBean.getDataType())
                .addBusinessParam("keyword", keyWord)
                .addCommonParams()
                .build();
        String json = cloudRequestHelper.sign().toJsonStr();
        HttpRequest.post()
                .url(requestUrl)
                .param("version", "3.0.0")
                .jsonStr(json)
                .callbackOnUiThread()
                .build()
                .enqueue(MediaSearchV3Data.class, new HttpCallback<MediaSearchV3Data>() {
                    // No null check here, so a null MediaSearchV3Data reaches cb.onSucceed as is.
                    @Override
                    public void onSucceed(MediaSearchV3Data response) {
                        cb.onSucceed(response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        cb.onFailed(errorCode, errorMessage);
                    }
                });
    }


    /**
     * 媒体列表信息获取
     *
     * @param id         列信息ID
     * @param startIndex startIndex
     * @param endIndex   endIndex
     * @param cb         cb
     */
    public void getMediaListData(String id, String intent, String extend, int startIndex, int endIndex, InternalAppBean appBean, final IGetMediaListDataCallBack cb) {
        // This request sends id, startIndex, endIndex and extend but no dataType. Its indexes go
        // out without the range check that getMediaDetailData applies.
        if (cb == null) {
            Logger.e("RKMediaDisplayV3 getMediaListData callBack is empty");
            return;
        }
        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            Logger.e("RKMediaDisplayV3 getMediaListData requestUrl is empty");
            cb.onFailed("-1", "requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            Logger.e("RKMediaDisplayV3 getMediaListData requestDomain is empty");
            cb.onFailed("-1", "requestDomain is empty");
            return;
        }

        // A null or empty intent falls back to "list". Any other value is used as given, so intent
        // "foo" is sent as "foo".
        CloudRequestHelper cloudRequestHelper = new CloudRequestHelper.Builder().setIntent(TextUtils.isEmpty(intent) ? "list" : intent)
                .setDomain(requestDomain)
                .addBusinessParam("id", id)
                .addBusinessParam("startIndex", startIndex)
                .addBusinessParam("endIndex", endIndex)
                .addBusinessParam("extend", extend)
                .addCommonParams()
                .build();
        String json = cloudRequestHelper.sign().toJsonStr();

        // The cache tag comes from a second, unsigned helper with the same intent, domain, id,
        // indexes and extend but no common params. It therefore identifies which page was asked
        // for, not the signature: pages 0–19 and 20–39 of one id get different tags. If this
        // builder's fields drift from the one above, the tag stops describing the request actually
        // sent.
        CacheBaseBean cacheBaseBean = new CacheBaseBean.Builder().isCache(true).type("media")
                .params(new CloudRequestHelper.Builder().setIntent(TextUtils.isEmpty(intent) ? "list" : intent).setDomain(requestDomain).addBusinessParam("id", id).addBusinessParam("startIndex", startIndex).addBusinessParam("endIndex", endIndex).addBusinessParam("extend", extend).build().toString())
                .build();

        HttpRequest.post()
                .url(requestUrl)
                .param("version", "3.0.0")
                .jsonStr(json)
                .requestTag(cacheBaseBean.toJsonStr())
                .callbackOnUiThread()
                .build()
                .enqueue(MediaListV3Data.class, new HttpCallback<MediaListV3Data>() {
                    @Override
                    public void onSucceed(MediaListV3Data response) {
                        // A null body becomes onFailed "-1", the same way as in the home request.
                        if (response == null) {
                            cb.onFailed("-1", "return data is null");
                            return;
                        }
                        cb.onSucceed(response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        // Errors from the request are forwarded unchanged.
                        cb.onFailed(errorCode, errorMessage);
                    }
                });
    }

    /**
     * 历史列表信息获取
     *
     * @param startIndex startIndex
     * @param endIndex   endIndex
     * @param cb         cb
     */
    public void getMediaHistoryData(int startIndex, int endIndex, InternalAppBean appBean, final IGetMediaListDataCallBack cb) {
        // History uses the fixed intent "history" with only startIndex and endIndex as business
        // params. It neither checks the indexes nor sets a cache tag, and it reports through the
        // same callback type as getMediaListData.
        if (cb == null) {
            Logger.e("RKMediaDisplayV3 getMediaHistoryData callBack is empty");
            return;
        }
        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            Logger.e("RKMediaDisplayV3 getMediaHistoryData requestUrl is empty");
            cb.onFailed("-1", "requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            Logger.e("RKMediaDisplayV3 getMediaHistoryData requestDomain is empty");
            cb.onFailed("-1", "requestDomain is empty");
            return;
        }

        CloudRequestHelper cloudRequestHelper = new CloudRequestHelper.Builder().setIntent("history")
                .setDomain(requestDomain)
                .addBusinessParam("startIndex", startIndex)
                .addBusinessParam("endIndex", endIndex)
                .addCommonParams()
                .build();
        String json = cloudRequestHelper.sign().toJsonStr();

        HttpRequest.post()
                .url(requestUrl)
                .param("version", "3.0.0")
                .jsonStr(json)
                .callbackOnUiThread()
                .build()
                .enqueue(MediaListV3Data.class, new HttpCallback<MediaListV3Data>() {
                    @Override
                    public void onSucceed(MediaListV3Data response) {
                        // A null body becomes onFailed "-1", so onSucceed only receives non-null
                        // data.
                        if (response == null) {
                            cb.onFailed("-1", "return data is null");
                            return;
                        }
                        cb.onSucceed(response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        cb.onFailed(errorCode, errorMessage);
                    }
                });
    }

    /**
     * 专辑列表信息获取
     *
     * @param id         专辑ID
     * @param startIndex startIndex
     * @param endIndex   endIndex
     * @param cb         cb
     */
    public void getMediaDetailData(String id, String intent, String extend, int startIndex, int endIndex, String order, InternalAppBean appBean, final IGetMediaDetailDataCallBack cb) {
        if (cb == null) {
            Logger.e("RKMediaDisplayV3 getMediaDetailData callBack is empty");
            return;
        }
        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            Logger.e("RKMediaDisplayV3 getMediaDetailData requestUrl is empty");
            cb.onFailed("-1", "requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            Logger.e("RKMediaDisplayV3 getMediaDetailData requestDomain is empty");
            cb.onFailed("-1", "requestDomain is empty");
            return;
        }

        // Both indexes must be non-negative, and endIndex must not be below startIndex, though
        // equal values pass. For example, 0 and 19 pass, while 5 and 3 fail and so do -1 and 10.
        if (startIndex < 0 || endIndex < 0 || endIndex < startIndex) {
            Logger.e("RKMediaDisplayV3 getMediaDetailData index is illegal startIndex=" + startIndex + " endIndex=" + endIndex);
            cb.onFailed("-1", "index is illegal");
            return;
        }

        // Business params are gathered in a HashMap and handed over through setBusinessParams.
        // HashMap accepts null values, so a null id, extend or order is still stored as an entry
        // rather than rejected here.
        Map<String, Object> params = new HashMap<>();
        params.put("dataType", appBean.getDataType());
        params.put("startIndex", startIndex);
        params.put("endIndex", endIndex);
        params.put("id", id);
        params.put("extend", extend);
        params.put("order", order);
        // A null or empty intent falls back to "detail"; otherwise the caller's intent is sent.
        CloudRequestHelper cloudRequestHelper = new CloudRequestHelper.Builder().setIntent(TextUtils.isEmpty(intent) ? "detail" : intent)
                .setDomain(requestDomain)
                .setBusinessParams(params)
                .addCommonParams()
                .build();
        String json = cloudRequestHelper.sign().toJsonStr();
        // The whole signed request JSON, including the common params, is written to the debug log.
        Logger.d("getMediaDetailData json=" + json);

        HttpRequest.post()
                .url(requestUrl)
                .param("version", "3.0.0")
                .jsonStr(json)
                .callbackOnUiThread()
                .build()
                .enqueue(MediaDetailV3Data.class, new HttpCallback<MediaDetailV3Data>() {
                    @Override
                    public void onSucceed(MediaDetailV3Data response) {
                        // A null body becomes onFailed "-1", so onSucceed only receives a non-null
                        // MediaDetailV3Data.
                        if (response == null) {
                            cb.onFailed("-1", "return data is null");
                            return;
                        }
                        cb.onSucceed(response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        cb.onFailed(errorCode, errorMessage);
                    }
                });
    }

    /**
     * 获取专辑控制栏
     */
    public void detailControls(String intent, String groupId, InternalAppBean appBean, final IGetDetailControlDataCallBack cb) {
        // Besides the URL and domain, both groupId and intent must be non-empty. There is no
        // default intent here, unlike the list and detail requests, and groupId is sent in the
        // body under the key "id".
        if (cb == null) {
            Logger.e("RKMediaDisplayV3 detailControls callBack is empty");
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            Logger.e("RKMediaDisplayV3 detailControls requestUrl is empty");
            cb.onFailed("-1", "requestUrl is empty");
            return;
        }

        String domain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(domain)) {
            Logger.e("RKMediaDisplayV3 detailControls requestDomain is empty");
            cb.onFailed("-1", "requestDomain is empty");
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            Logger.e("RKMediaDisplayV3 detailControls groupId is empty");
            cb.onFailed("-1", "groupId is empty");
            return;
        }

        if (TextUtils.isEmpty(intent)) {
            Logger.e("RKMediaDisplayV3 detailControls intent is empty");
            cb.onFailed("-1", "intent is empty");
            return;
        }

        // Only dataType and the group id are sent, with no paging parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("dataType", appBean.getDataType());
        params.put("id", groupId);
        CloudRequestHelper cloudRequestHelper = new CloudRequestHelper.Builder().setIntent(intent)
                .setDomain(domain)
                .setBusinessParams(params)
                .addCommonParams()
                .build();
        String json = cloudRequestHelper.sign().toJsonStr();
        HttpRequest.post()
                .url(requestUrl)
                .jsonStr(json)
                .param("version", "3.0.0")
                .callbackOnUiThread()
                .build()
                .enqueue(MediaControlsData.class, new HttpCallback<MediaControlsData>() {
                    // No null or emptiness check, so the response, possibly null, is forwarded as
                    // is. popControl, by contrast, filters empty controls.
                    @Override
                    public void onSucceed(MediaControlsData response) {
                        cb.onSucceed(response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        cb.onFailed(errorCode, errorMessage);
                    }
                });
    }

    /**
     * 点赞不喜欢控制栏
     *
     * @param domain    groupId
     * @param mediaType intent
     * @param id        id
     * @param cb        cb
     */
    public void popControl(String domain, String mediaType, String id, InternalAppBean appBean, final ICollectionCallBack cb) {
        // The domain argument does not set the request domain, which still comes from appBean. It
        // is sent as the "groupId" business param, and mediaType becomes the request intent.
        if (cb == null) {
            Logger.e("RKMediaDisplayV3 getPopLikeControl callBack is empty");
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            Logger.e("RKMediaDisplayV3 getPopLikeControl requestUrl is empty");
            cb.onFailed("-1", "requestUrl is empty");
            return;
        }
        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            Logger.e("RKMediaDisplayV3 getPopLikeControl requestDomain is empty");
            cb.onFailed("-1", "requestDomain is empty");
            return;
        }
        // id and mediaType are the only arguments checked. The failure message for a missing id
        // reads "mediaItemId is empty".
        if (TextUtils.isEmpty(id)) {
            Logger.e("RKMediaDisplayV3 getPopLikeControl id is empty");
            cb.onFailed("-1", "mediaItemId is empty");
            return;
        }
        if (TextUtils.isEmpty(mediaType)) {
            Logger.e("RKMediaDisplayV3 getPopLikeControl intent is empty");
            cb.onFailed("-1", "intent is empty");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("dataType", appBean.getDataType());
        params.put("id", id);
        // domain is not validated, so a null or empty groupId can reach the request body.
        params.put("groupId", domain);
        CloudRequestHelper cloudRequestHelper = new CloudRequestHelper.Builder().setIntent(mediaType)
                .setDomain(requestDomain)
                .setBusinessParams(params)
                .addCommonParams()
                .build();
        String json = cloudRequestHelper.sign().toJsonStr();
        HttpRequest.post()
                .url(requestUrl)
                .jsonStr(json)
                .param("version", "3.0.0")
                .callbackOnUiThread()
                .build()
                .enqueue(MediaControlsData.class, new HttpCallback<MediaControlsData>() {
                    @Override
                    public void onSucceed(MediaControlsData controlData) {
                        // A null response, or one whose getControls() CollectionUtils.isEmpty
                        // rejects, is reported as onFailed "-1" "controls empty". cb.onSucceed
                        // therefore only receives data whose controls passed that check.
                        if (controlData == null || CollectionUtils.isEmpty(controlData.getControls())) {
                            cb.onFailed("-1", "controls empty");
                        } else {
                            cb.onSucceed(controlData);
                        }

                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        // Errors from the request are forwarded unchanged.
                        cb.onFailed(errorCode, errorMessage);
                    }
                });
    }
}
