/*
 * Stand-in for the content open SDK's "latest track of an album" model (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.album;

public class LastUpTrack {
    private String track_title;
    private long updated_at;

    public String getTrackTitle() {
        return track_title;
    }

    public long getUpdatedAt() {
        return updated_at;
    }
}
