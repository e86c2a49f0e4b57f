/*
 * Pairs a success flag with one list page; the flag starts false and the page null, and nothing
 * here ties one to the other.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data;

public class MediaWareListData {
    private boolean success;
    private MediaListV3Data data;

    public MediaWareListData() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public MediaListV3Data getData() {
        return data;
    }

    public void setData(MediaListV3Data data) {
        this.data = data;
    }
}
