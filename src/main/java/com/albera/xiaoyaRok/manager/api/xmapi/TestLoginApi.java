/*
 * Requests an OAuth2 access token with a form-encoded POST. The credentials, code and device
 * details all travel as query parameters.
 */
package com.albera.xiaoyaRok.manager.api.xmapi;

import com.albera.xiaoyaRok.business.logIn.TestTokenModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TestLoginApi {
    @FormUrlEncoded
    @POST("/oauth2-auth-app/v2/access_token")
    Observable<TestTokenModel> requestAccessToken(
            @Field("stub") String stub,
            @Query("client_secret") String clientSecret,
            @Query("client_id") String clientId,
            @Query("response_type") String responseType,
            @Query("redirect_uri") String redirectUri,
            @Query("device_id") String deviceId,
            @Query("client_os_type") String clientOsType,
            @Query("state") String state,
            @Query("grant_type") String grantType,
            @Query("code") String code
    );
}
