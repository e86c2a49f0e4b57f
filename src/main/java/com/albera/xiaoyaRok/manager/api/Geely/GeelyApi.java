/*
 * Declares the Retrofit endpoints for device registration, binding, unbinding, car listing and
 * device lookup. Each is a POST that sends the same fixed header set and takes the caller's token
 * in the AUTHORIZATION header. Each sends a GeelyRequestBody as the body and yields an RxJava
 * Observable. The paths have no leading slash, so Retrofit appends them to the base URL's path.
 */
package com.albera.xiaoyaRok.manager.api.Geely;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GeelyApi {
    @Headers({"Content-Type: application/json;responseformat=1",
            "Accept: application/json",
            "X-ENV-TYPE: production",
            "X-APP-ID: YOUR_APP_ID"})
    @POST("open/device/register")
    Observable<GeelyResponse> registerDevice(
            @Header("AUTHORIZATION") String token,
            @Body GeelyRequestBody body);

    /**
     * Returns the raw Response with a Void body, so callers can judge the outcome only from the
     * HTTP status and headers.
     */
    @Headers({"Content-Type: application/json;responseformat=1",
            "Accept: application/json",
            "X-ENV-TYPE: production",
            "X-APP-ID: YOUR_APP_ID"})
    @POST("open/device/bind")
    Observable<Response<Void>> bindDevice(
            @Header("AUTHORIZATION") String token,
            @Body GeelyRequestBody body);

    /**
     * Same Response<Void> shape as bindDevice, so only the status shows whether the unbind took
     * effect.
     */
    @Headers({"Content-Type: application/json;responseformat=1",
            "Accept: application/json",
            "X-ENV-TYPE: production",
            "X-APP-ID: YOUR_APP_ID"})
    @POST("open/device/unbind")
    Observable<Response<Void>> unbindDevice(
            @Header("AUTHORIZATION") String token,
            @Body GeelyRequestBody body);

    /**
     * Expects a JSON array at the top level, decoded element by element into GeelyResponse.
     */
    @Headers({"Content-Type: application/json;responseformat=1",
            "Accept: application/json",
            "X-ENV-TYPE: production",
            "X-APP-ID: YOUR_APP_ID"})
    @POST("open/user/cars")
    Observable<List<GeelyResponse>> getUserCars(
            @Header("AUTHORIZATION") String token,
            @Body GeelyRequestBody body);

    /**
     * The reply is decoded into GeelyInfoBean, which carries the registration and binding flags
     * together with the ids.
     */
    @Headers({"Content-Type: application/json;responseformat=1",
            "Accept: application/json",
            "X-ENV-TYPE: production",
            "X-APP-ID: YOUR_APP_ID"})
    @POST("open/device")
    Observable<GeelyInfoBean> getDevice(
            @Header("AUTHORIZATION") String token,
            @Body GeelyRequestBody body);

}
