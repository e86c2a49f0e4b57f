/*
 * Client-side manager for voiceprint accounts, held as a lazily created singleton. It caches the
 * account list and a lock flag in package-visible fields, and it sends account creation and lock
 * state to speaker devices over ChannelCenter. It also calls HTTP gateway endpoints to switch the
 * lock and to list, update and delete accounts. Each gateway call validates its input, builds a
 * JSON body with HttpGWRequest, and hands the response to a callback class that receives this
 * instance along with the caller's listener. release clears the cache and the flag.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.account.GetVoiceAccountInfoListResponse;
import com.qualerix.mobile.lib.entity.bean.account.VoiceAccountInfo;
import com.qualerix.mobile.lib.entity.bean.account.VoiceNameBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.account.callback.IDelVoiceAccountInfoCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IGetVoiceAccountInfoListCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ISwitchVoiceLockCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IUpdateVoiceNameCallback;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 声纹帮助类 SDK 内含 发起验证, 添加账号, 列表返回数据缓存, 声音首位是否开启, 更新用户信息
 */
public class VoiceAccountHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile VoiceAccountHelper mInstance;

    public static VoiceAccountHelper getInstance() {
        if (mInstance == null) {
            synchronized (VoiceAccountHelper.class) {
                if (mInstance == null) {
                    mInstance = new VoiceAccountHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 声音首位是否开启
     */
    private boolean pendingLock;

    /**
     * 缓存列表用户数据
     */
    List<VoiceAccountInfo> voiceAccountInfoList;

    /**
     * 用户id
     */
    String mUserId;


    /**
     * 返回缓存当前锁是否开关
     */
    public boolean isPendingLock() {
        // Returns the cached flag only; no request is made and the server is not consulted.
        return pendingLock;
    }

    /**
     * 描述：更新打开锁相关
     */
    public void setPendingLock(boolean pendingLock) {
        // Only updates the cache; neither devices nor the server are told.
        this.pendingLock = pendingLock;
    }

    /**
     * 描述：添加声音用户是否重名
     *
     * @param voiceName 声纹账号名字
     */
    public boolean isRepeatVoiceAccount(String voiceName) {
        // Names are compared with equals, so the match is exact and case-sensitive: with cached
        // names Dad and Mom, isRepeatVoiceAccount("mom") returns false.
        boolean containVoiceAccount = false;
        if (TextUtils.isEmpty(voiceName)) {
            containVoiceAccount = false;
        } else {
            // A null or empty cache means no duplicate can be found, so false is returned.
            if (CollectionUtils.isEmpty(voiceAccountInfoList)) {
                return containVoiceAccount;
            }
            for (VoiceAccountInfo voiceAccount : voiceAccountInfoList) {
                if (voiceName.equals(voiceAccount.getVoiceName())) {
                    containVoiceAccount = true;
                    break;
                }
            }
        }
        return containVoiceAccount;
    }

    /**
     * 描述：发送给音箱验证声音
     * 添加用户声纹
     */
    public void startVoice(VoiceAccountInfo voiceAccount, String deviceId, final IChannelPublishCallback callback) {
        // Each guard reports through callback.onFailed() without a message, so callback must be
        // non-null.
        if (voiceAccount == null) {
            Logger.e("startVoice voiceName is null");
            callback.onFailed();
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("startVoice deviceId is null ");
            callback.onFailed();
            return;
        }
        if (TextUtils.isEmpty(voiceAccount.getVoiceName())) {
            Logger.e("startVoice voiceName is null ");
            callback.onFailed();
            return;
        }
        // Only the name is sent to the device under the create_voice_account topic; no other field
        // of the account is used.
        VoiceNameBean voiceNameBean = new VoiceNameBean();
        voiceNameBean.setName(voiceAccount.getVoiceName());
        ChannelCenter.getInstance().publish(deviceId, "create_voice_account", voiceNameBean, callback);
    }

    /**
     * 描述：发送开锁通知给音箱
     */
    final void notifyDeviceLockAction(boolean openFlag) {
        // Targets come from the cached device list, so devices missing from that cache are not
        // notified.
        List<RKDevice> deviceList = RKDeviceCenter.getInstance().getCachedDeviceList();
        if (CollectionUtils.isEmpty(deviceList)) {
            return;
        }
        // One message carries the whole cached list, the user id and the switch as 1 or 0, and the
        // same message is reused for every device.
        GetVoiceAccountInfoListResponse response = GetVoiceAccountInfoListResponse.builder()
                .voiceAccountInfoList(voiceAccountInfoList)
                .lockSwitch(openFlag ? 1 : 0)
                .userId(mUserId)
                .build();

        for (RKDevice rkDevice : deviceList) {
            // Offline devices are skipped, and a null callback is passed, so delivery results are
            // not reported.
            if (rkDevice.isOnline()) {
                ChannelCenter.getInstance().publish(rkDevice.getId(), "voice_account_lock", response, null);
            }
        }
    }

    /**
     * 描述：声纹锁首位开关
     *
     * @param openFlag 开关 true:open ,false:close
     */
    public void switchVoiceLock(final boolean openFlag, final ISwitchVoiceLockCallback callback) {
        // With no callback the call does nothing, so the server state does not change.
        if (callback == null) {
            return;
        }
        // Requires a logged-in user id; otherwise the call fails with code "-1" before any request
        // is made.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            Logger.e("switchVoiceLock userId  is null");
            callback.onSwitchFailed("-1", "userId is empty");
            return;
        }

        HttpGWRequest request = HttpGWRequest.newBuilder()
                .addParam("switch", openFlag ? 1 : 0)
                .build();
        // The body holds only switch as 1 or 0. This method neither changes pendingLock nor
        // notifies devices, and openFlag is passed on to SwitchVoiceLockHttpCallback.
        final String jsonStr = request.toJson();
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getHttpGWUrl() + "/v1/voiceaccount/VoiceAccount/voiceAccountLock"))
                .jsonStr(jsonStr).build()
                .enqueue(GetVoiceAccountInfoListResponse.class, new SwitchVoiceLockHttpCallback(this, callback, openFlag));
    }


    /**
     * 描述：声纹账号的列表
     */
    public void getVoiceAccountInfoList(final IGetVoiceAccountInfoListCallback callback) {
        // A null callback returns at once without a request.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            Logger.e("startVoice userId  is null");
            callback.onGetFailed("-1", "userId is empty");
            return;
        }
        // No parameters are added to the gateway request.
        HttpGWRequest request = HttpGWRequest.newBuilder()
                .build();
        final String jsonStr = request.toJson();
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getHttpGWUrl() + "/v1/voiceaccount/VoiceAccount/getVoiceAccountInfoList"))
                .jsonStr(jsonStr).build()
                .enqueue(GetVoiceAccountInfoListResponse.class, new VoiceAccountInfoListHttpCallback(this, callback));
    }

    /**
     * 更新声音信息
     */
    public void updateVoiceInfo(final VoiceAccountInfo voiceAccountInfo, final IUpdateVoiceNameCallback callback) {
        Logger.d("updateVoiceInfo is called voiceAccountInfo =" + voiceAccountInfo);
        // Unlike the list and lock calls, the callback is not null-checked, and every failure path
        // uses it.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            Logger.e("updateVoiceInfo userId  is null");
            callback.onUpdateFailed("-1", "userId is empty");
            return;
        }
        if (voiceAccountInfo == null) {
            Logger.e("updateVoiceInfo voiceAccountInfo is null");
            callback.onUpdateFailed("-1", "voiceAccountInfo is null");
            return;
        }
        // Account id and name are required; childMode, childVoice, birthYear and gender are sent
        // as they are, without checks.
        if (TextUtils.isEmpty(voiceAccountInfo.getVoiceAccountId())
                || TextUtils.isEmpty(voiceAccountInfo.getVoiceName())) {
            Logger.e("updateVoiceInfo voiceAccountId  or voiceName is null");
            callback.onUpdateFailed("-1", "voiceAccountId or voiceName is null");
            return;
        }
        HttpGWRequest request = HttpGWRequest.newBuilder()
                .addParam("voiceAccountId", voiceAccountInfo.getVoiceAccountId())
                .addParam("voiceName", voiceAccountInfo.getVoiceName())
                .addParam("childMode", voiceAccountInfo.getChildMode())
                .addParam("childVoice", voiceAccountInfo.getChildVoice())
                .addParam("childVoice", voiceAccountInfo.getChildVoice())
                .addParam("birthYear", voiceAccountInfo.getBirthYear())
                .addParam("gender", voiceAccountInfo.getGender())
                .build();
        // The cached entry is not changed here; the info goes to UpdateVoiceNameHttpCallback along
        // with the listener.
        final String jsonStr = request.toJson();
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getHttpGWUrl() + "/v1/voiceaccount/VoiceAccount/updateVoiceName"))
                .jsonStr(jsonStr).build()
                .enqueue(HttpGWResponse.class, new UpdateVoiceNameHttpCallback(this, callback, voiceAccountInfo));
    }

    /**
     * 描述：删除声纹info
     */
    public void delVoiceAccountInfo(final String voiceAccountId, final IDelVoiceAccountInfoCallback callback) {
        Logger.d("delVoiceAccountInfo is called voiceAccountId=" + voiceAccountId);
        // Checks run in order, first the user id and then the account id, and each one fails with
        // code "-1" and no request.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            Logger.e("delVoiceAccountInfo userId  is null");
            callback.onDelFailed("-1", "userId is empty");
            return;
        }
        if (TextUtils.isEmpty(voiceAccountId)) {
            Logger.e("updateVoiceInfo voiceAccountId  is null");
            callback.onDelFailed("-1", "voiceAccountId is null");
            return;
        }
        HttpGWRequest request = HttpGWRequest.newBuilder()
                .addParam("voiceAccountId", voiceAccountId)
                .build();
        // The id is also handed to DelVoiceAccountHttpCallback; this method leaves the cache as it
        // is.
        final String jsonStr = request.toJson();
        ((PostRequest) HttpRequest.post()
                .url(RKEnvManager.app().getHttpGWUrl() + "/v1/voiceaccount/VoiceAccount/delVoiceAccountInfo"))
                .jsonStr(jsonStr).build()
                .enqueue(HttpGWResponse.class, new DelVoiceAccountHttpCallback(this, callback, voiceAccountId));

    }

    /**
     * release当前列表
     */
    void release() {
        Logger.d("VoiceAccountHelper release is called ");
        // mUserId is kept; only the cached list and the lock flag are reset.
        voiceAccountInfoList = null;
        pendingLock = false;
    }

    /**
     * 在缓存中查找相同 voiceAccountId 的 info（找到后不做修改）
     */
    void updateCacheVoiceInfo(VoiceAccountInfo voiceAccountInfo) {
        if (CollectionUtils.isNotEmpty(voiceAccountInfoList)) {
            for (VoiceAccountInfo accountInfo : voiceAccountInfoList) {
                if (voiceAccountInfo.getVoiceAccountId().equals(accountInfo.getVoiceAccountId())) {
                    break;
                }
            }
        }
    }

    /**
     * Removes every cached entry with the given id, not only the first; an empty id leaves the
     * list as it is.
     */
    void delCacheVoiceAccount(String voiceAccountId) {
        if (TextUtils.isEmpty(voiceAccountId)) {
            return;
        }
        // Removal goes through the iterator, which avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would raise.
        for (Iterator<VoiceAccountInfo> iterator = voiceAccountInfoList.iterator(); iterator.hasNext();) {
            VoiceAccountInfo value = iterator.next();
            if (voiceAccountId.equals(value.getVoiceAccountId())) {
                iterator.remove();
            }
        }
    }

    /**
     * 添加声纹账号info 数据
     */
    public void addVoiceInfo(VoiceAccountInfo voiceAccountInfo) {
        if (voiceAccountInfo == null) {
            return;
        }
        // A null or empty list is replaced by a new ArrayList before adding.
        if (CollectionUtils.isEmpty(voiceAccountInfoList)) {
            voiceAccountInfoList = new ArrayList<>();
        }
        boolean containFlag = false;
        // Duplicates are decided by voice name, not by account id: if Dad is cached, another Dad
        // with a different id is not added.
        for (VoiceAccountInfo value : voiceAccountInfoList) {
            if (voiceAccountInfo.getVoiceName().equals(value.getVoiceName())) {
                containFlag = true;
            }
        }
        if (!containFlag) {
            voiceAccountInfoList.add(voiceAccountInfo);
        }

    }
}
