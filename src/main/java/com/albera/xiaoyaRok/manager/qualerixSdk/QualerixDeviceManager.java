/*
 * Wraps the SDK's device and voice calls behind one lazily created instance, and turns SDK
 * callbacks into the app's Callback and listener interfaces. The last device list fetched by
 * getDeviceList is kept in devices. updateDeviceOnline and unbindDevice edit that same list in
 * place, so they only have an effect after a fetch has succeeded. ASR corrections learned from
 * create, update and find replies are kept in correctionMap, which getAsrCorrectedText reads
 * before it asks the SDK. Calls aimed at the current device first check the SDK's current device
 * and report a failure when none is set.
 */
package com.albera.xiaoyaRok.manager.qualerixSdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualerix.mobile.home.lib.callback.IGetAsrErrorCallback;
import com.qualerix.mobile.home.lib.callback.IGetAsrErrorManageCallback;
import com.qualerix.mobile.home.lib.callback.IGetCardsCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceNightMode;
import com.qualerix.mobile.lib.xbase.device.callback.IPingDeviceCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUnbindDeviceCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateLocationCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateNickNameCallback;
import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.qualerix.mobile.sdk.callback.SDKGetDeviceListCallback;
import com.qualerix.mobile.sdk.callback.SDKServiceInfoCallback;
import com.ximalaya.ting.android.net.rx.Composers;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Singleton wrapper around the QualerixMobileSDK device and vui calls. It keeps the last fetched
 * device list and a cache of ASR corrections keyed by origin text.
 */
public class QualerixDeviceManager implements IQualerixSDKDevice {
    private static final String TAG = QualerixDeviceManager.class.getSimpleName();
    private static final String NO_DEVICE = "no current device";
    /**
     * Null until a fetch returns a non-empty list. Each later non-empty fetch replaces the
     * reference, while an empty reply leaves the previous list in place.
     */
    private List<SDKDevice> devices;
    /**
     * Maps origin text to target text. An entry is added or overwritten only when both texts are
     * non-null, and nothing in this class removes entries.
     */
    private Map<String, String> correctionMap = new HashMap<>();
    /**
     * Used by pingDevice to hand its results to the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Up to five threads. Only getDeviceList uses it, to start the device list request off the
     * calling thread.
     */
    private Executor executor = Executors.newFixedThreadPool(5);


    private QualerixDeviceManager() {

    }

    /**
     * The nested holder class is loaded on the first getInstance call, so the class loader creates
     * the instance once and lazily.
     */
    private static class SingletonHolder {
        private static final QualerixDeviceManager INSTANCE = new QualerixDeviceManager();
    }

    public static QualerixDeviceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //收到sdk 设备状态改变回调之后，需要手动改变设备在线状态
    public void updateDeviceOnline(String deviceId, boolean isOnline) {
        // Each cached device with the given id gets the literal "online" or "offline" state.
        // Separately, whenever a cached device shares the id of the SDK's current device, that
        // cached object is set as current again, so the current device carries the edited state.
        // Example: with current device A, the event (A, false) marks A offline and then re-sets A
        // as current.
        if (devices != null && devices.size() > 0) {
            for (SDKDevice device : devices) {
                if (device.getDeviceId().equals(deviceId)) {
                    device.setState(isOnline ? "online" : "offline");
                }
                if (hasCurrentDevice() && QualerixMobileSDK.device.getCurrentDevice().getDeviceId().equals(device.getDeviceId())) {
                    QualerixMobileSDK.device.setCurrentDevice(device);
                }
            }
        }

    }

