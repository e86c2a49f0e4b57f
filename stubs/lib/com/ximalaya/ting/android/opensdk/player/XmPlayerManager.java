/*
 * Stand-in for the content open SDK's player manager (closed SDK, not served). Playback in this app runs on
 * the speaker, not through this player, so it plays nothing and has no current URL.
 */
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

public class XmPlayerManager {
    private static XmPlayerManager instance;
    private String curPlayUrl;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    public String getCurPlayUrl() {
        return curPlayUrl;
    }
}
