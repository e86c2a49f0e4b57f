/*
 * Declares the app's REST endpoints for album recommendation, search and browsing, subscriptions
 * and device type lists. It also covers car-device versions and configuration, VIP exchange, user
 * portrait upload, banners, voice playback, error and feedback reports, and guess-like albums.
 * Each method maps to one relative path appended to the base URL and returns an RxJava Observable
 * of the decoded reply. Request bodies come from the XyRequestParams nested classes or from model
 * classes. Paging values are passed as Strings except in getGuessLikeAlbums, which takes int page
 * and limit.
 */
package com.albera.xiaoyaRok.manager.api.xmapi;

import com.albera.xiaoyaRok.business.car.model.CarBlankFm;
import com.albera.xiaoyaRok.business.car.model.CarDeviceVersion;
import com.albera.xiaoyaRok.business.car.model.CarOtaVersion;
import com.albera.xiaoyaRok.business.recommendSub.model.RecommendSubModel;
import com.albera.xiaoyaRok.business.recommendSub.model.SubscribeAlbumModel;
import com.albera.xiaoyaRok.model.BannerList;
import com.albera.xiaoyaRok.model.DeviceConfig;
import com.albera.xiaoyaRok.model.DeviceTypeIdModel;
import com.albera.xiaoyaRok.model.GussLikeAlbumListV2;
import com.albera.xiaoyaRok.model.VoicePlayResponseBean;
import com.albera.xiaoyaRok.model.common.XyResp;
import com.albera.xiaoyaRok.model.net.CommonResult;
import com.albera.xiaoyaRok.module.card.model.request.CorrectionFeedbackParam;
import com.albera.xiaoyaRok.module.content.model.AlbumPayModel;
import com.albera.xiaoyaRok.module.content.model.SearchResultModel;
import com.albera.xiaoyaRok.module.content.model.SearchingModel;
import com.albera.xiaoyaRok.module.content.model.TrackListBean;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface XiaoYaApi {

    // 获取推荐订阅的专辑列表
    @GET("app/album/recommend-to-subscribe")
    Observable<List<RecommendSubModel>> getRecommendSubscribeAlbums(
            @Query("limit") String limit,
            @Query("page") String page);

    @GET("app/search/albums")
    Observable<SearchResultModel> searchAlbums(
            @Query("q") String q,
            @Query("page") String page,
            @Query("limit") String limit,
            @Query("category_id") String category_id);


    /**
     * albumId is a long substituted into the path segment, while getAlbumPayInfo below takes its
     * album id as a String. Both are URL-encoded into the path.
     */
    @GET("app/search/album/{albumId}/browse")
    Observable<TrackListBean> getAlbumTracks(
            @Path("albumId") long albumId,
            @Query("uid") String uid,
            @Query("page") String page,
            @Query("sort") String sort);

    @GET("app/search/album/{albumId}/total-pay")
    Observable<AlbumPayModel> getAlbumPayInfo(@Path("albumId") String albumId);


    /**
     * 批量订阅
     */
    @POST("app/subscribe/batch_add")
    Observable<XimalayaResponse> batchAddSubscribeAlbums(
            @Body SubscribeAlbumModel params);

    @GET("app/device-type-id/list")
    Observable<DeviceTypeIdModel> getDeviceTypeIds();

    /**
     * ota升级
     *
     * @param sn sn
     * @return version
     */
    @GET("app/chezai/{sn}/version")
    Observable<CarDeviceVersion> getDeviceVersion(@Path("sn") String sn);

    /**
     * The body comes from XyRequestParams.UserPortrait, which converts the sex flag and fills a
     * blank child generation. The reply wraps a String payload in XyResp.
     */
    @POST("app/user-portrait")
    Observable<XyResp<String>> uploadUserPortrait(@Body XyRequestParams.UserPortrait params);

    @GET("app/configs/general-banners")
    Observable<BannerList> getBanners(
            @Query("app_type") String app_type,
            @Query("banner_type") String banner_type);

    @GET("app/search/suggest")
    Observable<SearchingModel> getSearchSuggestions(
            @Query("q") String q,
            @Query("category_id") String category_id);

    /**
     * The VoicePlay body carries the master id, speaker device id and type, intent, app version
     * and business params, all as strings.
     */
    @POST("app/demond/play")
    Observable<VoicePlayResponseBean> playVoice(
            @Body XyRequestParams.VoicePlay voice
    );

    /**
     * The sn appears both in the path and inside the CheZaiErrorPoint body. They are passed
     * separately, and nothing here checks that they match.
     */
    @POST("app/chezai/{sn}/error-point")
    Observable<CommonResult> reportErrorPoint(
            @Path("sn") String sn,
            @Body XyRequestParams.CheZaiErrorPoint params
    );

    @POST("correction/feedback")
    Observable<CommonResult> submitCorrectionFeedback(
            @Body CorrectionFeedbackParam param
    );

    /**
     * The body carries option, content and contact as given; none of them is checked here.
     */
    @POST("feedbacks")
    Observable<CommonResult> submitFeedback(@Body XyRequestParams.FeedBack param);

    /**
     * 获得车载版本OTA升级URL
     *
     * @param device_type   device_type
     * @return lastOtaVer
     */
    @GET("app/chezai/last-version")
    Observable<CarOtaVersion> getLastOtaVersion(@Query("device_type") String device_type);


    /**
     * Reads and writes share this path and differ only in HTTP method. A null sn makes Retrofit
     * throw, because path values must not be null.
     */
    @GET("app/chezai/{sn}/config")
    Observable<DeviceConfig> getDeviceConfig(@Path("sn") String sn);

    @POST("app/chezai/{sn}/config")
    Observable<CommonResult> updateDeviceConfig(
            @Path("sn") String sn,
            @Body XyRequestParams.DeviceConfig params);

    /**
     * The reply is wrapped in XyResp<CarBlankFm>, and province is sent as a query filter.
     */
    @GET("app/chezai/blank-fms")
    Observable<XyResp<CarBlankFm>> getBlankFms(
            @Query("province") String province);


    /**
     * GET and POST share this path: the GET passes sn as a query parameter, while exchangeVip
     * sends it inside the ExchangeVip body.
     */
    @GET("app/devices/vip")
    Observable<CommonResult> getDeviceVip(@Query("sn") String sn);

    @POST("app/devices/vip")
    Observable<CommonResult> exchangeVip(@Body XyRequestParams.ExchangeVip params);

    /**
     * 猜你喜欢
     */
    @GET("app/album/guess-like")
    Observable<GussLikeAlbumListV2> getGuessLikeAlbums(
            @Query("category_id") String category_id,
            @Query("page") int page,
            @Query("limit") int limit
    );
}
