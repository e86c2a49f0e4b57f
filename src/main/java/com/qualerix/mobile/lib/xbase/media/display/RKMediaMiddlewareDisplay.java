/*
 * Sends POST requests to a media middleware gateway and hands typed results to caller callbacks.
 * The skill-list request posts a body built with intent "resource" and is parsed straight into its
 * data class. Home, list and detail requests all post to the same display endpoint with a signed
 * body from generateRequestStr, varying only the intent and business parameters. Their reply is an
 * envelope whose inner JSON string is parsed into a page-specific class, and the data goes on only
 * when that object reports success and carries data. Failures of any kind reach the caller's
 * onFailed, with code "-1" for local checks.
 */
package com.qualerix.mobile.lib.xbase.media.display;

import android.net.Uri;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareDetailData;
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareHomeData;
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareListData;
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareResponse;
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareSkillListData;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWConstants;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaHomeDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaListDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaWareDetailDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IMediaWareSkillListCallback;

import java.util.HashMap;

/**
 * Stateless apart from the singleton; each call builds its own request, so calls may overlap and
 * their callbacks arrive independently.
 */
public class RKMediaMiddlewareDisplay {

    /**
     * Volatile so a thread that skips the lock in getInstance never sees a reference to a partly
     * constructed object.
     */
    private static volatile RKMediaMiddlewareDisplay instance;

    private RKMediaMiddlewareDisplay() {
    }

