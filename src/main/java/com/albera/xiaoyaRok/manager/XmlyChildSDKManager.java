/*
 * Reroutes the parent's attribute, album, guess-you-like, subscription and rank requests to
 * XiaoYaChildApi, passing CHILD_CATEGORY_ID as the first argument of each call. Every method
 * builds the API through the inherited createApi, turns numeric parameters into strings and
 * applies the parent's withDefaultTransform. As a result, callers receive the same Observable
 * types as from XmlySDKManager.
 */
package com.albera.xiaoyaRok.manager;

import com.albera.xiaoyaRok.manager.api.xmapi.XiaoYaChildApi;
import com.albera.xiaoyaRok.module.content.model.AttributeList;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;

import io.reactivex.Observable;

/**
 * The content calls of the child mode: the same requests as XmlySDKManager, served by the
 * backend's child catalogue (category 6).
 */
public class XmlyChildSDKManager extends XmlySDKManager {
    static final String CHILD_CATEGORY_ID = "6";

    /**
     * Package-private, so only code in this package can create it.
     */
    XmlyChildSDKManager() {
        super();
    }

    @Override
    public Observable<AttributeList> getAttributes() {
        return createApi(XiaoYaChildApi.class).getAlbumMetadatas(CHILD_CATEGORY_ID)
                .compose(XmlySDKManager.<AttributeList>withDefaultTransform());
    }

    /** c is the "key:value" metadata attribute of a child category. */
    @Override
    public Observable<AlbumList> getEmptyAlbumList(String c, int pageSize) {
        // CHILD_CATEGORY_ID fills both the first and the second argument; pageSize goes as text,
        // so 20 becomes "20".
        return createApi(XiaoYaChildApi.class).getMetadataAlbums(CHILD_CATEGORY_ID, CHILD_CATEGORY_ID, c, String.valueOf(pageSize))
                .compose(XmlySDKManager.<AlbumList>withDefaultTransform());
    }

    @Override
    public Observable<GussLikeAlbumList> getGuessYouLike(int limit) {
        // The call yields the albums alone; map wraps them in a GussLikeAlbumList so the return
        // type matches the parent's. The last argument is null.
        return createApi(XiaoYaChildApi.class).getChildGuessLikeAlbums(CHILD_CATEGORY_ID, String.valueOf(limit), null)
                .map(albums -> {
                    GussLikeAlbumList list = new GussLikeAlbumList();
                    list.setAlbumList(albums);
                    return list;
                })
                .compose(XmlySDKManager.<GussLikeAlbumList>withDefaultTransform());
    }

    @Override
    public Observable<SubscribeAlbumList> getSubscribedAlbums(int pageSize, long pageId) {
        // uid is read from the SDK's token store at call time, so the request follows whichever
        // account is signed in then.
        String uid = AccessTokenManager.getInstanse().getUid();
        // The argument order differs from the parameters: pageId is sent before pageSize.
        return createApi(XiaoYaChildApi.class).getSubscribedAlbums(CHILD_CATEGORY_ID, uid, String.valueOf(pageId), String.valueOf(pageSize), "true")
                .compose(XmlySDKManager.<SubscribeAlbumList>withDefaultTransform());
    }

    @Override
    protected Observable<RankAlbumList> getFreeRankAlbums(String rankId, int limit) {
        return createApi(XiaoYaChildApi.class).getRankAlbums(CHILD_CATEGORY_ID, rankId, String.valueOf(limit))
                .compose(XmlySDKManager.<RankAlbumList>withDefaultTransform());
    }

    @Override
    protected Observable<AlbumList> getPaidRankAlbums(String rankCategory, int limit) {
        return createApi(XiaoYaChildApi.class).getPaidRankAlbums(CHILD_CATEGORY_ID, rankCategory, String.valueOf(limit))
                .compose(XmlySDKManager.<AlbumList>withDefaultTransform());
    }
}
