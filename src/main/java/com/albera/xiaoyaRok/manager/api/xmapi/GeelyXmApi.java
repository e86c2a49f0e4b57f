/*
 * Declares four Retrofit calls for vehicle device registration, token lookup, skill activation and
 * activation info. The POST calls send a GeelyXmRequestBody, and the GET calls pass the device id
 * as a query parameter. The leading slash on each path makes Retrofit resolve it from the host
 * root, discarding any path in the base URL.
 */
package com.albera.xiaoyaRok.manager.api.xmapi;

import com.albera.xiaoyaRok.business.skill.geely.GeelyXmInfoModel;
import com.albera.xiaoyaRok.business.skill.geely.GeelyXmRequestBody;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GeelyXmApi {
    @POST("/iot/openapi-smart-device-nlu/vehicle/device_register")
    Observable<XimalayaResponse> registerVehicleDevice(@Body GeelyXmRequestBody bean);

    @GET("/iot/openapi-smart-device-nlu/vehicle/get_token")
    Observable<GeelyXmInfoModel> getVehicleToken(@Query("device_id") String deviceId);

    @POST("/iot/openapi-smart-device-nlu/vehicle/act_skill")
    Observable<XimalayaResponse> activateSkill(@Body GeelyXmRequestBody bean);

    @GET("/iot/openapi-smart-device-nlu/vehicle/device_act_info")
    Observable<GeelyXmInfoModel> getDeviceActInfo(@Query("device_id") String deviceId);
}
