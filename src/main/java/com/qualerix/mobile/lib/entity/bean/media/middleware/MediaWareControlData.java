/*
 * Reuses the control-bar fields unchanged under a separate type, adding no members of its own.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;

/**
 * A media middleware control result.
 */
public class MediaWareControlData extends MediaControlsData {
    public MediaWareControlData() {
    }
}
