/*
 * Builds and sends the gateway POST requests for device default skills and for the device types a
 * skill supports. Each method serializes its parameters with HttpGWRequest into a JSON body, posts
 * it to an HttpGWConstants.Api endpoint and gives the response to an HTTP callback that converts
 * it for the caller's interface. Validation failures call back at once with code -1 and send
 * nothing. Only the supported-device-type and set-default-skill requests ask for callbacks on the
 * UI thread.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoResponse;
import com.qualerix.mobile.lib.entity.bean.device.skill.SupportDeviceTypeResponse;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDefaultSkillCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetSupportDeviceTypeCallback;
import com.qualerix.mobile.lib.xbase.device.callback.ISetDefaultSkillCallback;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWConstants;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认技能相关的http请求
 */
final class DeviceSkillRequests {

    /**
     * 通过设备类型和设备id获取默认技能
     */
    private static void getDefaultSkillByType(String deviceId, String deviceType,
                                              IGetDefaultSkillCallback callback) {
        // Device type is checked before device id, so when both are empty the caller sees only the
        // type error.
        if (TextUtils.isEmpty(deviceType)) {
            callback.onGetDefaultSkillFailed("-1", "device type empty");
            return;
        } else if (TextUtils.isEmpty(deviceId)) {
            callback.onGetDefaultSkillFailed("-1", "device id empty");
            return;
        }
        // No domains parameter is sent here, though the endpoint is the same one
        // getDefaultSkillByTypeAndDomain uses.
        String json = HttpGWRequest.newBuilder().addParam("deviceTypeId", deviceType)
                .addParam("deviceId", deviceId).build().toJson();
        PostRequest request = (PostRequest) HttpRequest.post()
                .url(HttpGWConstants.Api.GET_DEFAULT_SKILL_BY_DOMAINID);
        request.jsonStr(json)
                .build().enqueue(DomainInfoResponse.class,
                new GetDefaultSkillHttpCallback(callback));
    }

    /**
     * 通过deviceType和domainId获取默认技能
     */
    static void getDefaultSkillByTypeAndDomain(String domains, String deviceId,
                                               String deviceTypeID,
                                               IGetDefaultSkillCallback callback) {
        if (TextUtils.isEmpty(deviceTypeID)) {
            callback.onGetDefaultSkillFailed("-1", "device type empty");
            return;
        } else if (TextUtils.isEmpty(deviceId)) {
            callback.onGetDefaultSkillFailed("-1", "device id empty");
            return;
        }
        // Only the two ids are checked, and domains is placed into the body as given.
        String json = HttpGWRequest.newBuilder().addParam("deviceTypeId", deviceTypeID)
                                   .addParam("deviceId", deviceId)
                                   .addParam("domains", domains)
                                   .build().toJson();
        Logger.d("getDefaultSkillByTypeAndDomain =" + json);
        // The cast relies on the post builder producing a PostRequest, which is the type that
        // exposes jsonStr.
        PostRequest request = (PostRequest) HttpRequest.post()
                                                       .url(HttpGWConstants.Api
                                                               .GET_DEFAULT_SKILL_BY_DOMAINID);
        // Without callbackOnUiThread the result stays on the HTTP layer's delivery thread, and
        // DomainInfoCacheCallback posts its results to the UI thread itself.
        request.jsonStr(json)
               .build().enqueue(DomainInfoResponse.class, new GetDefaultSkillResponseCallback(callback));
    }

    /**
     * 获取技能支持的设备类型
     * @param appId 技能appId
     * @param callback 获取支持设备类型的回调
     */
    static void getSupportDeviceType(String appId, @NonNull IGetSupportDeviceTypeCallback callback) {
        // appId is sent without validation and is also handed to the response callback along with
        // the caller's callback.
        String json = HttpGWRequest.newBuilder().addParam("appId", appId)
                .build().toJson();
        PostRequest postRequest = (PostRequest) HttpRequest.post()
                .url(HttpGWConstants.Api.GET_SUPPORT_DEVICETYPE);
        postRequest.jsonStr(json)
                .callbackOnUiThread()
                .build().enqueue(SupportDeviceTypeResponse.class,
                new GetSupportDeviceTypeHttpCallback(appId, callback));
    }

    /**
     * 设置默认技能
     * @param deviceId 设备id
     * @param deviceType 设备类型
     * @param domainId domain
     * @param defaultSkill 默认技能
     * @param callback 设置默认的回调
     */
    static void setDefaultSkill(String deviceId, String deviceType, String domainId, String defaultSkill,
                                ISetDefaultSkillCallback callback) {
        // Checks run in the order device id, device type, then domain and skill id together. Only
        // the first failure is reported, always with code -1.
        if (TextUtils.isEmpty(deviceId)) {
            callback.onSetDomainInfoFailed("-1", "device id empty");
            return;
        } else if (TextUtils.isEmpty(deviceType)) {
            callback.onSetDomainInfoFailed("-1", "device type empty");
            return;
        } else if (TextUtils.isEmpty(domainId) || TextUtils.isEmpty(defaultSkill)) {
            Logger.e("setDefaultSkill domainId=" + domainId + " ;skillId="
                    + defaultSkill + " is invaild");
            callback.onSetDomainInfoFailed("-1", "domainId or skillId empty");
            return;
        }

        // The gateway takes a map from domain id to skill id, and this call sends exactly one
        // pair, for example {"domainA": "skill42"}.
        Map<String, String> defaultSkillMap = new HashMap<>();
        defaultSkillMap.put(domainId, defaultSkill);

        String json = HttpGWRequest.newBuilder().addParam("deviceTypeId", deviceType)
                .addParam("defaultSkillMap", defaultSkillMap).addParam("deviceId",
                deviceId).build().toJson();
        Logger.d("setDefaultSkill " + json);
        PostRequest request = (PostRequest) HttpRequest.post()
                .url(HttpGWConstants.Api.SET_DEFAULT_SKILL);
        // The response callback is delivered on the UI thread.
        request.jsonStr(json).callbackOnUiThread()
                .build().enqueue(HttpGWResponse.class, new SetDefaultSkillHttpCallback(callback));
    }


}
