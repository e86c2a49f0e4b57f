/*
 * Wraps the now-playing item and its progress in a single data field, null until set, with no
 * success flag of its own.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;

public class MediaWarePlayInfoData {
    private MediaEventTemplate data;

    public MediaWarePlayInfoData() {
    }

    public MediaEventTemplate getData() {
        return data;
    }

    public void setData(MediaEventTemplate data) {
        this.data = data;
    }
}
