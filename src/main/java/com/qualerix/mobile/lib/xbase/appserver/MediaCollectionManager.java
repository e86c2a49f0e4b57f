/*
 * A lazily created singleton that talks to the app service about media favorites. One path fetches
 * a favorite guide with a GET that carries the device id, device type id and media type as request
 * parameters. The other paths post a JSON body built by KVMapParamsUtils to /v2/media/favorite to
 * like or unlike a media item. Validation failures go straight to the caller's callback with code
 * "-1" and no request is sent. Network results come back on the UI thread through the matching
 * callback class.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;
import com.qualerix.mobile.lib.xbase.appserver.bean.MediaCollectionGuideBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetCollectCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetMediaCollectionGuideCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

public class MediaCollectionManager {
    private static volatile MediaCollectionManager instance;

    /**
     * Uses double-checked locking. The volatile field makes the unlocked first read safe, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    static MediaCollectionManager getInstance() {
        if (instance == null) {
            synchronized (MediaCollectionManager.class) {
                if (instance == null) {
                    instance = new MediaCollectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取收藏引导
     */
    private void getMediaCollectionGuide(String deviceId, String deviceTypeId, String mediaType, IGetMediaCollectionGuideCallback getMediaCollectionGuideCallback) {
        // Each required value is checked in turn, and the first empty one ends the call, so only
        // one failure is reported. For example, an empty deviceId together with an empty mediaType
        // yields only "deviceId is empty".
        if (TextUtils.isEmpty(deviceId)) {
            getMediaCollectionGuideCallback.onGetMediaCollectionGuideFailed("-1", "deviceId is empty");
            return;
        }

        if (TextUtils.isEmpty(deviceTypeId)) {
            getMediaCollectionGuideCallback.onGetMediaCollectionGuideFailed("-1", "deviceTypeId is empty");
            return;
        }

        if (TextUtils.isEmpty(mediaType)) {
            getMediaCollectionGuideCallback.onGetMediaCollectionGuideFailed("-1", "mediaType is empty");
            return;
        }

        // All three checks passed, so from here the caller's callback is called only by
        // MediaCollectionGuideCallback.
        String url = RKEnvManager.app().getAPPServiceUrl() + "/v2/guide/favorite/music";
        HttpRequest.get()
                .url(url)
                .param("deviceId", deviceId)
                .param("deviceTypeId", deviceTypeId)
                .param("mediaType", mediaType)
                .callbackOnUiThread()
                .build()
                .enqueue(MediaCollectionGuideBean.class, new MediaCollectionGuideCallback(this, getMediaCollectionGuideCallback));
    }


    /**
     * 收藏或取消收藏媒体
     */
    private void collectOrNotMedia(String deviceId, String deviceTypeId, String mediaId, String groupId, boolean isLike, String mediaType, IGetCollectCallback collectCallback) {
        // Logged before validation, so rejected calls still show their ids.
        Logger.d("collectOrNotMedia mediaId = " + mediaId + ", groupId = " + groupId + ", isLike = " + isLike);
        if (TextUtils.isEmpty(deviceId)) {
            collectCallback.onGetCollectFailed("-1", "deviceId is empty");
            return;
        }

        if (TextUtils.isEmpty(deviceTypeId)) {
            collectCallback.onGetCollectFailed("-1", "deviceTypeId is empty");
            return;
        }

        if (TextUtils.isEmpty(mediaId)) {
            collectCallback.onGetCollectFailed("-1", "mediaId is empty");
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            collectCallback.onGetCollectFailed("-1", "groupId is empty");
            return;
        }

        if (TextUtils.isEmpty(mediaType)) {
            collectCallback.onGetCollectFailed("-1", "mediaType is empty");
            return;
        }

        // The boolean maps to the intent string sent to the server: true gives "like" and false
        // gives "cancel_like".
        String intent = "cancel_like";
        if (isLike) {
            intent = "like";
        }

        // The JSON body repeats the validated values; the media id is sent under the key "id".
        String params = KVMapParamsUtils.buildKvMap()
                .addStringParams("deviceId", deviceId)
                .addStringParams("deviceTypeId", deviceTypeId)
                .addStringParams("id", mediaId)
                .addStringParams("groupId", groupId)
                .addStringParams("intent", intent)
                .addStringParams("mediaType", mediaType)
                .build();

        String url = RKEnvManager.app().getAPPServiceUrl() + "/v2/media/favorite";
        HttpRequest.post()
                .url(url)
                .jsonStr(params)
                .callbackOnUiThread()
                .build()
                .enqueue(MediaControlsData.class, new MediaCollectCallback(this, collectCallback));
    }


    /**
     * 发送收藏请求
     */
    private void postCollectRequest(String deviceId, String deviceTypeId, String mediaId, String groupId, String intent, String mediaType, IGetCollectCallback collectCallback) {
        // Sends the same body to the same endpoint as collectOrNotMedia, but takes the intent
        // string as given and checks none of its inputs, so empty values reach the request as they
        // are.
        String params = KVMapParamsUtils.buildKvMap()
                .addStringParams("deviceId", deviceId)
                .addStringParams("deviceTypeId", deviceTypeId)
                .addStringParams("id", mediaId)
                .addStringParams("groupId", groupId)
                .addStringParams("intent", intent)
                .addStringParams("mediaType", mediaType)
                .build();

        String url = RKEnvManager.app().getAPPServiceUrl() + "/v2/media/favorite";
        HttpRequest.post()
                .url(url)
                .jsonStr(params)
                .callbackOnUiThread()
                .build()
                .enqueue(MediaControlsData.class, new MediaCollectCallback(this, collectCallback));
    }
}
