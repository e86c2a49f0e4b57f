/*
 * Builds a signed request envelope. The constructor fills the identity fields from the global
 * QualerixConfig info, then adds a random nonce, session id and request id, a millisecond
 * timestamp, and an MD5 signature over masterId, deviceId, domain, intent and nonce, keyed with
 * the SDK app secret. setDomain and setIntent re-sign after each change, so sign tracks the latest
 * domain and intent. If no info has been set, the constructor returns early: every string stays
 * empty and businessParams stays null.
 */
package com.ximalaya.ting.android.net.qualerix.model;

import android.support.annotation.Keep;
import android.util.Log;

import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.ximalaya.ting.android.net.qualerix.QualerixConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import util.RokidMD5;

/**
 * object: 接口提交参数类型 喜马拉雅
 */
@Keep
public class QualerixRequestModel<T> {
    /*================= 公共请求参数字段（请求公网接口需要添加） ======================*/
    // 必要参数
    private String masterId = "";
    private String deviceId = "";
    private String domain = "";
    private String intent = "";
    private String nonce = "";
    private String sign = "";
    private String signMethod = "";

    // 可选参数
    private String sessionId = "";
    private String requestId = "";
    private String requestTimestamp = "";
    private String appId = "";
    private String appVersion = "";
    private String version = "";
    private T businessParams;

    private static final String TAG = QualerixRequestModel.class.getSimpleName();

    @Keep
    public static class BusinessParams {
        private String sourceType = "1";

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }
    }

    public QualerixRequestModel() {
        QualerixConfig.IXmInfo xmInfo = QualerixConfig.getInstance().getXmInfo();
        if (xmInfo == null) {
            Log.e(TAG, "xmInfo = null");
            return;
        }
        this.masterId = xmInfo.getMasterId();
        this.deviceId = xmInfo.getDeviceId();
        this.domain = "";
        this.intent = "";
        // The nonce must be set before calcSign on the next line because it is part of the signed
        // map; a UUID without dashes is 32 hex characters.
        this.nonce = String.valueOf(UUID.randomUUID()).replaceAll("-", "");
        this.sign = calcSign();
        this.signMethod = "MD5";
        this.sessionId = String.valueOf(UUID.randomUUID()).replaceAll("-", "");
        this.requestId = String.valueOf(UUID.randomUUID()).replaceAll("-", "");
        this.requestTimestamp = System.currentTimeMillis() + "";
        this.appId = xmInfo.getPackageName();
        this.appVersion = xmInfo.getVersionName();
        this.version = "2.0.0";

        // The cast is unchecked under erasure, so a default BusinessParams with sourceType "1" is
        // stored whatever T is, until setBusinessParams replaces it.
        this.businessParams = (T) new BusinessParams();
    }

    /**
     * If signing throws, the error is logged and an empty string is returned, so construction
     * still completes and the request carries an empty sign.
     */
    private String calcSign() {
        String sign = "";
        Map<String, String> params = new HashMap<>();
        params.put("masterId", masterId);
        params.put("deviceId", deviceId);
        params.put("domain", domain);
        params.put("intent", intent);
        params.put("nonce", nonce);
        try {
            sign = RokidMD5.sign(params, QualerixMobileSDK.getAppSecret());
        } catch (Exception e) {
            Log.e(TAG, "calcSign error : " + e);
        }
        return sign;
    }

    public void setDomain(String domain) {
        this.domain = domain;
        this.sign = calcSign();
    }

    public void setIntent(String intent) {
        this.intent = intent;
        this.sign = calcSign();
    }

    /**
     * Unlike setDomain and setIntent, this does not re-sign, because businessParams is not part of
     * the signed map.
     */
    public void setBusinessParams(T businessParams) {
        this.businessParams = businessParams;
    }
}
