/* Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), not served by any registry: called members only. */
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log: key/value contents and its time (epoch seconds). */
public class Log {
    final Map<String, String> content = new LinkedHashMap<>();
    final long time = System.currentTimeMillis() / 1000;

    public void PutContent(String key, String value) {
        content.put(key, value == null ? "" : value);
    }

    public Map<String, String> GetContent() {
        return content;
    }
}
