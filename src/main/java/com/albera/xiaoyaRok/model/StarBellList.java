/*
 * Wraps a list of bell tracks as a Ximalaya SDK response. Each StarBellBean carries the track's
 * JSON data plus two UI fields, a selection flag and a play state drawn from four integer
 * constants that start at STOP.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

@NotProguard
public class StarBellList extends XimalayaResponse {
    /**
     * Holds whatever list was passed to the constructor or setter, null included; it is stored by
     * reference.
     */
    private List<StarBellBean> mBellList;

    public StarBellList(List<StarBellBean> bell_list) {
        this.mBellList = bell_list;
    }

    public List<StarBellBean> getBellList() {
        return mBellList;
    }

    public void setBellList(List<StarBellBean> mBellList) {
        this.mBellList = mBellList;
    }

    @NotProguard
    public static class StarBellBean {
        /**
         * Gson fills this from the "id" key; the field name itself is not used as a key.
         */
        @SerializedName(value ="id")
        private int idX;
        private String anchor_name;
        private String track_title;
        private String track_cover;
        private String track_content;
        private String track_url;
        private boolean isSelected = false;
        /**
         * Starts at STOP; setPlayState accepts any int, so callers must keep to the four constants
         * below.
         */
        private int playState = STOP;

        /**
         * Play states: STOP 0, TO_BE_PLAY 1, PLAYING 2, TO_BE_STOP 3; nothing here enforces
         * transitions between them.
         */
        public static final int STOP = 0;
        public static final int TO_BE_PLAY = 1;
        public static final int PLAYING = 2;
        public static final int TO_BE_STOP = 3;

        public int getIdX() {
            return idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public String getAnchor_name() {
            return anchor_name;
        }

        public void setAnchor_name(String anchor_name) {
            this.anchor_name = anchor_name;
        }

        public String getTrack_title() {
            return track_title;
        }

        public void setTrack_title(String track_title) {
            this.track_title = track_title;
        }

        public String getTrack_cover() {
            return track_cover;
        }

        public void setTrack_cover(String track_cover) {
            this.track_cover = track_cover;
        }

        public String getTrack_content() {
            return track_content;
        }

        public void setTrack_content(String track_content) {
            this.track_content = track_content;
        }

        public String getTrack_url() {
            return track_url;
        }

        public void setTrack_url(String track_url) {
            this.track_url = track_url;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getPlayState() {
            return playState;
        }

        public void setPlayState(int playState) {
            this.playState = playState;
        }
    }
}
