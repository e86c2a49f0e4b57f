/*
 * Declares GET endpoints for the children's content section: guess-like albums, albums subscribed
 * by a user, ranked albums, album metadata attributes, albums filtered by metadata, and paid
 * ranked albums. Replies decode straight into the SDK's album model types or into AttributeList.
 * Every argument is a String sent as a query or path value.
 */
package com.albera.xiaoyaRok.manager.api.xmapi;

import com.albera.xiaoyaRok.module.content.model.AttributeList;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface XiaoYaChildApi {

    /**
     * Returns a bare JSON array of Album objects rather than a wrapper list type.
     */
    @GET("app/child/v2/albums/guess_like")
    Observable<List<Album>> getChildGuessLikeAlbums(@Query("category_id") String category_id,
                                                          @Query("like_count") String like_count,
                                                          @Query("device_type") String device_type);

    /**
     * Any argument passed as null is dropped from the query string, so the request carries only
     * the filters the caller supplied.
     */
    @GET("app/child/subscribe/get_albums_by_uid")
    Observable<SubscribeAlbumList> getSubscribedAlbums(@Query("category_id") String category_id,
                                                      @Query("uid") String uid,
                                                      @Query("updated_at") String updated_at,
                                                      @Query("offset") String offset,
                                                      @Query("contains_paid") String contains_paid);

    /**
     * rank_key and page go out as query strings together with category_id; the reply decodes into
     * RankAlbumList.
     */
    @GET("app/child/ranks/albums")
    Observable<RankAlbumList> getRankAlbums(@Query("category_id") String category_id,
                                           @Query("rank_key") String rank_key,
                                           @Query("page") String page);

    @GET("app/child/browse/album-metadatas")
    Observable<AttributeList> getAlbumMetadatas(@Query("category_id") String category_id);

    /**
     * The category id goes in twice: albumCategoryId fills the path segment and category_id fills
     * a query parameter. They are independent arguments, so the call sends whatever each one
     * holds.
     */
    @GET("app/child/album-categories/{category_id}/metadata-albums")
    Observable<AlbumList> getMetadataAlbums(@Path("category_id") String albumCategoryId,
                                           @Query("category_id") String category_id,
                                           @Query("metadata_attributes") String metadata_attributes,
                                           @Query("page") String page);

    /**
     * Takes the same arguments as getRankAlbums but calls a different path and decodes into
     * AlbumList.
     */
    @GET("app/child/open_pay/rank_albums")
    Observable<AlbumList> getPaidRankAlbums(@Query("category_id") String category_id,
                                           @Query("rank_key") String rank_key,
                                           @Query("page") String page);
}
