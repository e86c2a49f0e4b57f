/*
 * Process-wide OkHttp sender: getInstance lazily creates the single BaseCall, and send queues a
 * request asynchronously on the client returned by getClient. On success the response goes to the
 * callback, which then owns it. Failures, whether from enqueueing or from the network, report code
 * 604 with a fixed message.
 */
package com.ximalaya.xiaoya.request;

import android.support.annotation.NonNull;

import com.ximalaya.xiaoya.callbacks.IHttpCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseCall {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static BaseCall instance;
    public static  int defaultCode = 603;


    private OkHttpClient client;
    private OkHttpClient secondaryClient;
    private OkHttpClient tertiaryClient;

    private BaseCall(){
        client = new OkHttpClient();
        secondaryClient = new OkHttpClient();
        tertiaryClient = new OkHttpClient();
    }
    public static synchronized BaseCall getInstance(){
        if(instance == null){
            synchronized (BaseCall.class){
                if(instance == null){
                    instance = new BaseCall();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the primary client for every request; the request argument is not consulted.
     */
    public OkHttpClient getClient(@NonNull Request request) {

        return client;
    }


    public void send(Request request, final IHttpCallBack callBack){
        if(client!=null){
            try {
                Call call = getClient(request).newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if(callBack==null){
                            // With no callback, the body is closed here so the connection is
                            // released.
                            response.body().close();
                        }else {
                            callBack.onResponse(response);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if(callBack!=null){
                            callBack.onError(604,"网络请求失败");
                        }
                    }
                });

            }catch (Exception e){
                if(callBack!=null){
                    callBack.onError(604,"网络请求失败");
                }
            }
        }
    }


}