    /**
     * Double-checked locking: the outer null test avoids locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static RKMediaMiddlewareDisplay getInstance(){
        if(instance == null){
            synchronized (RKMediaMiddlewareDisplay.class){
                if(instance == null){
                    instance = new RKMediaMiddlewareDisplay();
                }
            }
        }
        return instance;
    }

    /**
     * 获取技能分类列表的意图
     */
    public void requestSkillListIntent(final IMediaWareSkillListCallback callback){
        // Unlike the other requests, this body is not built by generateRequestStr, so it carries
        // no domain or skill id and is not signed.
        String requestJson = new CloudRequestHelper.Builder()
                .setIntent("resource")
                .addMediaMiddleParams()
                .build()
                .toJsonStr();

        ((PostRequest) HttpRequest.post()
                .url(HttpGWConstants.Media_Middleware_Api.GET_SKILL))
                .jsonStr(requestJson)
                .build()
                .enqueue(MediaWareSkillListData.class, new HttpCallback<MediaWareSkillListData>() {
                    @Override
                    public void onSucceed(MediaWareSkillListData response) {
                        // Success needs a status whose code is "OK" in any letter case plus
                        // non-null skill info; anything else is reported as "-1" so the caller
                        // always gets exactly one callback.
                        if (response != null && response.getStatusResponse() != null && "OK".equals(response.getStatusResponse().getCode().toUpperCase()) && response.getSkillInfo() != null) {
                            Logger.d("requestHomeIntent success, response data = " + response);
                            if (callback != null) {
                                callback.onSucceed(response.getSkillInfo());
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed("-1", "response data is invalid or failed");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Logger.d("requestHomeIntent failed, errorCode = "+errorCode+", errorMsg = "+errorMsg);
                        if (callback != null){
                            callback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * 获取首页意图
     * @param skillId 技能id
     * @param callBack 数据回调
     */
    public void requestHomeIntent(String skillId, final IGetMediaHomeDataCallBack callBack){
        // An empty or null skillId fails at once without a network call; this check calls callBack
        // directly, so callers pass a non-null callback.
        if (TextUtils.isEmpty(skillId)){
            callBack.onFailed("-1", "skillId or id is empty");
            return;
        }

        ((PostRequest) HttpRequest.post()
                .url(HttpGWConstants.Media_Middleware_Api.MEDIA_DISPLAY))
                .jsonStr(generateRequestStr(skillId, null, "home"))
                .build()
                .enqueue(MediaWareResponse.class, new HttpCallback<MediaWareResponse>() {
                    @Override
                    public void onSucceed(MediaWareResponse response) {
                        // The envelope only wraps the real payload as a string; an empty string
                        // means there is nothing to parse.
                        if (response == null || TextUtils.isEmpty(response.getResponse())){
                            if (callBack != null){
                                callBack.onFailed("-1", "response is empty");
                            }
                            return;
                        }
                        Logger.d("requestHomeIntent success, response data = " + response);
                        // The inner JSON carries its own success flag, separate from the transport
                        // result, so a delivered reply can still end in onFailed.
                        MediaWareHomeData mediaWareHomeData = JSONHelper.fromJson(response.getResponse(), MediaWareHomeData.class);
                        if (mediaWareHomeData == null || !mediaWareHomeData.isSuccess() || mediaWareHomeData.getData() == null){
                            if (callBack != null){
                                callBack.onFailed("-1", "homeData is empty or failed");
                            }
                            return;
                        }

                        if (callBack != null) {
                            callBack.onSucceed(mediaWareHomeData.getData());
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Logger.d("requestHomeIntent failed, errorCode = "+errorCode+", errorMsg = "+errorMsg);
                        if (callBack != null)
                            callBack.onFailed(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 通过分类链接中的意图请求列表，链接中没有意图时使用 list
     * @param skillId 技能id
     * @param groupId 分类id
     * @param linkUrl 分类链接，意图取自其中的 intent 参数
     * @param startIndex 起始页码
     * @param endIndex 结束页码
     * @param extend 扩展参数
     * @param callBack 数据回调
     */
    public void requestListIntentByLinkUrl(String skillId, String groupId, String linkUrl, int startIndex, int endIndex, String extend, IGetMediaListDataCallBack callBack){
        // These checks repeat those in requestListIntent but keep a bad id from reaching the link
        // parsing below.
        if (TextUtils.isEmpty(skillId)){
            callBack.onFailed("-1", "skillId is empty");
            return;
        }
        if (TextUtils.isEmpty(groupId)){
            callBack.onFailed("-1", "groupId is empty");
            return;
        }

        // Picks the intent from the link's "intent" query parameter: a link ending in
        // "?intent=rank" sends intent "rank", while a link without that parameter, or no link at
        // all, sends "list".
        if (TextUtils.isEmpty(linkUrl)){
            requestListIntent(skillId, groupId, "list", startIndex, endIndex, extend, callBack);
        }else {
            Uri uri = Uri.parse(linkUrl);
            String intent = uri.getQueryParameter("intent");
            if (TextUtils.isEmpty(intent)){
                requestListIntent(skillId, groupId, "list", startIndex, endIndex, extend, callBack);
            }else {
                requestListIntent(skillId, groupId, intent, startIndex, endIndex, extend, callBack);
            }
        }
    }

    /**
     * 通过列表意图获取列表数据
     * @param skillId 技能id
     * @param groupId 分组id
     * @param intent 意图，为空时使用 list
     * @param startIndex 起始页
     * @param endIndex 结束页
     * @param extend 扩展参数
     * @param callBack 数据回调
     */
    public void requestListIntent(String skillId, String groupId, String intent, int startIndex, int endIndex, String extend, IGetMediaListDataCallBack callBack){
        if (TextUtils.isEmpty(skillId)){
            callBack.onFailed("-1", "skillId is empty");
            return;
        }
        if (TextUtils.isEmpty(groupId)){
            callBack.onFailed("-1", "groupId is empty");
            return;
        }
        // Falling back to "list" here means callers that pass a null intent still get the default
        // list page.
        if (TextUtils.isEmpty(intent)) {
            intent = "list";
        }

        // The group id is sent under the key "id"; startIndex and endIndex are passed through
        // without range checks, unlike the detail request, and a null extend is still put in the
        // map.
        HashMap<String, Object> bjParams = new HashMap<>();
        bjParams.put("id", groupId);
        bjParams.put("startIndex", startIndex);
        bjParams.put("endIndex", endIndex);
        bjParams.put("extend", extend);
        ((PostRequest) HttpRequest.post()
                .url(HttpGWConstants.Media_Middleware_Api.MEDIA_DISPLAY))
                .jsonStr(generateRequestStr(skillId, bjParams, intent))
                .build()
                .enqueue(MediaWareResponse.class, new HttpCallback<MediaWareResponse>() {
                    @Override
                    public void onSucceed(MediaWareResponse response) {
                        // Logged before the null check, so an empty reply is logged as well.
                        Logger.d("requestListIntent success, response data = "+response);
                        if (response == null || TextUtils.isEmpty(response.getResponse())){
                            if (callBack != null){
                                callBack.onFailed("-1", "response is empty");
                            }
                            return;
                        }

                        // Same two-level check as the home request: envelope text first, then the
                        // parsed object's success flag and data.
                        MediaWareListData mediaWareListData = JSONHelper.fromJson(response.getResponse(), MediaWareListData.class);
                        if (mediaWareListData == null || !mediaWareListData.isSuccess() || mediaWareListData.getData() == null){
                            if (callBack != null){
                                callBack.onFailed("-1", "listData is empty or failed");
                            }
                            return;
                        }

                        if (callBack != null){
                            callBack.onSucceed(mediaWareListData.getData());
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Logger.d("requestListIntent failed, errorCode = "+errorCode+", errorMsg = "+errorMsg);
                        if (callBack != null)
                            callBack.onFailed(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 通过详情意图获取详情
     */
    public void requestDetailIntent(String skillId, String detailId, int startIndex, int endIndex, String order, String extend, final IGetMediaWareDetailDataCallBack callBack){
        // Rejects negative or reversed ranges before any request: 0 to 9 passes, 5 to 3 fails, and
        // 4 to 4 passes as a one-item range.
        if (startIndex < 0 || endIndex < 0 || endIndex < startIndex){
            Logger.e("RKMediaDisplayV3 getMediaDetailData index is illegal startIndex="+startIndex+" endIndex="+endIndex);
            if (callBack != null){
                callBack.onFailed("-1", "index is illegal");
            }
            return;
        }

        // Detail uses the same keys as the list request plus "order"; detailId goes under "id".
        HashMap<String,Object> businessParams = new HashMap<>();
        businessParams.put("startIndex",startIndex);
        businessParams.put("endIndex",endIndex);
        businessParams.put("id",detailId);
        businessParams.put("extend",extend);
        businessParams.put("order",order);

        ((PostRequest) ((PostRequest) HttpRequest.post()
                .url(HttpGWConstants.Media_Middleware_Api.MEDIA_DISPLAY))
                .param("version", "3.0.0"))
                .jsonStr(generateRequestStr(skillId, businessParams, "detail"))
                .callbackOnUiThread()
                .build()
                .enqueue(MediaWareResponse.class, new HttpCallback<MediaWareResponse>() {
                    @Override
                    public void onSucceed(MediaWareResponse response) {
                        if (response == null || TextUtils.isEmpty(response.getResponse())){
                            if (callBack != null){
                                callBack.onFailed("-1", "response is empty");
                            }
                            return;
                        }

                        // A parsed object that is null, not successful or without data gives one
                        // "-1" failure, so callers never receive null detail data on success.
                        MediaWareDetailData mediaWareDetailData = JSONHelper.fromJson(response.getResponse(), MediaWareDetailData.class);
                        if (mediaWareDetailData == null || !mediaWareDetailData.isSuccess() || mediaWareDetailData.getData() == null){
                            if (callBack != null){
                                callBack.onFailed("-1", "mediaWareDetailData is empty or failed");
                            }
                            return;
                        }

                        if (callBack != null) {
                            callBack.onSucceed(mediaWareDetailData.getData());
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Logger.e("RKMediaDisplayV3 getMediaDetailData errorCode=" + errorCode + " errorMsg="+errorMsg);
                        if (callBack != null){
                            callBack.onFailed(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * Builds the shared body: a fixed domain, the skill id and intent, optional business
     * parameters (null for the home request) and common media parameters. sign() runs after all
     * fields are set, so any field added after it would not be covered by the signature.
     */
    private String generateRequestStr(String skillId, HashMap<String, Object> businessParams, String intent){
        return new CloudRequestHelper.Builder()
                .setDomain("com.qualerix.cas.ximalaya")
                .setSkillId(skillId)
                .setIntent(intent)
                .setBusinessParams(businessParams)
                .addMediaWareCommonParams()
                .build()
                .sign()
                .toJsonStr();
    }
}
