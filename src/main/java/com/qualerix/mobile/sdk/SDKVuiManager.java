/*
 * Reads stored conversation cards from local storage and sends speech-correction requests to the
 * HTTP gateway. It also publishes text to a device through ChannelCenter. The three correction
 * calls share asrCorrect and differ only in the method path segment, the parameters and the
 * callback type wrapped by AsrCorrectCallbackAdapter.
 */
package com.qualerix.mobile.sdk;

import android.support.annotation.NonNull;

import com.qualerix.mobile.home.lib.callback.IGetAsrErrorCallback;
import com.qualerix.mobile.home.lib.callback.IGetAsrErrorManageCallback;
import com.qualerix.mobile.home.lib.callback.IGetCardsCallback;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.database.entity.CardInfo;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音交互模块: conversation cards, speech-recognition corrections and messages to a device.
 */
public final class SDKVuiManager {

    /**
     * The method name is appended to this path, so create posts to
     * ".../v1/asr/AsrErrorCorrect/create".
     */
    private static final String ASR_CORRECT_PATH = "/v1/asr/AsrErrorCorrect/";

    SDKVuiManager() {
    }

    /**
     * Reads the nearest stored cards below lastId (0 = from the newest), at most pageSize of them,
     * oldest first as a conversation shows them.
     */
    public final void getCardList(int lastId, int pageSize, @NonNull IGetCardsCallback callback) {
        // A lastId of 0 or below becomes Long.MAX_VALUE so that every stored card qualifies.
        List<CardInfo> cards = RKStorageCenter.getInstance().queryCardByLastId(lastId <= 0 ? Long.MAX_VALUE : lastId);
        // A null result, as opposed to an empty list, is reported as a failure.
        if (cards == null) {
            callback.onGetCardsFailed("-1", "no user or database");
            return;
        }
        List<CardMsgBean> result = new ArrayList<>();
        for (CardInfo card : cards) {
            // At most pageSize cards are kept; a pageSize of 0 or below returns an empty list.
            if (result.size() >= pageSize) {
                break;
            }
            CardMsgBean bean = new CardMsgBean();
            bean.setDbId(card.getId());
            bean.setMsgTxt(card.getCardJson());
            bean.setMsgStamp(card.getDate());
            // Inserting at index 0 reverses the query order. If the query yields 9, 8, 7 and
            // pageSize is 2, the result is 8, 9.
            result.add(0, bean);
        }
        // The flag is true when the query returned more cards than were kept, as in the 9, 8, 7
        // example.
        callback.onGetCardsSucceed(result, cards.size() > result.size());
    }

    public final void asrCorrectCreate(@NonNull String originText, @NonNull String targetText,
                                       @NonNull IGetAsrErrorCallback callback) {
        // create and find wrap an IGetAsrErrorCallback, so the caller receives the returned bean.
        asrCorrect("create", HttpGWRequest.newBuilder()
                .addParam("originText", originText)
                .addParam("targetText", targetText)
                .build(), new AsrCorrectCallbackAdapter(callback, null));
    }

    public final void asrCorrectUpdate(long id, @NonNull String originText, @NonNull String targetText,
                                       @NonNull IGetAsrErrorManageCallback callback) {
        // update wraps the manage callback, which hears only success or the error, not the bean.
        asrCorrect("update", HttpGWRequest.newBuilder()
                .addParam("id", id)
                .addParam("originText", originText)
                .addParam("targetText", targetText)
                .build(), new AsrCorrectCallbackAdapter(null, callback));
    }

    public final void asrCorrectFind(@NonNull String originText, @NonNull IGetAsrErrorCallback callback) {
        asrCorrect("find", HttpGWRequest.newBuilder()
                .addParam("originText", originText)
                .build(), new AsrCorrectCallbackAdapter(callback, null));
    }

    /**
     * The cast is needed because jsonStr belongs to PostRequest. The gateway request goes out as a
     * JSON body, and the answer is parsed as AsrErrorCorrectBean on the UI thread.
     */
    private void asrCorrect(String method, HttpGWRequest request, AsrCorrectCallbackAdapter adapter) {
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getHttpGWUrl() + ASR_CORRECT_PATH + method))
                .jsonStr(request.toJson())
                .callbackOnUiThread()
                .build()
                .enqueue(AsrErrorCorrectBean.class, adapter);
    }

    /**
     * Has the device say the text.
     */
    public final void sendTts(@NonNull String deviceId, @NonNull String text, IChannelPublishCallback callback) {
        // TTS is sent as a plain message on the "asr" topic.
        sendMessage(deviceId, "asr", text, callback);
    }

    /**
     * Sends a message on one of the device's channel topics.
     */
    public final void sendMessage(@NonNull String deviceId, @NonNull String topic, String text,
                                  IChannelPublishCallback callback) {
        ChannelPublishBean bean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .topic(topic)
                .text(text)
                .build();
        // The callback reports only whether the message was published, not how the device acted on
        // it.
        ChannelCenter.getInstance().publish(bean, callback);
    }
}
