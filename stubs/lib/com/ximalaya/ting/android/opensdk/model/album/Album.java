/*
 * Stand-in for the content open SDK's album model (closed SDK, not served); JSON keys as the content server writes them.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.model.pay.AlbumPriceTypeDetail;
import com.ximalaya.ting.android.opensdk.model.user.Announcer;

import java.util.List;

public class Album {
    private long id;
    private String album_title;
    private String album_intro;
    private String album_rich_intro;
    private String cover_url_middle;
    private long include_track_count;
    private long play_count;
    private long updated_at;
    private boolean is_paid;
    private String album_score;
    private List<AlbumPriceTypeDetail> price_type_infos;
    private LastUpTrack last_uptrack;
    private Announcer announcer;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbumTitle() {
        return album_title;
    }

    public String getAlbumIntro() {
        return album_intro;
    }

    public String getAlbumRichIntro() {
        return album_rich_intro;
    }

    public String getCoverUrlMiddle() {
        return cover_url_middle;
    }

    public long getIncludeTrackCount() {
        return include_track_count;
    }

    public long getPlayCount() {
        return play_count;
    }

    public long getUpdatedAt() {
        return updated_at;
    }

    public boolean isPaid() {
        return is_paid;
    }

    public String getAlbumScore() {
        return album_score;
    }

    public List<AlbumPriceTypeDetail> getPriceTypeInfos() {
        return price_type_infos;
    }

    public LastUpTrack getLastUptrack() {
        return last_uptrack;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }
}
