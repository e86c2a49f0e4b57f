package com.albera.xiaoyaRok.manager.rokidapi;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAccountManager;
import com.albera.xiaoyaRok.model.QualerixMusicTag;
import com.albera.xiaoyaRok.model.QualerixMusicTagsRequestModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service declarations for the Qualerix music tag endpoints. The paths are relative, so they
 * resolve against the Retrofit base URL, and every call returns an Observable of ResqModel.
 */
public interface QualerixApi {

    @NotProguard
    class RequestModel {
        /**
         * masterId is read from QualerixAccountManager when the model is built, so build a new one
         * after the signed-in user changes.
         */
        private String masterId = QualerixAccountManager.getInstance().getUserId();
    }

    @NotProguard
    class ResqModel<T> {
        private int code;
        /**
         * Stays empty unless the response body supplies a message.
         */
        private String msg = "";
        private T data;
        private int count;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public T getData() {
            return data;
        }

        public int getCount() {
            return count;
        }
    }


    interface Music {
        @POST("qualerix-cas-baidumusic/api/tag/checkUserIsNew")
        Observable<ResqModel<Boolean>> checkUserIsNew(@Body RequestModel requestModel);

        @POST("qualerix-cas-baidumusic/api/tag/saveTag")
        Observable<ResqModel<Object>> saveTag(@Body QualerixMusicTagsRequestModel requestModel);

        @POST("qualerix-cas-baidumusic/api/tag/findByUser")
        Observable<ResqModel<List<QualerixMusicTag>>> findByUser(@Body RequestModel requestModel);
    }
}
