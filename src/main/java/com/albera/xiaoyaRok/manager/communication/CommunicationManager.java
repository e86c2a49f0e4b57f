/*
 * Exposes BirdImpl's device commands as RxJava Observables through one shared instance. init must
 * be called with a Context before any other method, because every call delegates to the BirdImpl
 * that init creates. Each Observable starts its request when subscribed. A good reply arrives as
 * onNext and a failure as onError with an IllegalArgumentException holding the failure text;
 * onComplete is never sent.
 */
package com.albera.xiaoyaRok.manager.communication;

import android.content.Context;

import com.ximalaya.ting.android.net.rx.Composers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class CommunicationManager {

    private static CommunicationManager instance;

    private BirdImpl birdImpl;

    /**
     * Created on first call; the second null check inside the lock stops two racing threads from
     * each making an instance.
     */
    public static CommunicationManager getInstance() {
        if (instance == null) {
            synchronized (CommunicationManager.class) {
                if (instance == null) {
                    instance = new CommunicationManager();
                }
            }
        }
        return instance;
    }

    private CommunicationManager() {
    }

    /**
     * Calling init again replaces the BirdImpl; sends still running on the old one are then out of
     * reach of cancel.
     */
    public void init(Context context) {
        birdImpl = new BirdImpl(context);
    }

    /**
     * Every subscription sends a new request, so a second subscriber cancels the first one's send,
     * and the first may then receive no event.
     */
    public Observable<String> bindAccount(String accessToken) {
        return Observable
                .create((ObservableEmitter<String> emitter) -> {
                    birdImpl.bindAccount(accessToken, new IComm.Callback() {
                        @Override
                        public void onSuccess(String message) {
                            emitter.onNext(message);
                        }

                        @Override
                        public void onFail(String message) {
                            emitter.onError(new IllegalArgumentException(message));
                        }
                    });
                })
                .compose(Composers.useDefault());
    }

    public Observable<String> sendFm(int fm) {
        return Observable
                .create((ObservableEmitter<String> emitter) -> {
                    birdImpl.sendFm(fm, new IComm.Callback() {
                        @Override
                        public void onSuccess(String message) {
                            emitter.onNext(message);
                        }

                        @Override
                        public void onFail(String message) {
                            emitter.onError(new IllegalArgumentException(message));
                        }
                    });
                })
                .compose(Composers.useDefault());
    }

    public Observable<String> notifyConfigurationSuccess() {
        return Observable
                .create((ObservableEmitter<String> emitter) -> {
                    birdImpl.notifyConfigurationSuccess(new IComm.Callback() {
                        @Override
                        public void onSuccess(String message) {
                            emitter.onNext(message);
                        }

                        @Override
                        public void onFail(String message) {
                            emitter.onError(new IllegalArgumentException(message));
                        }
                    });
                })
                .compose(Composers.useDefault());
    }

    /**
     * Cancelled sends report no failure, so subscribers of the affected Observables get no
     * onError.
     */
    public void cancel() {
        birdImpl.cancel();
    }
}
