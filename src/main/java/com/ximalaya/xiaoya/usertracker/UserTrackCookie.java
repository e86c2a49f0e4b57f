/*
 * Holds the process-wide attribution state for user tracking and formats it into cookie and
 * parameter strings. getResource joins the non-empty source, medium, term and recommendation
 * fields into one key:value string. getCookieHeader, getContentCookie and getPlayResourceCookie
 * URL-encode parts of that state into cookie fragments, returning null when their inputs are
 * empty. The volatile fields let these getters read the latest values from any thread, and the
 * single instance comes from a lazily loaded holder class.
 */
package com.ximalaya.xiaoya.usertracker;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserTrackCookie {

    //用户埋点
    private String tid;
    private volatile String source;
    private volatile String term;
    private volatile String medium;
    private volatile String adId;

    private volatile String playResource;
    private volatile String traffic;

    private volatile String recTrack;
    private volatile String recSrc;

    private volatile String lastSent;

    private Map<String, String> extras = new HashMap<String, String>();


    private UserTrackCookie() {
    }

    public static UserTrackCookie getInstance() {
        return HolderClass.INSTANCE;
    }

    public String getTid() {
        return tid;
    }

    public String getTraffic() {
        return traffic;
    }

    /**
     * Each part after xm_source carries its own leading &, so with source a and term b the result
     * is "xm_source:a&xm_term:b", while with source empty and medium m it begins "&xm_medium:m".
     */
    public String getResource() {
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(source) ? "" : "xm_source:" + source);
        sb.append(TextUtils.isEmpty(medium) ? "" : "&xm_medium:" + medium);
        sb.append(TextUtils.isEmpty(term) ? "" : "&xm_term:" + term);
        sb.append(TextUtils.isEmpty(recTrack) ? "" : "&rec_track:" + recTrack);
        sb.append(TextUtils.isEmpty(recSrc) ? "" : "&rec_src:" + recSrc);
        return sb.toString();
    }

    /**
     * True when the current resource string differs from lastSent.
     */
    public boolean isChanged() {
        // A null lastSent counts as changed even against an empty resource, since TextUtils.equals
        // treats null and "" as different.
        return !TextUtils.equals(lastSent, getResource());
    }

    /**
     * Embeds the current time in milliseconds, so the text differs from call to call; it is ""
     * when adId is empty.
     */
    public String getAdParam() {
        return TextUtils.isEmpty(adId) ? "" : "xm_ad:" + adId + "&xm_adTime:" + System.currentTimeMillis();
    }

    /**
     * Returns null when getResource is empty; otherwise it builds the encoded resource, then the
     * tid if set, then a timestamp, as "x_xmly_resource=...;x_xmly_tid=...;x_xmly_ts=...;".
     */
    public String getCookieHeader() {
        String result = null;
        if (!TextUtils.isEmpty(getResource())) {
            try {
                result = "x_xmly_resource=" + URLEncoder.encode(getResource());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(tid)) {
                try {
                    result += ";x_xmly_tid=" + URLEncoder.encode(tid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                result += ";x_xmly_ts=" + URLEncoder.encode(System.currentTimeMillis() + "") + ";";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getContentCookie() {
        String result = null;
        // Requires both a changed resource and a non-empty ad parameter; the encoded value is the
        // ad parameter, not the resource.
        if (isChanged() && !TextUtils.isEmpty(getAdParam())) {
            result = "x_xmly_content=" + URLEncoder.encode(getAdParam());
        }
        return result;
    }

    public String getPlayResourceCookie() {
        String result = null;
        if (!TextUtils.isEmpty(playResource)) {
            result = "x_xmly_play_resource=" + URLEncoder.encode(playResource);
        }
        return result;
    }

    /**
     * Holder idiom: INSTANCE is created on the first call to getInstance, and class initialization
     * makes that creation thread-safe.
     */
    private static class HolderClass {
        private static final UserTrackCookie INSTANCE = new UserTrackCookie();
    }
}
