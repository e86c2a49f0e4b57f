/*
 * Handles custom wake words. checkActiveWord asks the app server whether a word is acceptable and
 * returns its pinyin through ActiveWordCallback. setVtWords and cancelVtWord publish add, update
 * or delete messages to the device over the channel in the custom_config namespace. All three
 * channel messages are built from one template holding a single vt_words entry, and both publish
 * paths first require a logged-in user and a non-empty device id.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IVtWordCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IVtWordSpellCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

public final class VtWordHelper {

    /**
     * Slots 1 to 4 take the action, the word, its pinyin and the old word, each inserted as is
     * inside quoted JSON strings.
     */
    private final static String VT_WORDS_TEMPLATE = "{ \"vt_words\": [{ \"action\": \"%1$s\"," +
            " \"txt\": \"%2$s\", \"py\": \"%3$s\", \"oldTxt\": \"%4$s\"}] }";

    final void checkActiveWord(@NonNull final String word, @NonNull final IVtWordSpellCallback callback) {
        // The word is posted as activeWord with no device id. ActiveWordCallback receives the
        // response on the UI thread.
        Logger.d("Start to check the word: " + word);
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/check_active_word")
                .param("activeWord", word)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new ActiveWordCallback(this, callback));
    }

    final void setVtWords(@NonNull String qualerixId, String txt, String oldText, String py, final IVtWordCallback callback) {
        // A missing user id is reported through the callback with code "-1".
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            Logger.e("The parameter is empty, so do nothing.");
            callback.onFailed("-1", "The parameter is empty, so do nothing.");
            return;
        }

        // An empty qualerixId returns here without invoking the callback, unlike a missing user id.
        if (TextUtils.isEmpty(qualerixId)) return;
        Logger.d("Start to set the vtWords for RC.");

        ChannelPublishBean.Builder channelPublishBeanBuilder = ChannelPublishBean.builder()
                .deviceId(qualerixId)
                .namespace("custom_config");
        // An empty oldText makes this an "add" with an empty oldTxt; otherwise it is an "update".
        // For example, txt "hi" with oldText "hey" publishes action update with oldTxt "hey".
        if (TextUtils.isEmpty(oldText)) {
            channelPublishBeanBuilder.content(String.format(VT_WORDS_TEMPLATE, "add", txt, py, ""));
        } else {
            channelPublishBeanBuilder.content(String.format(VT_WORDS_TEMPLATE, "update", txt, py, oldText));
        }

        // VtWordPublishCallback is given txt, the word just published, together with the caller's
        // callback.
        ChannelCenter.getInstance().publish(channelPublishBeanBuilder.build(),
                new VtWordPublishCallback(this, callback, txt));
    }

    /**
     * The callback may be null; it is checked before use on the failure path.
     */
    static void cancelVtWord(@NonNull String qualerixId, @NonNull String word, @NonNull String pinyinList,
                             IChannelPublishCallback callback) {
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())
                || TextUtils.isEmpty(qualerixId)) {
            Logger.e("The parameter is empty, so do nothing.");
            if (callback != null) callback.onFailed();
            return;
        }

        Logger.d("Start to cancel the vt word.");
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(qualerixId)
                .namespace("custom_config")
                .content(String.format(VT_WORDS_TEMPLATE, "delete", word, pinyinList, ""))
                .build();
        // The same callback, possibly null, is handed to the channel publish.
        ChannelCenter.getInstance().publish(channelPublishBean, callback);
    }
}
