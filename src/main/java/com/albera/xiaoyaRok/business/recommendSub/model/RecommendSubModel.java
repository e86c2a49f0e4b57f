/*
 * Gson maps the snake_case fields to the answer's keys. The transient ones are skipped both ways,
 * so they hold local values only.
 */
package com.albera.xiaoyaRok.business.recommendSub.model;

/**
 * An album recommended to subscribe after network setup. limit and page are the query of
 * app/album/recommend-to-subscribe; checked is the user's tick, local only.
 */
public class RecommendSubModel {
    /**
     * Transient, so never written to or read from JSON: limit and page must be set by the caller,
     * and checked starts false on every parsed item.
     */
    private transient int limit;
    private transient int page;
    private transient boolean checked;
    private long album_id;
    private String album_title;
    private String album_short_intro;
    private String cover_url_middle;
    /**
     * Counts default to 0 when the answer lacks them.
     */
    private long play_count;
    private long include_track_count;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getAlbum_id() {
        return album_id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getAlbum_short_intro() {
        return album_short_intro;
    }

    public String getCover_url_middle() {
        return cover_url_middle;
    }

    public long getPlay_count() {
        return play_count;
    }

    public long getInclude_track_count() {
        return include_track_count;
    }
}
