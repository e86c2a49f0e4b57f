/*
 * Built only through the Builder. accessKey, companyUserId and token are set first, then sign
 * stamps the time and computes the signature from them, then build returns the bean. The order
 * matters because sign reads the fields at the moment it runs: a field set afterwards is not in
 * the signature.
 */
package com.qualerix.mobile.lib.entity.bean.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.MD5Utils;

/**
 * The company (third-party) login: access key, the company's user id and token, a timestamp
 * (epoch ms) and the sign, MD5(appKey + accessKey + companyUserId + token + timestamp + appSecret).
 */
public class ThirdLoginBean {
    private String accessKey;
    private String companyUserId;
    private String token;
    private String timestamp;
    private String sign;

    /**
     * Private, so beans come only from newBuilder.
     */
    private ThirdLoginBean() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** As its callers read it: true when every field is present, i.e. the bean can be sent. */
    public boolean invalid() {
        // True only when all five fields are non-empty. A bean whose sign call had an empty appKey
        // or appSecret, or where sign was never called, gives false.
        return !TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(companyUserId) && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(sign);
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getCompanyUserId() {
        return companyUserId;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public static final class Builder {
        private final ThirdLoginBean bean = new ThirdLoginBean();

        public Builder accessKey(String accessKey) {
            bean.accessKey = accessKey;
            return this;
        }

        public Builder companyUserId(String companyUserId) {
            bean.companyUserId = companyUserId;
            return this;
        }

        public Builder token(String token) {
            bean.token = token;
            return this;
        }

        /** Stamps the bean with the current time and signs it; missing keys leave it unsigned. */
        public Builder sign(String appKey, String appSecret) {
            // The timestamp is set even when signing is skipped below.
            bean.timestamp = String.valueOf(System.currentTimeMillis());
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                // The MD5 input is plain string concatenation, so a field that was never set adds
                // the four letters null to it.
                bean.sign = MD5Utils.getMD5String(appKey + bean.accessKey + bean.companyUserId + bean.token
                        + bean.timestamp + appSecret);
            }
            return this;
        }

        public ThirdLoginBean build() {
            return bean;
        }
    }
}
