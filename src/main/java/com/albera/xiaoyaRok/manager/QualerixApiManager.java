/*
 * Calls the music-tag service through a lazily created singleton and one Retrofit instance that is
 * built once and reused. Each public method creates the Music API and calls one endpoint. It then
 * unwraps the ResqModel reply with codeCheckTransformer and applies Composers.useDefault.
 * initialize also records the new-user flag returned by the service.
 */
package com.albera.xiaoyaRok.manager;

import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.manager.rokidapi.QualerixApi;
import com.albera.xiaoyaRok.model.QualerixMusicTag;
import com.albera.xiaoyaRok.model.QualerixMusicTagsRequestModel;
import com.ximalaya.ting.android.net.rx.Composers;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.Collections;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class QualerixApiManager {
    private Retrofit retrofit;
    /**
     * Holds the last new-user value emitted by initialize, not whether initialize has run; it
     * stays false until that call emits.
     */
    private boolean initialized = false;

    public static QualerixApiManager getInstance() {
        return QualerixApiManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QualerixApiManager instance = new QualerixApiManager();
    }

    /**
     * The base URL is read only when Retrofit is first built, so a later change to
     * BaseConstant.getMusicUrl does not affect this instance.
     */
    private <T> T createApi(Class<T> invokeClass) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseConstant.getMusicUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(invokeClass);
    }

    private static <T> ObservableTransformer<QualerixApi.ResqModel<T>, T> applyResultTransformer(T empty) {
        return response -> response.compose(QualerixApiManager.codeCheckTransformer(empty)).compose(Composers.useDefault());
    }

    private static <T> ObservableTransformer<QualerixApi.ResqModel<T>, T> codeCheckTransformer(T empty) {
        return model -> model.flatMap(response -> {
            // Only code 200 passes; any other code becomes an error, for example code 401 with msg
            // "denied" gives "Qualerix http error: code = 401, msg = denied".
            if (response.getCode() == 200) {
                // RxJava 2 cannot emit null, so a missing data field becomes the caller's empty
                // value of its own type.
                T data = response.getData() != null ? response.getData() : empty;
                return Observable.just(data);
            } else {
                return Observable.error(new IllegalStateException(String.format("Qualerix http error: code = %s, msg = %s", response.getCode(), response.getMsg())));
            }
        });
    }

    /**
     * 检测是否第一次登录
     */
    public Observable<Boolean> initialize() {
        // Emits false when the reply has no data; an error emits nothing, so initialized keeps its
        // previous value.
        return createApi(QualerixApi.Music.class)
                .checkUserIsNew(new QualerixApi.RequestModel())
                .compose(applyResultTransformer(false))
                .doOnNext(isNew -> initialized = isNew);
    }

    /**
     * 保存用户音乐标签
     */
    public Observable<Object> queryMusicTags(QualerixMusicTagsRequestModel model) {
        // A plain Object is the empty value for a save reply that carries no data.
        return createApi(QualerixApi.Music.class)
                .saveTag(model)
                .compose(applyResultTransformer(new Object()));
    }

    /**
     * 获取音乐标签
     */
    public Observable<List<QualerixMusicTag>> getMusicTags() {
        // A missing tag list arrives as an empty list, never as null.
        return createApi(QualerixApi.Music.class)
                .findByUser(new QualerixApi.RequestModel())
                .compose(applyResultTransformer(Collections.emptyList()));
    }
}
