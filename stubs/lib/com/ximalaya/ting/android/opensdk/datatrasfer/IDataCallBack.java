/*
 * Stand-in for the content open SDK's request callback (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.support.annotation.Nullable;

public interface IDataCallBack<T> {
    void onSuccess(@Nullable T object);

    void onError(int code, String message);
}