    public void getDeviceList(OnDeviceInfoGotListener listener) {
        // The SDK callback runs on whatever thread the SDK uses; the listener calls below are not
        // posted to the main thread.
        executor.execute(() -> QualerixMobileSDK.device.getDeviceList(new SDKGetDeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<SDKDevice> deviceList) {
                // A null or empty list is reported to the listener as null and leaves the cached
                // list untouched.
                if (CollectionUtils.isEmpty(deviceList)) {
                    listener.onDeviceListGot(null);
                } else {
                    devices = deviceList;
                    if (devices.size() > 0 && listener != null) {
                        listener.onDeviceListGot(devices);
                    }
                    LogUtil.d(TAG, "onGetDeviceListSucceed device size=" + deviceList.size());
                }
            }

            @Override
            public void onGetDeviceListFailed(String errorCode, String errorMsg) {
                LogUtil.d(TAG, "onGetDeviceListFailed errorCode=" + errorCode + ", errorMsg = " + errorMsg);
                // Only this exact message is treated as "no devices" and reported as a null list;
                // every other failure goes to onDeviceListEmpty.
                if (errorMsg != null && errorMsg.equals("device list is empty")) {
                    listener.onDeviceListGot(null);
                } else {
                    listener.onDeviceListEmpty();
                }
            }
        }));
    }

    public void getDeviceLocation(String deviceId, Callback<RKDeviceLocation> callback) {
        // Answers from the location already stored on the SDK's current device, without a request.
        // With no current device or no stored location it fails with "empty data".
        SDKDevice currentDevice = getCurrentDevice();
        if (currentDevice != null && currentDevice.getLocation() != null) {
            callback.onSuccess(currentDevice.getLocation());
        } else {
            callback.onFailed("empty data");
        }
    }

    public void updateLocation(String deviceId, String province, String city, String region, Callback callback) {
        // The country is always this fixed literal; only province, city and district come from the
        // arguments. The location in the SDK reply, not the one built here, is passed to
        // onSuccess.
        RKDeviceLocation location = RKDeviceLocation.newBuilder().country("中国")
                .province(province)
                .city(city)
                .district(region).build();

        QualerixMobileSDK.device.updateLocation(deviceId, location, new IUpdateLocationCallback() {
            @Override
            public void onUpdateLocationSucceed(RKDeviceLocation newDeviceLocation) {
                LogUtil.d(TAG, "onUpdateLocationSuccess location=" + newDeviceLocation.toString());
                callback.onSuccess(newDeviceLocation);
            }

            @Override
            public void onUpdateLocationFailed(String errorCode, String errorMsg) {
                LogUtil.e(TAG, "onUpdateLocationFailed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                callback.onFailed(errorMsg);

            }
        });

    }

    public void updateNickName(String deviceId, String nickName, Callback callback) {
        QualerixMobileSDK.device.updateNick(deviceId, nickName, new IUpdateNickNameCallback() {
            @Override
            public void onUpdateNickNameSucceed(String newNickName) {
                LogUtil.d("updateNick", "onUpdateNickNameSucceed nickName=" + newNickName);
                callback.onSuccess(newNickName);
            }

            @Override
            public void onUpdateNickNameFailed(String errorCode, String errorMsg) {
                LogUtil.e("updateNick", "onUpdateNickNameFailed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                callback.onFailed(errorMsg);
            }
        });
    }

    public void getVersionInfo(String deviceId, QualerixEventHandler.QualerixEventCallBack qualerixVersionListener, IChannelPublishCallback callback) {
        // The listener is stored before the request goes out, because the version reply comes back
        // later as an EventDeviceSysUpdate that QualerixEventHandler hands to this single
        // listener. A second call replaces the first listener.
        QualerixEventHandler.getInstance().setVersionCallback(qualerixVersionListener);
        QualerixMobileSDK.device.getVersionInfo(deviceId, callback);
    }

    public void startSystemUpdate(String deviceId, IChannelPublishCallback callback) {
        QualerixMobileSDK.device.startSystemUpdate(deviceId, callback);
    }

    public void unbindDevice(String deviceId, Callback callback) {
        QualerixMobileSDK.device.unbindDevice(deviceId, new IUnbindDeviceCallback() {
            @Override
            public void onUnbindDeviceSucceed() {
                LogUtil.d("unbinderDevice", "onUnbinderDeviceSuccess qualerixId=");
                // Drops only the first cached entry with this id (none before a list was fetched),
                // before success is reported.
                for (Iterator<SDKDevice> deviceIterator = devices != null ? devices.iterator() : Collections.<SDKDevice>emptyIterator(); deviceIterator.hasNext(); ) {
                    if (TextUtils.equals(deviceIterator.next().getDeviceId(), deviceId)) {
                        deviceIterator.remove();
                        break;
                    }
                }
                callback.onSuccess(null);
            }

            @Override
            public void onUnbindDeviceFailed(String errorCode, String errorMsg) {
                LogUtil.d("unbinderDevice", "onUnbinderDeviceFailed errorCode=" + errorCode
                        + " errorMsg=" + errorMsg
                        + " qualerixId=");
                callback.onFailed(errorMsg);
            }
        });
    }

    public void setCurrentDeviceWithNick(SDKDevice device) {
        // Example: for id "X12A07" with nick "A07", the nick becomes the type prefix followed by
        // "A07". The passed device object itself is changed. A null device clears the SDK's current
        // device, and an id shorter than three characters skips the rename but the device is still
        // set.
        String currentDeviceId = device == null ? null : device.getDeviceId();
        // 昵称等于设备id后三位时，在前面加上设备类型名
        if (currentDeviceId != null && currentDeviceId.length() >= 3) {
            if (currentDeviceId.substring(currentDeviceId.length() - 3, currentDeviceId.length())
                    .equals(device.getDeviceNick())) {
                StringBuilder deviceName = new StringBuilder(device.getDeviceNick());
                // The prefix comes from DeviceManager for the device's type id and is placed in
                // front of the existing nick.
                deviceName.insert(0, DeviceManager.getInstance().getDeviceNamePrefix(device.getDevice_type_id()));
                device.setDeviceNick(deviceName.toString());
            }
        }

        QualerixMobileSDK.device.setCurrentDevice(device);
    }

    /**
     * Receives the result of getDeviceList: a non-empty list, null when the SDK reports no
     * devices, or onDeviceListEmpty for any other failure.
     */
    public interface OnDeviceInfoGotListener {
        void onDeviceListGot(List<SDKDevice> devices);

        void onDeviceListEmpty();
    }

    public interface CardListCallback<T> {
        void onCardsGot(T data, boolean hasMore);

        void onCardsFailed(String errorCode, String errorMsg);
    }

    /**
     * start and end go to the SDK unchanged, and the SDK's has-more flag is forwarded together
     * with the converted list.
     */
    public void getCardList(int start, int end, CardListCallback callback) {
        QualerixMobileSDK.vui.getCardList(start, end, new IGetCardsCallback() {
            @Override
            public void onGetCardsSucceed(List<CardMsgBean> cardMsgBeans, boolean b) {
                // The conversion runs inside an Observable composed with the default composer. Any
                // exception it throws reaches onCardsFailed with code "-1".
                Observable.create((ObservableOnSubscribe<List<ChatBean>>) emitter -> {
                    List<ChatBean> chatBeans = new ArrayList<>();
                    for (int i = 0; i < cardMsgBeans.size(); i++) {
                        ChatBean bean = null;
                        try {
                            // Each card's message text is JSON for a ChatBean. A malformed text is
                            // logged and skipped instead of failing the whole page.
                            bean = new Gson().fromJson(cardMsgBeans.get(i).getMsgTxt(), ChatBean.class);
                        } catch (JsonSyntaxException e) {
                            LogUtil.e(TAG, "getCardList json 格式错误, ChatBean 反序列化失败");
                        }
                        // Cards whose JSON lacks a type or a template are dropped too. Example:
                        // three cards, one malformed and one without a template, give a list of
                        // one bean.
                        if (bean != null
                        && bean.getType() != null
                        && bean.getTemplate() != null){
                            // The card's database id is narrowed to int with intValue, and its
                            // message stamp becomes a Date.
                            bean.setCardId(cardMsgBeans.get(i).getDbId().intValue());
                            bean.setTimeStamp(new Date(cardMsgBeans.get(i).getMsgStamp()));

                            chatBeans.add(bean);
                        }

                    }

                    emitter.onNext(chatBeans);

                }).compose(Composers.useDefault())
                        .subscribe((chatBeans) -> callback.onCardsGot(chatBeans, b),
                                throwable -> callback.onCardsFailed("-1", throwable.getMessage()));
            }

            @Override
            public void onGetCardsFailed(String errorCode, String errorMsg) {
                callback.onCardsFailed(errorCode, errorMsg);
            }
        });
    }

    public void createAsrCorrect(String originText, String targetText, Callback callback) {
        QualerixMobileSDK.vui.asrCorrectCreate(originText, targetText, new IGetAsrErrorCallback() {
            @Override
            public void onGetAsrErrorSucceed(AsrErrorCorrectBean asrErrorCorrectBean) {
                // Success is reported before the reply is cached, so a getAsrCorrectedText call
                // made from inside onSuccess does not yet see this entry.
                callback.onSuccess(null);
                cacheAsrCorrect(asrErrorCorrectBean);
            }

            @Override
            public void onGetAsrErrorFailed(String errorCode, String errorMsg) {
                // The SDK's error code and message are dropped, and the caller gets an empty
                // message.
                callback.onFailed("");
            }
        });
    }

    public void updateAsrCorrect(long id, String originText, String targetText, Callback callback) {
        QualerixMobileSDK.vui.asrCorrectUpdate(id, originText, targetText, new IGetAsrErrorManageCallback() {
            @Override
            public void onGetAsrErrorManageListSucceed() {
                callback.onSuccess(null);
                // The update reply carries no data, so the cache entry is rebuilt from the
                // arguments; the id is not kept in it.
                AsrErrorCorrectBean correct = new AsrErrorCorrectBean();
                correct.setTargetText(targetText);
                correct.setOriginText(originText);
                cacheAsrCorrect(correct);
            }

            @Override
            public void onGetAsrErrorManageFailed(String errorCode, String errorMsg) {
                callback.onFailed(errorMsg);
            }
        });
    }

    public void findAsrCorrect(String originText, Callback<AsrErrorCorrectBean> callback) {
        QualerixMobileSDK.vui.asrCorrectFind(originText, new IGetAsrErrorCallback() {
            @Override
            public void onGetAsrErrorSucceed(AsrErrorCorrectBean asrErrorCorrectBean) {
                callback.onSuccess(asrErrorCorrectBean);
            }

            @Override
            public void onGetAsrErrorFailed(String errorCode, String errorMsg) {
                callback.onFailed(errorMsg);
            }
        });
    }

    private void cacheAsrCorrect(AsrErrorCorrectBean correctBean) {
        if (correctBean.getOriginText() != null
                && correctBean.getTargetText() != null) {
            correctionMap.put(correctBean.getOriginText(),
                    correctBean.getTargetText());
        }
    }

    public void getAsrCorrectedText(String originText, Callback<String> callback) {
        // A cached null or empty target counts as a miss and goes to the SDK. Example: after
        // createAsrCorrect("abc", "abd") succeeds, a lookup of "abc" answers "abd" from the map
        // with no request.
        if (!StringUtil.isEmpty(correctionMap.get(originText))) {
            ((Callback) callback).onSuccess(correctionMap.get(originText));
        } else {
            findAsrCorrect(originText, new Callback<AsrErrorCorrectBean>() {
                @Override
                public void onSuccess(AsrErrorCorrectBean asrErrorCorrectBean) {
                    // A successful find with no bean gives a null text and caches nothing.
                    if (asrErrorCorrectBean == null) {
                        ((Callback) callback).onSuccess(null);
                        return;
                    }
                    ((Callback) callback).onSuccess(asrErrorCorrectBean.getTargetText());
                    cacheAsrCorrect(asrErrorCorrectBean);
                }

                @Override
                public void onFailed(String error) {
                    LogUtil.e(TAG, "errorMsg:" + error);
                    // The underlying error is only logged; the caller gets an empty message.
                    callback.onFailed("");
                }
            });
        }
    }

    public void resetDevice(String qualerixId, IChannelPublishCallback callback) {
        QualerixMobileSDK.device.resetDevice(qualerixId, callback);
    }

    public SDKDevice getCurrentDevice() {
        return QualerixMobileSDK.device.getCurrentDevice();
    }

    public boolean hasCurrentDevice() {
        return QualerixMobileSDK.device.getCurrentDevice() != null;
    }

    public void pingDevice(SDKDevice device, Callback<Boolean> callback) {
        // With no current device the callback fails at once. The same applies to night mode,
        // messages and service info below; TTS has no callback and just returns.
        if (getCurrentDevice() == null) {
            callback.onFailed(NO_DEVICE);
            return;
        }
        // The check above is on the current device, while the ping is sent to the device passed
        // in.
        QualerixMobileSDK.device.pingDevice(device, new IPingDeviceCallback() {
            @Override
            public void onSuccess(String deviceId, boolean online) {
                LogUtil.i(TAG, "pingDevice" + deviceId + online);
                mainHandler.post(() -> {
                    // A reply for an id other than the pinged device's is turned into a failure
                    // with an empty message instead of an online state.
                    if (!device.getDeviceId().equals(deviceId)) {
                        callback.onFailed("");
                        return;
                    }
                    callback.onSuccess(online);
                });
            }

            @Override
            public void onFailed(String deviceId, String errorCode, String errorMsg) {
                LogUtil.i(TAG, "pingDevice failed" + deviceId + errorCode + errorMsg);
                mainHandler.post(() -> callback.onFailed(errorMsg));
            }
        });
    }

    public void getNightMode(IGetDeviceNightMode callback) {
        if (getCurrentDevice() == null) {
            callback.onGetDeviceNightModeFailed("", NO_DEVICE);
            return;
        }
        QualerixMobileSDK.device.getNightMode(getCurrentDevice().getDeviceId(),callback);
    }

    public void updateNightMode(IUpdateCustomInfoCallback callback,NightModeBean nightModeBean) {
        if (getCurrentDevice() == null) {
            callback.onUpdateFailed("", NO_DEVICE);
            return;
        }
        QualerixMobileSDK.device.updateNightMode(getCurrentDevice().getDeviceId(),nightModeBean,callback);
    }

    public void sendTts(String text) {
        if (getCurrentDevice() == null) return;
        // Both outcomes are ignored, so the caller never learns whether the text reached the
        // device.
        QualerixMobileSDK.vui.sendTts(getCurrentDevice().getDeviceId(), text, new IChannelPublishCallback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    public void sendMessage(String topic, String text, Callback<String> callback) {
        if (getCurrentDevice() == null) {
            // callback may be null in this method, and each outcome checks it before use.
            if (callback != null) {
                callback.onFailed(NO_DEVICE);
            }
            return;
        }
        QualerixMobileSDK.vui.sendMessage(getCurrentDevice().getDeviceId(), topic, text, new IChannelPublishCallback() {
            @Override
            public void onSucceed() {
                // Success carries an empty string. A failure has no details from the SDK and
                // reports an empty message.
                if (callback != null) {
                    ((Callback) callback).onSuccess("");
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFailed("");
                }
            }
        });
    }

    public void getServiceInfo(String serviceName, String deviceNick, Callback<String> callback) {
        if (getCurrentDevice() == null) {
            callback.onFailed(NO_DEVICE);
            return;
        }
        // The SDK's result string is passed through unchanged, while a failure forwards only the
        // error message.
        QualerixMobileSDK.device.getServiceInfo(getCurrentDevice().getDeviceId(), serviceName, deviceNick, new SDKServiceInfoCallback() {
            @Override
            public void onSuccess(String result) {
                ((Callback) callback).onSuccess(result);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callback.onFailed(errorMsg);
            }
        });
    }

}
