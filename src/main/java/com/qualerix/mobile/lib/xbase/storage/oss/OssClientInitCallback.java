package com.qualerix.mobile.lib.xbase.storage.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult;
import com.qualerix.mobile.lib.xbase.httpgw.callback.IGetSTSInfoCallback;

/**
 * Creates the engine's OSSClient once STS credentials are returned, or hands an existing client
 * the current ones.
 */
final class OssClientInitCallback implements IGetSTSInfoCallback {

    private OssEngine engine;

    OssClientInitCallback(OssEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onSucceed(STSResult.StsInfoBean stsInfoBean) {
        // If any credential part is missing, mOssClient stays null, and uploads and deletes do
        // nothing.
        if (stsInfoBean == null || TextUtils.isEmpty(stsInfoBean.getAccessKeyId())
                || TextUtils.isEmpty(stsInfoBean.getAccessKeySecret())
                || TextUtils.isEmpty(stsInfoBean.getToken())) {
            return;
        }

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsInfoBean.getAccessKeyId(),
                stsInfoBean.getAccessKeySecret(),
                stsInfoBean.getToken());
        if (engine.mOssClient != null) {
            // A client made before takes the current token instead of being built again.
            engine.mOssClient.updateCredentialProvider(credentialProvider);
            return;
        }

        ClientConfiguration configuration = new ClientConfiguration();


        // Used as the proxy port when the http.proxyPort property is unset. proxyHost may also be
        // null.
        final int oldPort = -1;
        String    proxyHost     = System.getProperty("http.proxyHost");
        String    proxyPortStr  = System.getProperty("http.proxyPort");
        int       proxyPort     = Integer.parseInt((proxyPortStr == null) ? String.valueOf(oldPort) : proxyPortStr);

        configuration.setProxyHost(proxyHost);
        configuration.setProxyPort(proxyPort);
        // 15 * 1000 ms = 15 s.
        configuration.setConnectionTimeout(15 * 1000); // 连接超时
        configuration.setSocketTimeout(15 * 1000); // socket超时
        configuration.setMaxConcurrentRequest(5); // 最大并发请求数
        configuration.setMaxErrorRetry(3); // 失败后最大重试次数

        engine.mOssClient = new OSSClient(BaseLibrary.getInstance().getContext(), OssEngine.ENDPOINT, credentialProvider, configuration);
    }

    /**
     * mOssClient stays as it was on failure; the next upload or delete fetches STS again.
     */
    @Override
    public final void onFailed(String resultCode, String resultMessage) {

    }

}
