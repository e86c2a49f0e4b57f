/*
 * Moves request outcomes onto the thread of a given Handler, so callbacks run there rather than on
 * network or worker threads. postResult and postError each wrap the outcome in a
 * ResponseDeliveryRunnable, which the Handler-backed executor posts and which then calls onSuccess
 * or onError.
 */
package com.ximalaya.xiaoya.request;

import android.os.Handler;

import com.ximalaya.xiaoya.callbacks.IDataCallBack;

import java.util.concurrent.Executor;

import okhttp3.Headers;

public class ExecutorDeliveryM {

    private final Executor executor;


    public ExecutorDeliveryM(final Handler handler) {
        executor = new Executor() {

            @Override
            public void execute(Runnable command) {
                // Every command is queued on the handler's Looper, so delivery is asynchronous
                // even when called from that same thread.
                handler.post(command);
            }
        };
    }


    /**
     * 网络请求成功调用此方法
     */
    public <T> void postResult(IDataCallBack<T> callBack, T data, Headers headers) {
        executor.execute(new ResponseDeliveryRunnable<T>(0, data, callBack, headers));
    }



    /**
     * 网络请求失败 调用此方法
     */
    public <T> void postError(int code, String msg, IDataCallBack<T> callBack) {
        executor.execute(new ResponseDeliveryRunnable<T>(1, code, msg, null, callBack));
    }

    /**
     * type 0 means success and 1 means error; each constructor sets the fields its case reads.
     */
    private class ResponseDeliveryRunnable<T> implements Runnable {
        private int type;
        private T data;
        private int code;
        private IDataCallBack<T> callBack;
        private String msg;
        private Headers headers;

        /**
         * 网络请求失败的的构造函数
         */
        public ResponseDeliveryRunnable(int type, int code, String msg, T data,
                                        IDataCallBack<T> callBack) {
            this.type = type;
            this.code = code;
            this.msg = msg;
            this.callBack = callBack;
            this.data = data;
        }

        /**
         * 网络请求成功的构造函数
         */
        public ResponseDeliveryRunnable(int type, T data, IDataCallBack<T> callback, Headers headers) {
            this.type = type;
            this.callBack = callback;
            this.data = data;
            this.headers = headers;
        }

        @Override
        public void run() {
            // A null callback turns delivery into a no-op, which is how uploads without callbacks
            // drop their results.
            if (callBack == null) {
                return;
            }
            if (type == 0 ) {
                callBack.onSuccess(data);
            } else if (type == 1) {
                callBack.onError(code, msg);
            }
        }
    }

}
