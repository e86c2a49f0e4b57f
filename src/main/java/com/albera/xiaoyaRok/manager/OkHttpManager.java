/*
 * Keeps one shared OkHttpClient and an adapter that passes OkHttp results to the app's Callback.
 * Status 200 passes the body text to onSuccess, any other status passes the body text to
 * onFailure, and a transport error passes the exception message.
 */
package com.albera.xiaoyaRok.manager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpManager {

    private static OkHttpClient client = new OkHttpClient();

    static final class BodyCallback implements Callback {
        com.albera.xiaoyaRok.callback.Callback callback;

        @Override
        public void onFailure(Call call, IOException e) {
            callback.onFailure(e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Only 200 counts as success; a 201 or 204 goes to onFailure.
            if (response.code() == 200) {
                callback.onSuccess(response.body().string());
            } else {
                callback.onFailure(response.body().string());
            }
        }
    }
}
