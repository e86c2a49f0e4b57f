/*
 * Sends media playback commands and play-state queries to a cloud media-control HTTP endpoint and
 * hands the replies back asynchronously. Each public method picks an intent name and business
 * parameters, and generateRequestStr wraps them into a signed JSON body. That body is POSTed with
 * a "version" parameter of "3.0.0", and replies are delivered on the UI thread. Play, pause,
 * resume, previous and next share requestControlIntent and pass a parsed MediaWareControlData to
 * the caller's callback. The loop and playing-info requests handle their own replies and also post
 * an EventMediaV3 on the default EventBus.
 */
package com.qualerix.mobile.lib.xbase.media.control;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareControlData;
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWarePlayInfoData;
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareResponse;
import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWConstants;
import com.qualerix.mobile.lib.xbase.media.RKMediaUtil;
import com.qualerix.mobile.lib.xbase.media.callback.IMediaPlayInfoCallback;
import com.qualerix.mobile.lib.xbase.media.callback.IMediaWareControlCallback;
import com.qualerix.mobile.lib.xbase.media.helper.MediaEventHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class RKMediaMiddlewareControl {
    /**
     * Declared volatile so that the double-checked locking in getInstance hands a fully
     * constructed object to every thread.
     */
    private static volatile RKMediaMiddlewareControl instance = null;

    private RKMediaMiddlewareControl() {
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each constructing one.
     */
    public static RKMediaMiddlewareControl getInstance() {
        if (instance == null) {
            synchronized (RKMediaMiddlewareControl.class) {
                if (instance == null) {
                    instance = new RKMediaMiddlewareControl();
                }
            }
        }
        return instance;
    }


    /**
     * The play intent carries only the id of the media to start; unlike the other control intents
     * it sends no playback offset.
     */
    public void requestPlayIntent(String nativeAppId, String id, final IMediaWareControlCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        String intent = "play";
        requestControlIntent(intent, nativeAppId, params, callback);
    }

    public void requestPauseIntent(String nativeAppId, IMediaWareControlCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The offset is read from MediaEventHelper at call time, so it reflects whatever position
        // that helper last recorded, not a value kept by this class.
        params.put("offset", MediaEventHelper.getInstance().getCurrentOffset());
        String intent = "pause";
        requestControlIntent(intent, nativeAppId, params, callback);
    }

    public void requestResumeIntent(String nativeAppId, IMediaWareControlCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", MediaEventHelper.getInstance().getCurrentOffset());
        String intent = "resume";
        requestControlIntent(intent, nativeAppId, params, callback);
    }

    public void requestPlayPreviousIntent(String nativeAppId, IMediaWareControlCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", MediaEventHelper.getInstance().getCurrentOffset());
        String intent = "previous";
        requestControlIntent(intent, nativeAppId, params, callback);
    }

    public void requestPlayNextIntent(String nativeAppId, IMediaWareControlCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", MediaEventHelper.getInstance().getCurrentOffset());
        String intent = "next";
        requestControlIntent(intent, nativeAppId, params, callback);
    }

    /**
     * Shared by the five simple control intents: it builds the signed body, POSTs it and
     * translates the reply for the caller. Both outcomes reach the callback on the UI thread, and
     * a null callback is allowed because every call on it is guarded.
     */
    private void requestControlIntent(final String intent, String nativeAppId, HashMap<String, Object> params, final IMediaWareControlCallback callback) {
        PostRequest request = (PostRequest) HttpRequest.post().url(HttpGWConstants.Media_Middleware_Api.MEDIA_CONTROL);
        String requestStr = generateRequestStr(nativeAppId, params, intent);
        request.jsonStr(requestStr).param("version", "3.0.0")
                .callbackOnUiThread()
                .build()
                .enqueue(MediaWareResponse.class, new HttpCallback<MediaWareResponse>() {
                    @Override
                    public void onSucceed(MediaWareResponse response) {

                        // A null reply or an empty inner response string is reported as a failure
                        // with code "-1", so success is only ever reported for a non-empty
                        // payload.
                        if (response != null && !TextUtils.isEmpty(response.getResponse())) {
                            Logger.d("requestControlIntent " + intent + " success, response data = " + response);
                            // The payload is a JSON string nested inside the wrapper, so it is
                            // parsed a second time into MediaWareControlData.
                            MediaWareControlData data = JSONHelper.fromJson(response.getResponse(), MediaWareControlData.class);
                            if (callback != null)
                                callback.onSucceed(data);
                        } else {
                            if (callback != null)
                                callback.onFailed("-1", "response is empty");
                        }

                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Logger.d("requestControlIntent" + intent + " failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        // Transport or server errors reach the callback with the original code and
                        // message unchanged.
                        if (callback != null)
                            callback.onFailed(errorCode, errorMsg);
                    }
                });

    }

    /**
     * Requests loop mode. Unlike the other control intents, "version" "3.0.0" goes into the
     * business parameters as well as onto the request. The reply is parsed straight into
     * MediaControlsData instead of through the MediaWareResponse wrapper. The callback only ever
     * hears about failures, because a successful reply is turned into an event instead.
     */
    public void requestPlayLoopIntent(String nativeAppId, final IMediaWareControlCallback callback) {
        String intent = "loop";
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", "3.0.0");
        ((PostRequest) ((PostRequest) HttpRequest.post().url(HttpGWConstants.Media_Middleware_Api.MEDIA_CONTROL))
                .param("version", "3.0.0"))
                .jsonStr(generateRequestStr(nativeAppId, params, intent))
                .callbackOnUiThread()
                .build()
                .enqueue(MediaControlsData.class, new HttpCallback<MediaControlsData>() {
                    @Override
                    public void onSucceed(MediaControlsData data) {
                        // A null body is treated as a failure and reported with code "-1".
                        if (data == null) {
                            Logger.d("response data is empty");
                            if (callback != null)
                                callback.onFailed("-1", "response data is empty");
                            return;
                        }
                        Logger.d("requestPlayLoopIntent is success, data = " + data);
                        // The reply's from, to, app id and event are copied into an EventMediaV3
                        // stamped with version "3.0.0". Posting it on the default EventBus is the
                        // only way a successful loop request is announced.
                        EventMediaV3 eventMediaV3 = new EventMediaV3.Builder()
                                .from(data.getFrom())
                                .to(data.getTo())
                                .appid(data.getAppId())
                                .event(data.getEvent())
                                .version("3.0.0")
                                .build();
                        Logger.d("start post event =" + eventMediaV3.toString());
                        EventBus.getDefault().post(eventMediaV3);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        if (callback != null)
                            callback.onFailed(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Asks for the current playing info; no business parameters are sent, so null goes to
     * generateRequestStr.
     */
    public void requestPlayInfoIntent(final String nativeAppid, final IMediaPlayInfoCallback callback) {
        String intent = "playing_info";
        ((PostRequest) ((PostRequest) HttpRequest.post()
                .url(HttpGWConstants.Media_Middleware_Api.MEDIA_CONTROL))
                .param("version", "3.0.0"))
                .jsonStr(generateRequestStr(nativeAppid, null, intent))
                .callbackOnUiThread()
                .build()
                .enqueue(MediaWareResponse.class, new HttpCallback<MediaWareResponse>() {
                    @Override
                    public void onSucceed(MediaWareResponse response) {

                        if (response != null && !TextUtils.isEmpty(response.getResponse())) {
                            MediaWarePlayInfoData playInfoData = JSONHelper.fromJson(response.getResponse(), MediaWarePlayInfoData.class);
                            // An empty reply fails with "-1". A reply whose parsed object or data
                            // is missing still counts as success but delivers null, so callers
                            // must null-check the template.
                            if (playInfoData != null && playInfoData.getData() != null) {
                                MediaEventTemplate eventTemplate = playInfoData.getData();
                                Logger.d("requestPlayInfoIntent success" + eventTemplate.toString());
                                // The callback fires before the event mapping, so it is notified
                                // even when the mapping below fails and no event is posted.
                                if (callback != null)
                                    callback.onSucceed(eventTemplate);
                                // The mapping uses the app id passed in by the caller, not one
                                // taken from the reply; a null result is logged and ends
                                // processing without an event.
                                EventMediaV3 eventMediaV3 = RKMediaUtil.mappingPlayInfoData2Event(eventTemplate, nativeAppid);
                                if (eventMediaV3 == null) {
                                    Logger.e("requestPlayInfoIntent mapping failed ");
                                    return;
                                }

                                EventBus.getDefault().post(eventMediaV3);
                            } else {
                                if (callback != null)
                                    callback.onSucceed(null);
                            }

                        } else {
                            if (callback != null)
                                callback.onFailed("-1", "response is empty");
                        }


                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Logger.e("requestPlayInfoIntent, errorCode: " + errorCode + " ;errorMsg: " + errorMsg);
                        if (callback != null)
                            callback.onFailed(errorCode, errorMsg);
                    }
                });

    }


    /**
     * Builds the signed request body used by every request here. The native app id is sent as the
     * skill id under a fixed domain, and common media parameters are added. sign() runs on the
     * built object before it is turned into a JSON string. params may be null, as for the
     * playing-info request.
     */
    private String generateRequestStr(String skillId, HashMap<String, Object> params, String intent) {
        return new CloudRequestHelper.Builder()
                .setDomain("com.qualerix.cas.ximalaya")
                .setSkillId(skillId)
                .setIntent(intent)
                .setBusinessParams(params)
                .addMediaWareCommonParams()
                .build()
                .sign()
                .toJsonStr();
    }


}
