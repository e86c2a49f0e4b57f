/*
 * Retrofit interface declaring the HTTP endpoints: each method describes one request and returns a
 * Call that the caller runs or enqueues. JSON endpoints take a prepared okhttp3 RequestBody, so
 * serialization happens before these methods are called. Authenticated endpoints receive the
 * Authorization header value verbatim as a parameter. Several car methods post to the same path,
 * so the body alone tells the server which operation is wanted.
 */
package com.albera.xiaoyaRok.net.remote;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.business.car.model.BlueContractModel;
import com.albera.xiaoyaRok.business.car.model.CarResponse;
import com.albera.xiaoyaRok.business.car.model.CarResponseV2;
import com.albera.xiaoyaRok.business.car.model.DeviceResponse;
import com.albera.xiaoyaRok.model.IntentProtocol;
import com.albera.xiaoyaRok.model.OtaResult;
import com.albera.xiaoyaRok.model.TokenRefreshResponseBean;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.model.net.SwitchSkillResponseBean;
import com.albera.xiaoyaRok.module.child.ChildResponseBody;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

@NotProguard
public interface ConnectService {

    /**
     * Sends all four values as URL query parameters; invokePost below sends the same fields
     * form-encoded in the body instead.
     */
    @GET("intent/invoke")
    Call<IntentProtocol> invoke(@Query("text") String text, @Query("intent") String intent, @Query("params") String params, @Query("sign") String sign);

    /**
     * FormUrlEncoded is required for Retrofit to accept the Field parameters.
     */
    @FormUrlEncoded
    @POST("intent/invoke")
    Call<IntentProtocol> invokePost(@Field("text") String text, @Field("intent") String intent, @Field("params") String params, @Field("sign") String sign);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("qualerix-cas-ximalaya-mobile/client/refresh")
    Call<TokenRefreshResponseBean> postRefreshToken(@Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/extended/appStore/getDeviceSkillByDevice")
    Call<DeviceSkillResponseBean> postDeviceSkill(@Body RequestBody body, @Header("Authorization") String token);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/extended/appStore/enableSkillByUser")
    Call<SwitchSkillResponseBean> postOpenSkill(@Body RequestBody body, @Header("Authorization") String token);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/extended/appStore/disableSkillByUser")
    Call<SwitchSkillResponseBean> postCloseSkill(@Body RequestBody body, @Header("Authorization") String token);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/rokidAccount/RokidAccount/enableChildModel")
    Call<ChildResponseBody> postOpenChildMode(@Body RequestBody body, @Header("Authorization") String token);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/rokidAccount/RokidAccount/disableChildModel")
    Call<ChildResponseBody> postCloseChildMode(@Body RequestBody body, @Header("Authorization") String token);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/v1/rokidAccount/RokidAccount/getChildModelTypeByDevice")
    Call<ChildResponseBody> postQueryChildMode(@Body RequestBody body, @Header("Authorization") String token);

    /**
     * With no path in the annotation, the Url parameter supplies the full request address.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    //上传常用地址
    @POST("qualerix-cas-xmly-car-navigation-mobile/uniformEntry")
    Call<CarResponse> uploadFrequentlyUsedAddress(@Body RequestBody body);
    //获取常用地址
    @POST("qualerix-cas-xmly-car-navigation-mobile/uniformEntry")
    Call<CarResponse> getFrequentlyUsedAddress(@Body RequestBody body);
    //删除常用地址
    @POST("qualerix-cas-xmly-car-navigation-mobile/uniformEntry")
    Call<CarResponse> deleteFrequentlyUsedAddress(@Body RequestBody body);
    //上传联系人
    @POST("qualerix-cas-xmly-car-bluetooth-phone-mobile/uniformEntry")
    Call<CarResponseV2<BlueContractModel>> uploadContacts(@Body RequestBody body);
    //获取车机端导航配置及地址
    @POST("qualerix-cas-xmly-car-navigation-mobile/uniformEntry")
    Call<CarResponse> getNavConfig(@Body RequestBody body);
    //设置车机端导航配置
    @POST("qualerix-cas-xmly-car-navigation-mobile/uniformEntry")
    Call<CarResponse> setNavConfig(@Body RequestBody body);

    /**
     * Car info upload, fetch and delete follow the same single-path pattern and carry no
     * Authorization header.
     */
    @POST("qualerix-cas-xmly-car-navigation-mobile/uniformEntry")
    Call<CarResponse> uploadCarInfo(@Body RequestBody body);

    @POST("qualerix-cas-xmly-car-navigation-mobile/uniformEntry")
    Call<CarResponse> getCarInfo(@Body RequestBody body);

    @POST("qualerix-cas-xmly-car-navigation-mobile/uniformEntry")
    Call<CarResponse> deleteCarInfo(@Body RequestBody body);

    /**
     * Update check takes a token like the skill endpoints but sets no JSON headers, so the content
     * type comes from the body.
     */
    @POST("v1/extended/ota/check")
    Call<OtaResult> checkOta(@Body RequestBody body, @Header("Authorization") String token);
    /**
     * Device config uses a relative path, so it is resolved under the base URL's path.
     */
    @POST("config/getConfig")
    Call<DeviceResponse> getDeviceConfig(@Body RequestBody body);

}
