/*
 * Wraps the car-service endpoints of GeelyApi behind a lazily created singleton. Each request
 * method builds a new Retrofit instance against baseUrl, creates GeelyApi, and calls one endpoint
 * with the body's session and the body itself. It then applies Composers.useDefault to the result.
 * Nothing is cached between calls, so each call reads baseUrl afresh. Retrofit's RxJava 2 adapter
 * returns cold observables, so no request is sent until the caller subscribes.
 */
package com.albera.xiaoyaRok.manager;

import com.albera.xiaoyaRok.business.skill.geely.NullOnEmptyConverterFactory;
import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.manager.api.Geely.GeelyApi;
import com.albera.xiaoyaRok.manager.api.Geely.GeelyInfoBean;
import com.albera.xiaoyaRok.manager.api.Geely.GeelyRequestBody;
import com.albera.xiaoyaRok.manager.api.Geely.GeelyResponse;
import com.ximalaya.ting.android.net.rx.Composers;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeelyRequestManager {
    private final static String logTag = GeelyRequestManager.class.getSimpleName();

    /**
     * Protected and static, and read on every request, so a change to it affects every later call
     * from any instance.
     */
    protected static String baseUrl = BaseConstant.stub("https://api.car-service.example/");

    public static GeelyRequestManager getInstance() {
        return GeelyRequestManager.SingletonHolder.instance;
    }

    /**
     * Class-initialization holder: the instance is created once, on the first getInstance call,
     * with thread safety given by the JVM's class loading.
     */
    private static class SingletonHolder {
        private static final GeelyRequestManager instance = new GeelyRequestManager();
    }

    /**
     * Protected rather than private, so a subclass can be created outside the singleton.
     */
    protected GeelyRequestManager() {
    }

    /**
     * Gson alone parses the reply into a GeelyResponse here; the register call is sent only when
     * the returned observable is subscribed.
     */
    public Observable<GeelyResponse> requestResponse(GeelyRequestBody body) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GeelyApi.class)
                .registerDevice(body.getSession(), body)
                .compose(Composers.<GeelyResponse>useDefault());
    }

    public Observable<Response<Void>> requestEmpty(GeelyRequestBody body) {
        // Retrofit asks converter factories in the order they are added, so
        // NullOnEmptyConverterFactory gets the first chance at the response and Gson handles what
        // it declines.
        return new Retrofit.Builder().baseUrl(baseUrl).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(new NullOnEmptyConverterFactory()).addConverterFactory(GsonConverterFactory.create()).build()
                .create(GeelyApi.class).bindDevice(body.getSession(), body)
                .compose(Composers.<Response<Void>>useDefault());
    }

    public Observable<Response<Void>> requestVoidCommand(GeelyRequestBody body) {
        // Built the same way as requestEmpty, but calls the unbind endpoint with the same session
        // and body.
        return new Retrofit.Builder().baseUrl(baseUrl).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(new NullOnEmptyConverterFactory()).addConverterFactory(GsonConverterFactory.create()).build()
                .create(GeelyApi.class).unbindDevice(body.getSession(), body)
                .compose(Composers.<Response<Void>>useDefault());
    }

    /**
     * Same setup as requestResponse, with the reply parsed as a list of GeelyResponse.
     */
    public Observable<List<GeelyResponse>> requestList(GeelyRequestBody body) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GeelyApi.class)
                .getUserCars(body.getSession(), body)
                .compose(Composers.<List<GeelyResponse>>useDefault());
    }

    public Observable<GeelyInfoBean> requestInfo(GeelyRequestBody body) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GeelyApi.class)
                .getDevice(body.getSession(), body)
                .compose(Composers.<GeelyInfoBean>useDefault());
    }
}
