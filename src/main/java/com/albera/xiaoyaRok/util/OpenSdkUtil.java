/*
 * Adds an OkHttp interceptor to the SDK's BaseCall singleton in two ways: through its public
 * addInterceptor, and through reflection on its separate no-proxy client. The private client is
 * read by invoking getOkHttpClientNotProxy, rebuilt with the interceptor appended, and written
 * back into the okHttpClientNotProxy field.
 */
package com.albera.xiaoyaRok.util;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OpenSdkUtil {

    public static void addOkHttpInterceptor(Interceptor interceptor) {
        // 添加OkHttp拦截器
        BaseCall.getInstanse().addInterceptor(interceptor);
        // the client without proxy is private, so it is replaced by reflection
        try {
            BaseCall baseCall = BaseCall.getInstanse();
            Method method = baseCall.getClass().getDeclaredMethod("getOkHttpClientNotProxy");
            method.setAccessible(true);
            OkHttpClient okHttpClientNotProxy = (OkHttpClient) method.invoke(baseCall);
            // An OkHttpClient cannot be changed after it is built, so a copy with the interceptor
            // added must be stored back for the change to take effect.
            okHttpClientNotProxy = okHttpClientNotProxy.newBuilder()
                    .addInterceptor(interceptor)
                    .build();
            Field field = baseCall.getClass().getDeclaredField("okHttpClientNotProxy");
            field.setAccessible(true);
            field.set(baseCall, okHttpClientNotProxy);
        } catch (IllegalAccessException | NoSuchFieldException | NoSuchMethodException | InvocationTargetException e) {
            // Reflection failures are only printed; the public addInterceptor call above has
            // already been applied.
            e.printStackTrace();
        }
    }
}
