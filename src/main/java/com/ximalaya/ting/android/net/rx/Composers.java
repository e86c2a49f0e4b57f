/*
 * Reusable RxJava transformers for network observables. useDefault chains handleError, which logs
 * and prints an error without consuming it, with ioMain, which subscribes on the io scheduler and
 * delivers on the Android main thread. applyLoading wraps the upstream with doOnSubscribe,
 * doOnNext and doOnError hooks that tolerate null; its Runnable overload shows loading on
 * subscribe and hides it on each item or on error. With every transformer here, errors still reach
 * the downstream subscriber.
 */
package com.ximalaya.ting.android.net.rx;

import android.util.Log;

import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class Composers {
    public static final String TAG = Composers.class.getSimpleName();

    public static <T> ObservableTransformer<T, T> useDefault() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Error logging is composed before the thread switch. doOnError only observes, so
                // the error still propagates to the main-thread subscriber.
                return upstream.compose(Composers.<T>handleError()).compose(ioMain());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> ioMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves subscription and upstream work to the io pool. observeOn then
                // hands each event to the main thread, so subscriber callbacks can touch views.
                return upstream.subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> handleError() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (e instanceof XimalayaException) {
                            Log.e(TAG, String.format("handleError(): XimalayaException{ errorCode = %s, errorMessage = %s}",
                                    ((XimalayaException) e).getErrorCode(), ((XimalayaException) e).getErrorMessage()));
                        } else {
                            Log.e(TAG, String.format("handleError(): %s{errorMessage = %s}",
                                    e.getClass().getCanonicalName(), e.getMessage()));

                        }
                        // The stack trace is printed in both branches, in addition to the log
                        // line.
                        e.printStackTrace();
                    }
                });
            }
        };
    }

    /**
     * hideLoading runs on each emitted item and on error. A stream that completes without items,
     * or is disposed, never calls it.
     */
    public static <T> ObservableTransformer<T, T> applyLoading(final Runnable showLoading, final Runnable hideLoading) {
        return applyLoading(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (showLoading != null) {
                    showLoading.run();
                }
            }
        }, new Consumer<T>() {
            @Override
            public void accept(T o) throws Exception {
                if (hideLoading != null) {
                    hideLoading.run();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (hideLoading != null) {
                    hideLoading.run();
                }
            }
        });
    }

    /**
     * Each hook may be null and is then skipped. The wrapping consumers let callers pass null,
     * since RxJava operators reject null callbacks.
     */
    public static <T> ObservableTransformer<T, T> applyLoading(
            final Consumer<? super Disposable> doOnSubscribe,
            final Consumer<? super T> doOnNext,
            final Consumer<? super Throwable> doOnError) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (doOnSubscribe != null) {
                            doOnSubscribe.accept(disposable);
                        }
                    }
                }).doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T o) throws Exception {
                        if (doOnNext != null) {
                            doOnNext.accept(o);
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (doOnError != null) {
                            doOnError.accept(throwable);
                        }
                    }
                });
            }
        };
    }
}
