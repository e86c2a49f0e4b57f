/*
 * Declares the service methods, each returning an Observable that OpenSDKCallAdapterFactory
 * adapts. Every method carries @ApiProxy, whose value names the CommonRequest method actually
 * called. The @GET or @POST path only lets Retrofit build a request. Each @Query name becomes a
 * key in the parameter map.
 */
package com.ximalaya.ting.android.net;

import com.ximalaya.ting.android.net.param.RequestParams;
import com.ximalaya.ting.android.net.proxy.ApiProxy;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OpenSdkApi {
    @ApiProxy("getCategories")
    @GET("/fake")
    Observable<CategoryList> getCategories();

    @ApiProxy("getAlbumList")
    @GET("/fake")
    Observable<AlbumList> getAlbumList(@Query("category_id") String categoryId, @Query("calc_dimension") String calcDimension, @Query("page") String page);

    @ApiProxy("getGuessLikeAlbum")
    @GET("/fake")
    Observable<GussLikeAlbumList> getGuessYouLike(@Query("like_count") int likeCount);

    @ApiProxy("getRankAlbumList")
    @GET("/fake")
    Observable<RankAlbumList> getRankAlbumList(@Query("rank_key") String rankKey, @Query("page") String page);

    @ApiProxy("getRankAlbums")
    @GET("/fake")
    Observable<AlbumList> getRankAlbums(@Query("rank_key") String rankKey, @Query("page") String page);

    @ApiProxy("getAlbumByUid")
    @GET("/fake")
    Observable<SubscribeAlbumList> getAlbumByUid(@Query("uid") String userId,@Query("updated_at") String updatedAt,@Query("offset") String page,@Query("contains_paid") String containsPaid);

    /**
     * The capitalized proxy name must match the CommonRequest method exactly. Because this is a
     * POST, the parameters come from the serialized RequestParams.AddOrDelSubscribe body rather
     * than from query pairs, so that body must serialize to a flat JSON object of string values.
     */
    @ApiProxy("AddOrDelSubscribe")
    @POST("/fake")
    Observable<PostResponse> addOrDelSubscribe(@Body RequestParams.AddOrDelSubscribe params);

}
