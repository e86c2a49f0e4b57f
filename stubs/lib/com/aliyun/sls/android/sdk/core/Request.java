/* Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), not served by any registry: called members only. */
package com.aliyun.sls.android.sdk.core;

public class Request {
}
