/*
 * Stand-in for the content player's utilities (closed SDK, not served). The stand-in player (XmPlayerManager)
 * plays nothing, so it keeps no sound cache and there is nothing to clean.
 */
package com.ximalaya.ting.android.player;

public class PlayerUtil {
    public static void cleanUpCacheSound(String keepUrl) {
    }
}
