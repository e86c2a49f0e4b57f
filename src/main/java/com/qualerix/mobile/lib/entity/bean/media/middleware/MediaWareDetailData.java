/*
 * Wraps a detail page with a success flag; the flag defaults to false and data to null, so check
 * the flag before using the page.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data;

public class MediaWareDetailData {
    private boolean success;
    private MediaDetailV3Data data;

    public MediaWareDetailData() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public MediaDetailV3Data getData() {
        return data;
    }

    public void setData(MediaDetailV3Data data) {
        this.data = data;
    }
}
