/*
 * Sends media commands to the user's current device as "forward" messages over ChannelCenter
 * instead of over HTTP. Most commands follow one path. checkParams first checks the app bean and
 * the current device. buildCommonNlpParam then fills an NLP bean whose domain is the app's native
 * id and whose intent is the command name. That bean, serialized to JSON, becomes the content of a
 * ForwardMessage carrying the current user and device ids. getInitialInfo sends each configured
 * media app a service request for its play info on a thread pool, and playByRemoteV3 sends a play
 * list with a start index; no method returns a result.
 */
package com.qualerix.mobile.lib.xbase.media.control;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ForwardMessage;
import com.qualerix.mobile.lib.entity.bean.channel.NlpMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ServiceRequestBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.natives.params.PlayParams;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.RKAppServerManager;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;

import java.util.List;

public class RKMediaNativeControl {
    /**
     * Declared volatile so the double-checked locking in getInstance never exposes a partly built
     * instance to another thread.
     */
    private static volatile RKMediaNativeControl instance;

    private RKMediaNativeControl() {

    }

    /**
     * Lazily creates the single shared instance; the inner null check under the lock keeps two
     * racing callers from each building one.
     */
    public static RKMediaNativeControl getInstance() {
        if (instance == null) {
            synchronized (RKMediaNativeControl.class) {
                if (instance == null) {
                    instance = new RKMediaNativeControl();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the "dislike" intent. Like every command method here, it does nothing but log when
     * checkParams fails.
     */
    public void disLikeSong(InternalAppBean internalAppBean) {
        if (!checkParams(internalAppBean)) {
            return;
        }
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        // The native app id doubles as the NLP domain, and the command name becomes the intent.
        buildCommonNlpParam(nlpBean, internalAppBean.getNativeAppId(), "dislike");
        // The native id is used as the message app id and the cloud id as the cloud app id. The
        // content is the JSON string of the NLP bean, not the bean object.
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(internalAppBean.getNativeAppId())
                .cloudAppId(internalAppBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();

        // Published to the current device id with the string "forward" and null as the last
        // argument; the method returns nothing, so delivery is not reported to the caller.
        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);
    }

    /**
     * Media Pause
     *
     * @param internalAppBean
     */
    public void pause(InternalAppBean internalAppBean) {

        if (!checkParams(internalAppBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        // Same message as the other commands, with intent "pause"; unlike
        // RKMediaMiddlewareControl's pause, no playback offset is sent.
        buildCommonNlpParam(nlpBean, internalAppBean.getNativeAppId(), "pause");
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(internalAppBean.getNativeAppId())
                .cloudAppId(internalAppBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();

        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);


    }

    /**
     * Media play resume
     *
     * @param internalAppBean InternalAppBean
     */
    public void resume(InternalAppBean internalAppBean) {
        if (!checkParams(internalAppBean)) {
            return;
        }
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        // Intent "resume", with the same empty slots and params as pause.
        buildCommonNlpParam(nlpBean, internalAppBean.getNativeAppId(), "resume");
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(internalAppBean.getNativeAppId())
                .cloudAppId(internalAppBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();

        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);
    }


    public void playNext(InternalAppBean internalAppBean) {
        if (!checkParams(internalAppBean)) {
            return;
        }
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        // Intent "next"; no current position or item is included, so the device decides what comes
        // next.
        buildCommonNlpParam(nlpBean, internalAppBean.getNativeAppId(), "next");
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(internalAppBean.getNativeAppId())
                .cloudAppId(internalAppBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();

        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);
    }

    public void playPrevious(InternalAppBean internalAppBean) {
        if (!checkParams(internalAppBean)) {
            return;
        }
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        // Intent "previous", built exactly like playNext apart from the name.
        buildCommonNlpParam(nlpBean, internalAppBean.getNativeAppId(), "previous");
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(internalAppBean.getNativeAppId())
                .cloudAppId(internalAppBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();

        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);

    }

    public void loop(InternalAppBean internalAppBean) {
        if (!checkParams(internalAppBean)) {
            return;
        }
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        // Intent "loop"; turning looping off is a separate "cancel_loop" command, not a flag on
        // this one.
        buildCommonNlpParam(nlpBean, internalAppBean.getNativeAppId(), "loop");
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(internalAppBean.getNativeAppId())
                .cloudAppId(internalAppBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();

        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);
    }


    public void cancelLoop(InternalAppBean internalAppBean) {
        if (!checkParams(internalAppBean)) {
            return;
        }
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        // Intent "cancel_loop", the counterpart of loop.
        buildCommonNlpParam(nlpBean, internalAppBean.getNativeAppId(), "cancel_loop");
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(internalAppBean.getNativeAppId())
                .cloudAppId(internalAppBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();

        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);
    }

    /**
     * 收藏
     *
     * @param internalAppBean
     */
    public void like(InternalAppBean internalAppBean) {
        if (!checkParams(internalAppBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        // Intent "like"; the item to collect is not named in the message.
        buildCommonNlpParam(nlpBean, internalAppBean.getNativeAppId(), "like");
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(internalAppBean.getNativeAppId())
                .cloudAppId(internalAppBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();

        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);
    }

    /**
     * Cancel操作去收藏
     *
     * @param internalAppBean
     */
    public void cancelLike(InternalAppBean internalAppBean) {

        if (!checkParams(internalAppBean)) {
            return;
        }

        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        // Intent "cancel_like", the counterpart of like.
        buildCommonNlpParam(nlpBean, internalAppBean.getNativeAppId(), "cancel_like");
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(internalAppBean.getNativeAppId())
                .cloudAppId(internalAppBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();

        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);
    }


    /**
     * Requests initial play info from every media app listed in the app server config. A null or
     * empty list is logged and ignored. Each app that passes checkParams gets its own thread-pool
     * task, so requests go out in parallel and in no guaranteed order.
     */
    public void getInitialInfo() {
        Logger.i("getPlayinfo is called ..");
        List<InternalAppBean> mediaList = RKAppServerManager.appConfig().getMediaList();
        if (CollectionUtils.isEmpty(mediaList)) {
            Logger.e("getInitialInfo mediaList is empty do nothing");
            return;
        }
        for (InternalAppBean appBean : mediaList) {
            if (!checkParams(appBean)) {
                continue;
            }

            ThreadPoolHelper.getInstance().threadExecute(new Runnable() {
                @Override
                public void run() {
                    // The task captures the loop's appBean, which is a fresh variable on each
                    // iteration, so every task works on its own app.
                    getPlayInfoByAppId(appBean);
                }
            });
        }
    }

    /**
     * Package-private; asks one app for its play state with a service request rather than an NLP
     * command. It does not call checkParams, so it skips the device check. It does require a
     * non-empty rcDomain, descriptor and native app id, and otherwise logs and returns.
     */
    void getPlayInfoByAppId(InternalAppBean appBean) {
        if (appBean == null) {
            return;
        }
        String rcDomain = appBean.getRcDomain();
        if (TextUtils.isEmpty(rcDomain)) {
            Logger.e("getInitialInfo rcDomain is empty ");
            return;
        }

        String descriptor = appBean.getDescriptor();
        if (TextUtils.isEmpty(descriptor)) {
            Logger.e("getInitialInfo descriptor is empty");
            return;
        }

        if (TextUtils.isEmpty(appBean.getNativeAppId())) {
            Logger.w("RKMediaNativeControl getPlayInfoByAppId nativeAppid is null");
            return;
        }

        // The request names the rcDomain and descriptor with version "1"; it has no intent.
        ServiceRequestBean requestBean = ServiceRequestBean.builder()
                .rcDomain(rcDomain)
                .version("1")
                .descriptor(descriptor)
                .build();

        // Unlike the NLP commands, rcDomain serves as both the app id and the topic, and the
        // content is the ServiceRequestBean object itself rather than a JSON string.
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(rcDomain)
                .cloudAppId(appBean.getAppId())
                .content(requestBean)
                .topic(rcDomain)
                .build();

        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);

    }

    /**
     * Package-private; asks the device to play mediaItems starting at index. A null or empty list
     * is logged and nothing is sent. The index is not checked against the list size here.
     */
    void playByRemoteV3(InternalAppBean appBean, int index, List<MediaItem> mediaItems) {
        if (!checkParams(appBean)) {
            return;
        }

        if (CollectionUtils.isEmpty(mediaItems)) {
            Logger.e("mediaItems list is empty  send error");
            return;
        }

        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        buildCommonNlpParam(nlpBean, appBean.getNativeAppId(), "play_by_remote");
        // buildCommonNlpParam set params to an empty object; here it is replaced with the index
        // and items, versioned "3.0.0", while the bean itself keeps version "1.0".
        PlayParams params = new PlayParams<MediaItem>(index, mediaItems);
        params.setVersion("3.0.0");
        nlpBean.setParams(params);
        nlpBean.setSlots(new Object());
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .userId(RKAccountCenter.getInstance().getUserId())
                .deviceId(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .appId(appBean.getNativeAppId())
                .cloudAppId(appBean.getAppId())
                .content((Object) JSONHelper.toJson(nlpBean))
                .build();
        // The bean is serialized a second time just for this log; the published content was
        // serialized above.
        Logger.d("playByRemoteV3 =" + JSONHelper.toJson(nlpBean));
        ChannelCenter.getInstance().publish(RKDeviceCenter.getInstance().getCurrentDeviceId(),
                "forward", forwardMessage, null);
    }


    /**
     * Returns true only when the bean is non-null, its native app id is non-empty and
     * RKDeviceCenter has a current device with a non-empty id. Each failing case logs a reason and
     * yields false.
     */
    private boolean checkParams(InternalAppBean internalAppBean) {
        boolean result = false;
        if (internalAppBean == null) {
            Logger.e("The params is empty.");
        } else {

            if (TextUtils.isEmpty(internalAppBean.getNativeAppId())) {
                Logger.e("checkParams nativeAppId is empty do nothing");
                return result;
            }

            RKDevice rkDevice = RKDeviceCenter.getInstance().getCurrentDevice();
            if (rkDevice == null) {
                Logger.e("currentDevice is null !");
            } else {
                if (TextUtils.isEmpty(rkDevice.getId())) {
                    Logger.e("qualerixId is null !");
                } else {
                    result = true;
                }
            }

        }

        return result;
    }

    /**
     * Resets slots and params to fresh empty objects and sets version "1.0", the domain and the
     * intent. Callers override params afterwards where needed, as playByRemoteV3 does. A null bean
     * is only logged.
     */
    private void buildCommonNlpParam(NlpMsgBean.MessageBean.NlpBean nlpBean, String domain, String action) {
        if (nlpBean == null) {
            Logger.e("buildCommonNlpParam nlpBean is null");
            return;
        }

        nlpBean.setSlots(new Object());
        nlpBean.setParams(new Object());
        nlpBean.setVersion("1.0");
        nlpBean.setDomain(domain);
        nlpBean.setIntent(action);
    }


}
