/*
 * Handles the reply that lists a user's voice accounts. After checking the status block, it stores
 * the reply's user id and a filtered account list on the shared VoiceAccountHelper, then hands the
 * response to the listener. The helper's fields are overwritten on every successful reply, so
 * other helper code sees the latest list.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.account.GetVoiceAccountInfoListResponse;
import com.qualerix.mobile.lib.entity.bean.account.VoiceAccountInfo;
import com.qualerix.mobile.lib.xbase.account.callback.IGetVoiceAccountInfoListCallback;
import com.qualerix.mobile.lib.xbase.httpgw.StatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取账号列表回调
 */
final class VoiceAccountInfoListHttpCallback implements HttpCallback {

    private VoiceAccountHelper accountHelper;

    private IGetVoiceAccountInfoListCallback callback;

    VoiceAccountInfoListHttpCallback(VoiceAccountHelper accountHelper,
                                             IGetVoiceAccountInfoListCallback callback) {
        this.accountHelper = accountHelper;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        GetVoiceAccountInfoListResponse getVoiceAccountInfoListResponse = (GetVoiceAccountInfoListResponse) data;
        StatusBean statusBean = getVoiceAccountInfoListResponse.getStatus();
        // A missing or unsuccessful status leaves the helper's user id and list as they were.
        if (statusBean == null) {
            callback.onGetFailed("-1", "status null");
            return;
        }

        if (!statusBean.isSuccess()) {
            callback.onGetFailed(statusBean.getCode(), statusBean.getMsg());
            return;
        }

        Logger.d("getVoiceAccountInfoList success, data = " + getVoiceAccountInfoListResponse);

        // Set the user id
        accountHelper.mUserId = getVoiceAccountInfoListResponse.getUserId();

        List<VoiceAccountInfo> voiceAccountInfoList
                = getVoiceAccountInfoListResponse.getVoiceAccountInfo();
        // The list is replaced with a new empty one before filtering, so a reply with no accounts
        // leaves an empty list rather than stale entries.
        accountHelper.voiceAccountInfoList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(voiceAccountInfoList)) {
            //only add the valid account
            for (VoiceAccountInfo curVoiceAccountInfo : voiceAccountInfoList) {
                // Only entries whose status is the string "1" are kept. For example, of three
                // accounts with statuses "1", "0" and "1", two remain.
                if ("1".equals(curVoiceAccountInfo.getStatus())) {
                    accountHelper.voiceAccountInfoList.add(curVoiceAccountInfo);
                }
            }
            // The filtered list is written back into the response, so the listener sees the same
            // accounts as the helper. When the reply's list is null or empty, the response keeps
            // its original value.
            getVoiceAccountInfoListResponse.setVoiceAccountInfo(accountHelper.voiceAccountInfoList);
        }
        // Callback the success.
        callback.onGetSucceed(getVoiceAccountInfoListResponse);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        callback.onGetFailed(errorCode, errorMsg);
    }

}
