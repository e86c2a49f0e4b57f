/* Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), not served by any registry: called members only. */
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends log groups to the log service: POST endpoint/logstores/STORE/shards/lb with the group as
 * JSON, the project in header x-log-project and the STS token in x-acs-security-token.
 */
public class LOGClient {
    private final String endpoint;
    private final CredentialProvider credentialProvider;
    private final OkHttpClient client;

    public LOGClient(Context context, String endpoint, CredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        // maxErrorRetry only switches OkHttp's connection-failure retry on or off, so its count is
        // never used, unlike the SDK's retry limit.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(conf.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(conf.maxErrorRetry > 0)
                .build();
    }

    public void asyncPostLog(final PostLogRequest request, final CompletedCallback<PostLogRequest, PostLogResult> callback) {
        // Posts plain JSON with no Authorization signature and never reads the secret key, whereas
        // the log service requires signed requests.
        Request.Builder builder = new Request.Builder()
                .url(endpoint + "/logstores/" + request.mLogStoreName + "/shards/lb")
                .header("x-log-project", request.mProject)
                .post(RequestBody.create(MediaType.parse("application/json"), request.mLogGroup.LogGroupToJsonString()));
        if (credentialProvider instanceof StsTokenCredentialProvider) {
            StsTokenCredentialProvider sts = (StsTokenCredentialProvider) credentialProvider;
            builder.header("x-acs-security-token", String.valueOf(sts.getSecurityToken()))
                    .header("x-log-accesskeyid", String.valueOf(sts.getAccessKeyId()));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, new LogException("LogRequestError", e.getMessage(), e, ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                response.close();
                if (code == 200) {
                    callback.onSuccess(request, new PostLogResult());
                } else {
                    callback.onFailure(request, new LogException(String.valueOf(code), "post log failed", null, ""));
                }
            }
        });
    }
}
