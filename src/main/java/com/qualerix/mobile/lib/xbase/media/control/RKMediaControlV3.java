/*
 * Sends the play, pause and resume intents of a V3 media app to the URL and domain that the app
 * bean carries. Each public method fills a parameter map for its intent. request() then adds the
 * app's dataType, builds a signed cloud request body and posts it with a version query parameter.
 * Pause and resume pass through control(), which adapts the HttpCallback answer to an
 * IControlCallBack, while play hands its HttpCallback straight to request(). One lazily created
 * instance serves all callers.
 */
package com.qualerix.mobile.lib.xbase.media.control;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.media.callback.IControlCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Media control intents of a V3 media skill, sent to the skill's own service like the V3 display
 * requests (RKMediaDisplayV3): a signed cloud request to the app's requestUrl, answered through
 * the cloud-services adapter.
 */
public class RKMediaControlV3 {
    private static volatile RKMediaControlV3 instance;

    private RKMediaControlV3() {
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static RKMediaControlV3 getInstance() {
        if (instance == null) {
            synchronized (RKMediaControlV3.class) {
                if (instance == null) {
                    instance = new RKMediaControlV3();
                }
            }
        }
        return instance;
    }

    public void pause(@NonNull InternalAppBean appBean, final IControlCallBack callBack) {
        // Starts from an empty map, so the business params that are sent hold only the dataType
        // added in request().
        control("pause", appBean, new HashMap<String, Object>(), callBack);
    }

    public void resume(@NonNull InternalAppBean appBean, final IControlCallBack callBack) {
        control("resume", appBean, new HashMap<String, Object>(), callBack);
    }

    /**
     * Plays the list from index on the current device; id is the item or album asked for.
     */
    public void playMediaV3(@NonNull InternalAppBean appBean, String groupId, String id, String extend, int index,
                            List<MediaItem> items, final HttpCallback<RCBaseBean> callback) {
        // A fresh map on each call, because request() writes dataType into it. Null groupId, id or
        // extend values go in as they are, and index is boxed.
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("id", id);
        params.put("extend", extend);
        params.put("index", index);
        params.put("items", items);
        request("play", appBean, params, callback);
    }

    /**
     * Passes both outcomes on to callBack unchanged, so control answers arrive as RCBaseBean
     * exactly as play answers do.
     */
    private void control(String intent, InternalAppBean appBean, Map<String, Object> params, final IControlCallBack callBack) {
        request(intent, appBean, params, new HttpCallback<RCBaseBean>() {
            @Override
            public void onSucceed(RCBaseBean data) {
                callBack.onSucceed(data);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callBack.onFailed(errorCode, errorMsg);
            }
        });
    }

    private void request(String intent, InternalAppBean appBean, Map<String, Object> params, HttpCallback<RCBaseBean> callback) {
        // Without both the URL and the domain nothing is sent: the callback fails at once with
        // code "-1", on the calling thread, not the UI thread.
        if (TextUtils.isEmpty(appBean.getRequestUrl()) || TextUtils.isEmpty(appBean.getRequestDomain())) {
            Logger.e("RKMediaControlV3 " + intent + " requestUrl or requestDomain is empty");
            callback.onFailed("-1", "requestUrl or requestDomain is empty");
            return;
        }
        // Added before the map reaches the builder, so the app's dataType is always among the
        // business params. It replaces any dataType the caller put in.
        params.put("dataType", appBean.getDataType());
        // sign() is called only after the business and common params are set and build() has run,
        // so it works on the complete request before it is turned into the JSON string.
        String json = new CloudRequestHelper.Builder().setIntent(intent)
                .setDomain(appBean.getRequestDomain())
                .setBusinessParams(params)
                .addCommonParams()
                .build()
                .sign()
                .toJsonStr();
        // The body goes to the app's own URL, and the answer is parsed as RCBaseBean and delivered
        // on the UI thread.
        HttpRequest.post()
                .url(appBean.getRequestUrl())
                .param("version", "3.0.0")
                .jsonStr(json)
                .callbackOnUiThread()
                .build()
                .enqueue(RCBaseBean.class, callback);
    }
}
