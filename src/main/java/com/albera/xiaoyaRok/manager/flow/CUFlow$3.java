package com.albera.xiaoyaRok.manager.flow;

import android.util.Log;

import com.albera.xiaoyaRok.callback.Callback;

class CUFlow$3 implements Callback<String> {
    @Override
    public void onSuccess(String message) {
        Log.i("CUFlow", "onSuccess: " + message);
    }

    @Override
    public void onFail(String message) {
        Log.i("CUFlow", "onFail: " + message);
    }
}
