/* Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), not served by any registry: called members only. */
package com.aliyun.sls.android.sdk;

/** Client settings: timeouts (ms), concurrency, retries, local caching and the allowed network. */
public class ClientConfiguration {
    public enum NetworkPolicy { WWAN_OR_WIFI, WIFI_ONLY }

    int connectionTimeout = 15000;
    int socketTimeout = 15000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;
    Boolean cachable = false;
    NetworkPolicy connectType = NetworkPolicy.WWAN_OR_WIFI;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    /**
     * Stored only: LOGClient here neither caches logs, nor limits concurrency, nor honours
     * connectType, unlike the SDK.
     */
    public void setCachable(Boolean cachable) {
        this.cachable = cachable;
    }

    public void setConnectType(NetworkPolicy connectType) {
        this.connectType = connectType;
    }
}
