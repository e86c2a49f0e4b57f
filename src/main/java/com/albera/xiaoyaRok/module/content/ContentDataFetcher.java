/*
 * Wraps each remote request of the SDK manager in the same token check. When
 * XmlyTokenUtil.needRefreshToken returns true, the token is refreshed first and the request is
 * sent from the refresh's success callback; otherwise the request goes out at once. A failed
 * refresh reaches the caller's callback as the fixed message "refresh token fail", and the request
 * is not sent. Every method is static and the class holds no fields, so results reach callers only
 * through the callbacks they pass in. Categories also go through a JSON cache: loadCategories
 * answers from it first and then updates it from the network.
 */
package com.albera.xiaoyaRok.module.content;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.model.MediaPlayParam;
import com.albera.xiaoyaRok.model.VoicePlayResponseBean;
import com.albera.xiaoyaRok.module.card.model.request.CorrectionFeedbackParam;
import com.albera.xiaoyaRok.module.content.model.BannerList;
import com.albera.xiaoyaRok.module.content.model.TrackListBean;
import com.albera.xiaoyaRok.module.content.model.UserInfo;
import com.albera.xiaoyaRok.module.content.request.CommonResult;
import com.albera.xiaoyaRok.module.skill.clock.StarBellList;
import com.albera.xiaoyaRok.net.DeviceUtils;
import com.albera.xiaoyaRok.net.bean.TokenRefreshRequestBody;
import com.albera.xiaoyaRok.net.bean.TokenRefreshResponseBean;
import com.albera.xiaoyaRok.util.CacheUtil;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.List;

/**
 * Data fetch
 */

public class ContentDataFetcher {

    /**
     * Requests albums related to albumId. The refresh-then-request shape used here is repeated in
     * every public method below, and only the final SDK call differs.
     */
    public static void fetchGuessLikeAlbums(Context context, int albumId, @NonNull final Callback<GussLikeAlbumList> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(TokenRefreshResponseBean object) {
                    XmlySDKManager.getInstance().getGuessLikeAlbums(albumId, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getGuessLikeAlbums(albumId, callback);
        }
    }

    /**
     * Builds the refresh request from the stored token and the device id. The signature is
     * computed over the same access token, uid and device id that go into the body, so the signed
     * values and the sent values come from the same reads.
     */
    private static TokenRefreshRequestBody buildTokenRefreshBody() {
        TokenRefreshRequestBody requestBody  = new TokenRefreshRequestBody();
        requestBody.setAccessToken(XmlyTokenUtil.getToken().getAccessToken());
        requestBody.setUid(XmlyTokenUtil.getToken().getUid());
        requestBody.setDeviceId(DeviceUtils.getDeviceId());
        requestBody.setSig(XmlyTokenUtil.sign(XmlyTokenUtil.getToken().getAccessToken(), XmlyTokenUtil.getToken().getUid(), DeviceUtils.getDeviceId()));
        return requestBody;
    }

    /**
     * Requests the subscribed albums for the given page and update time, refreshing the token
     * first when needed.
     */
    public static void fetchSubscribeAlbums(Context context, int page, long updateTime,
                                            @NonNull final Callback<SubscribeAlbumList> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().getSubscribeAlbums(page, updateTime, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getSubscribeAlbums(page, updateTime, callback);
        }
    }

    /**
     * Requests one page of an album's tracks in the given sort order, refreshing the token first
     * when needed.
     */
    public static void fetchTracks(long albumId, int page, String sort, @NonNull final Callback<TrackListBean> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().getTracks(albumId, page, sort, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getTracks(albumId, page, sort, callback);
        }
    }

    /**
     * Requests one page of a rank list. The choice between the free and the general rank list is
     * made in fetchByRankType, after any token refresh. The callback is raw-typed, so its result
     * type is whatever the chosen SDK call delivers.
     */
    public static void fetchRankList(Context context, String rankType, String id, int pageNumber, @NonNull Callback callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    fetchByRankType(context, rankType, id, pageNumber, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            fetchByRankType(context, rankType, id, pageNumber, callback);
        }
    }

    /**
     * Only the exact string "rank_id_free" selects the free rank list; any other value goes to the
     * general rank list. A null rankType throws here.
     */
    private static void fetchByRankType(Context context, String rankType, String id, int pageNumber,
                                        @NonNull Callback callback) {
        if (rankType.equals("rank_id_free")) {
            XmlySDKManager.getInstance().getFreeRankList(id, pageNumber, callback);
        } else {
            XmlySDKManager.getInstance().getRankList(id, pageNumber, callback);
        }
    }

    /**
     * Delivers categories cache-first. A non-empty cached JSON string is parsed and, if that
     * yields an object, passed to the callback at once. The network fetch still runs afterwards,
     * with a token refresh if needed, to update the cache. For example, when a cache entry exists,
     * the caller gets one onSuccess from the cache and the fresh list is only stored for next
     * time. With no cache entry, the single onSuccess comes from the network.
     */
    public static void loadCategories(Context context, @NonNull final Callback<CategoryList> callback) {
        String tag = "categories";
        String result = CacheUtil.getInstance(context).get(tag);
        CategoryList cachedList = null;
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            cachedList = gson.fromJson(result, CategoryList.class);
            if (null != cachedList) {
                callback.onSuccess(cachedList);
            }
        }

        if (XmlyTokenUtil.needRefreshToken()) {
            // The cached result is held in a final local so the refresh callback can pass it on.
            // fetchCategoriesRemote uses it to tell whether the caller was already answered.
            final CategoryList cached = cachedList;
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    fetchCategoriesRemote(context, cached, callback);
                }

                @Override
                public void onFailure(String msg) {
                    // A failed token refresh is reported even when the cache has already delivered
                    // a list, so a caller can see onSuccess followed by onFailure.
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            fetchCategoriesRemote(context, cachedList, callback);
        }
    }

