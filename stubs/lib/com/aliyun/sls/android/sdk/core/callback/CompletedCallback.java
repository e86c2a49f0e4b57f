/* Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), not served by any registry: called members only. */
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.core.Request;
import com.aliyun.sls.android.sdk.core.Result;

public interface CompletedCallback<T1 extends Request, T2 extends Result> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, LogException exception);
}
