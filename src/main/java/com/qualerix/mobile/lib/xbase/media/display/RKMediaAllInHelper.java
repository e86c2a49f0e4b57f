/*
 * Builds signed cloud requests for the endpoint returned by RKEnvManager.app().getAllInUrl() and
 * posts them asynchronously, with results delivered on the UI thread. getAllInHomeData takes its
 * intent from the caller and attaches a cache tag to the request. getMoreMediaList uses the fixed
 * intent "confMore" and turns an empty result into a failure. Both send configVersion "3.0.0" in
 * the body and version "3.0.0" as a request param, through one shared instance that getInstance
 * creates lazily.
 */
package com.qualerix.mobile.lib.xbase.media.display;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaAllInHomeData;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.httpcache.CacheBaseBean;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMoreMediaCallBack;

import java.util.List;

public class RKMediaAllInHelper {
    /**
     * volatile lets the unlocked read in getInstance see the object only after its construction
     * has finished on the thread that assigned it.
     */
    private static volatile RKMediaAllInHelper instance;

    private RKMediaAllInHelper() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static RKMediaAllInHelper getInstance() {
        if (instance == null) {
            synchronized (RKMediaAllInHelper.class) {
                if (instance == null) {
                    instance = new RKMediaAllInHelper();
                }
            }
        }
        return instance;
    }


    public void getAllInHomeData(String businessName, @NonNull final HttpCallback<MediaAllInHomeData> callBack) {
        CloudRequestHelper cloudRequestHelper = new CloudRequestHelper.Builder().setIntent(businessName)
                .addCommonParams()
                .addBusinessParam("configVersion", "3.0.0")
                .build();
        // sign() runs only after the builder holds the intent, common params and configVersion.
        // The signed JSON is what gets logged and posted.
        String json = cloudRequestHelper.sign().toJsonStr();
        Logger.d("RKMediaAllInHelper getAllInHomeData requestJson=" + json);

        // The cache tag comes from a separate request with intent businessName and the current
        // device id, built without common params or sign(). So it depends on businessName but not
        // on the signature.
        CacheBaseBean cacheBaseBean = new CacheBaseBean.Builder().isCache(true).type("media")
                .params(new CloudRequestHelper.Builder().setIntent(businessName).setDeviceId(RKDeviceCenter.getInstance().getCurrentDeviceId()).addBusinessParam("configVersion", "3.0.0").build().toString())
                .build();

        // The request tag carries the cache bean's JSON (isCache true, type "media"), so the cache
        // settings travel with this request alongside the signed body.
        HttpRequest.post()
                .url(RKEnvManager.app().getAllInUrl())
                .param("version", "3.0.0")
                .jsonStr(json)
                .requestTag(cacheBaseBean.toJsonStr())
                .callbackOnUiThread()
                .build()
                .enqueue(MediaAllInHomeData.class, callBack);
    }

    /**
     * The callback below is typed for List<InternalAppBean>, so the class given to enqueue names
     * the element type rather than the list.
     */
    public void getMoreMediaList(@NonNull final IGetMoreMediaCallBack back) {
        CloudRequestHelper cloudRequestHelper = new CloudRequestHelper.Builder().setIntent("confMore")
                .addCommonParams()
                .addBusinessParam("configVersion", "3.0.0")
                .build();

        String json = cloudRequestHelper.sign().toJsonStr();
        Logger.d("RKMediaAllInHelper getMoreMediaList requestJson=" + json);

        HttpRequest.post()
                .url(RKEnvManager.app().getAllInUrl())
                .param("version", "3.0.0")
                .jsonStr(json)
                .callbackOnUiThread()
                .build()
                .enqueue(InternalAppBean.class, new HttpCallback<List<InternalAppBean>>() {
                    @Override
                    public void onSucceed(List<InternalAppBean> internalAppBeans) {
                        // A list that CollectionUtils.isEmpty rejects is reported through onFailed
                        // with code "-1", so back.onSucceed is only reached with a list that
                        // passed that check.
                        if (CollectionUtils.isEmpty(internalAppBeans)) {
                            back.onFailed("-1", "get more list empty");
                        } else {
                            back.onSucceed(internalAppBeans);
                        }

                    }

                    @Override
                    public void onFailed(String code, String error) {
                        // Server or transport errors pass through with their original code and
                        // message.
                        back.onFailed(code, error);
                    }
                });
    }
}