    /**
     * Fetches categories from the SDK and overwrites the cache entry with the response serialized
     * by Gson on every success. The response reaches the callback only when cachedList is null,
     * which means no cached list was delivered earlier.
     */
    private static void fetchCategoriesRemote(Context context, CategoryList cachedList,
                                              @NonNull Callback<CategoryList> callback) {
        // Must stay equal to the key read in loadCategories; otherwise the stored entry would
        // never be found.
        String tag = "categories";
        XmlySDKManager.getInstance().getCategories(new Callback<CategoryList>() {
            @Override
            public void onSuccess(@NonNull CategoryList object) {
                String result = new Gson().toJson(object);
                CacheUtil.getInstance(context).put(tag, result);
                if (null == cachedList) {
                    callback.onSuccess(object);
                }
            }

            // A network failure leaves the cache as it was and is reported to the callback only
            // when no cached list was delivered earlier.
            @Override
            public void onFailure(String message) {
                if (null == cachedList) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * Requests one page of albums in a category. The id is passed as a string, which is why
     * CategoryDetailFragment converts it with String.valueOf.
     */
    public static void fetchAlbums(Context context, String categoryId, int pageNumber,
                                   @NonNull final Callback<AlbumList> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().getAlbums(categoryId, pageNumber, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getAlbums(categoryId, pageNumber, callback);
        }
    }

    /**
     * Requests a count for the given album id, refreshing the token first when needed. The integer
     * comes straight from the SDK manager.
     */
    public static void fetchCount(String albumId, @NonNull Callback<Integer> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().getCount(albumId, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getCount(albumId, callback);
        }
    }

    /**
     * Requests the user's info, refreshing the token first when needed, and delivers it through
     * fetchUserInfoRemote.
     */
    public static void fetchUserInfo(Context context, @NonNull Callback<UserInfo> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    fetchUserInfoRemote(callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            fetchUserInfoRemote(callback);
        }
    }

    /**
     * Passes both outcomes of the SDK call on to the caller's callback unchanged.
     */
    private static void fetchUserInfoRemote(Callback<UserInfo> callback) {
        XmlySDKManager.getInstance().getUserInfo(new Callback<UserInfo>() {
            @Override
            public void onSuccess(@NonNull UserInfo object) {
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        });
    }

    /**
     * Requests the banners for the given position, refreshing the token first when needed.
     */
    public static void fetchBanners(int position, @NonNull Callback<BannerList> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().getBanners(position, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getBanners(position, callback);
        }
    }

    /**
     * Requests the star bell list, refreshing the token first when needed.
     */
    public static void fetchStarBells(@NonNull Callback<StarBellList> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().getStarBells(callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getStarBells(callback);
        }
    }

    /**
     * Passes key, value and id unchanged to the SDK's item lookup. The callback is raw-typed, so
     * its result type is set by that lookup.
     */
    public static void fetchItems(String key, String value, String id, Callback callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().getItems(key, value, id, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getItems(key, value, id, callback);
        }
    }

    /**
     * Requests the detail for id through a raw-typed callback, refreshing the token first when
     * needed.
     */
    public static void fetchDetail(String id, Callback callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().getDetail(id, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getDetail(id, callback);
        }
    }

    /**
     * Posts jsonString under the command code cmd. The body is built by the caller and is not
     * checked here.
     */
    public static void postRequest(int cmd, String jsonString, @NonNull Callback<PostResponse> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().post(cmd, jsonString, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().post(cmd, jsonString, callback);
        }
    }

    /**
     * Submits the correction feedback param and delivers the CommonResult, refreshing the token
     * first when needed.
     */
    public static void submitCorrectionFeedback(CorrectionFeedbackParam param, Callback<CommonResult> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().submitCorrectionFeedback(param, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().submitCorrectionFeedback(param, callback);
        }
    }

    /**
     * Requests a play URL for the track with the given items, refreshing the token first when
     * needed.
     */
    public static void requestPlayUrl(TrackListBean.Track track, List<MediaPlayParam.ItemsBean> itemsBeans,
                                      @NonNull Callback<VoicePlayResponseBean> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().requestPlayUrl(track, itemsBeans, callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().requestPlayUrl(track, itemsBeans, callback);
        }
    }


    /**
     * Requests voice play data, refreshing the token first when needed. The result type is the
     * same as for requestPlayUrl.
     */
    public static void fetchVoicePlay(@NonNull Callback<VoicePlayResponseBean> callback) {
        if (XmlyTokenUtil.needRefreshToken()) {
            XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new Callback<TokenRefreshResponseBean>() {
                @Override
                public void onSuccess(@NonNull TokenRefreshResponseBean token) {
                    XmlySDKManager.getInstance().getVoicePlay(callback);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("refresh token fail");
                }
            });
        } else {
            XmlySDKManager.getInstance().getVoicePlay(callback);
        }
    }
}
