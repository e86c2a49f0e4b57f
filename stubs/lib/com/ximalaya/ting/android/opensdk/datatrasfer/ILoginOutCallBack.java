/*
 * Stand-in for the content open SDK's sign-out callback (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface ILoginOutCallBack {
    void onSuccess();

    void onFail(int errorCode, String errorMessage);
}
