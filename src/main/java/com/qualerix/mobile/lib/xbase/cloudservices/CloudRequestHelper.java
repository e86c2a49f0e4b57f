/*
 * A request is filled field by field through its Builder, given its common parameters, signed,
 * then serialized from its fields by JSONHelper. Order matters: sign() reads commonParams and
 * intent, so addCommonParams and setIntent must come before it. The device fields must be set
 * before addCommonParams, or they are filled with the current device.
 */
package com.qualerix.mobile.lib.xbase.cloudservices;

import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.MD5Utils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON body of a cloud-service call: what is asked (domain, intent, skill), for which device,
 * the business parameters, the common parameters (account, app key, time) and the sign,
 * MD5(appKey + masterId + timestamp + intent + appSecret).
 */
public class CloudRequestHelper {
    private String domain;
    private String intent;
    private String skillId;
    private String deviceId;
    private String deviceTypeId;
    private String version;
    /**
     * Starts as an empty insertion-ordered map, so addBusinessParam works without
     * setBusinessParams first and the parameters keep the order they were added in.
     */
    private Map<String, Object> businessParams = new LinkedHashMap<>();
    private Map<String, String> commonParams;
    private String sign;

    private CloudRequestHelper() {
    }

    /** Signs the request with the app's secret; needs the common parameters. */
    public CloudRequestHelper sign() {
        // Without common parameters no sign is made and the field stays as it was; calling sign()
        // before addCommonParams leaves the request unsigned.
        if (commonParams != null) {
            // The MD5 input is the plain concatenation with no separators, e.g. appKey k, masterId
            // m, timestamp 1, intent play and secret s give the input km1plays.
            sign = MD5Utils.getMD5String(commonParams.get("appKey") + commonParams.get("masterId")
                    + commonParams.get("timestamp") + intent + AppCenter.Companion.getInfo().getAppSecret());
        }
        return this;
    }

    public String toJsonStr() {
        return JSONHelper.toJson(this);
    }

    @Override
    public String toString() {
        // Returns the whole JSON body, so logging a request also prints its sign.
        return toJsonStr();
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance and build() hands it out without copying, so
         * later builder calls still change a request already built.
         */
        private final CloudRequestHelper request = new CloudRequestHelper();

        public Builder setDomain(String domain) {
            request.domain = domain;
            return this;
        }

        public Builder setIntent(String intent) {
            request.intent = intent;
            return this;
        }

        public Builder setSkillId(String skillId) {
            request.skillId = skillId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            request.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceType(String deviceTypeId) {
            request.deviceTypeId = deviceTypeId;
            return this;
        }

        public Builder setVersion(String version) {
            request.version = version;
            return this;
        }

        public Builder setBusinessParams(Map<String, ?> params) {
            // Copies the given map, so later changes to the caller's map do not reach the request;
            // it replaces any entries added before, and null resets to an empty map.
            request.businessParams = params == null ? new LinkedHashMap<>() : new LinkedHashMap<>(params);
            return this;
        }

        public Builder addBusinessParam(String key, Object value) {
            request.businessParams.put(key, value);
            return this;
        }

        /** The account, the app key and the time; the device defaults to the current one. */
        public Builder addCommonParams() {
            Map<String, String> common = new LinkedHashMap<>();
            common.put("masterId", RKAccountCenter.getInstance().getUserId());
            common.put("appKey", AppCenter.Companion.getInfo().getAppKey());
            // A fresh timestamp on every call; calling this again replaces the whole map, so a
            // sign made earlier no longer matches it.
            common.put("timestamp", String.valueOf(System.currentTimeMillis()));
            request.commonParams = common;
            // Fills the device only when none was set, so setDeviceId or setDeviceType must be
            // called first to target another device.
            if (request.deviceId == null) {
                request.deviceId = RKDeviceCenter.getInstance().getCurrentDeviceId();
            }
            if (request.deviceTypeId == null) {
                request.deviceTypeId = RKDeviceCenter.getInstance().getCurrentDeviceType();
            }
            return this;
        }

        /**
         * Both media variants do exactly what addCommonParams does and add nothing of their own.
         */
        public Builder addMediaWareCommonParams() {
            return addCommonParams();
        }

        public Builder addMediaMiddleParams() {
            return addCommonParams();
        }

        public CloudRequestHelper build() {
            return request;
        }
    }
}
