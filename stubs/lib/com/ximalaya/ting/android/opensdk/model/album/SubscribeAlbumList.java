/*
 * Stand-in for the content open SDK's page of a user's subscribed albums (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class SubscribeAlbumList extends XimalayaResponse {
    private List<Album> albums;
    private int total_count;

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotalCount() {
        return total_count;
    }
}
