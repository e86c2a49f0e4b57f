/*
 * Turns a media play-info template into the V3 media event it would post. It fills the sender with
 * the current device id and the receiver with the signed-in user id, and marks the event as
 * playing under version "3.0.0".
 */
package com.qualerix.mobile.lib.xbase.media;

import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.device.RKDeviceCenter;

/**
 * Media helpers shared by the media controls.
 */
public final class RKMediaUtil {
    private RKMediaUtil() {
    }

    /**
     * The play info of a media app on the current device as the media event it would post: null
     * when nothing plays (no template or no item).
     */
    public static EventMediaV3 mappingPlayInfoData2Event(MediaEventTemplate template, String nativeAppId) {
        if (template == null || template.getItem() == null) {
            return null;
        }
        // Both ids are read when the call is made, so the event follows whichever device and user
        // are current at that moment. The event name and version are fixed for every event built
        // here.
        return new EventMediaV3.Builder()
                .from(RKDeviceCenter.getInstance().getCurrentDeviceId())
                .to(RKAccountCenter.getInstance().getUserId())
                .appid(nativeAppId)
                .event("ON_PLAYING")
                .template(template)
                .version("3.0.0")
                .build();
    }
}
