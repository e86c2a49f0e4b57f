package com.albera.xiaoyaRok.manager;

import okhttp3.OkHttpClient;

public class OkHttpManager {

    /**
     * One client is created when the class is loaded.
     */
    private static OkHttpClient client = new OkHttpClient();
}
