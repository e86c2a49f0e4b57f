/*
 * Pairs a success flag with one home page; with nothing set, the flag is false and the page null,
 * so read the page only after checking the flag.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data;

public class MediaWareHomeData {
    private boolean success;
    private MediaHomeV3Data data;

    public MediaWareHomeData() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public MediaHomeV3Data getData() {
        return data;
    }

    public void setData(MediaHomeV3Data data) {
        this.data = data;
    }
}
