package com.albera.xiaoyaRok.manager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Only code 200 reaches onSuccess. Every other status, including other 2xx codes, goes to
 * onFailure with the body text. The callback must be set before the call completes.
 */
final class OkHttpCallback3 implements Callback {
    com.albera.xiaoyaRok.callback.Callback callback;

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() == 200) {
            callback.onSuccess(response.body().string());
        } else {
            callback.onFailure(response.body().string());
        }
    }
}
