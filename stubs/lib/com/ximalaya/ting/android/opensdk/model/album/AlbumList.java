/*
 * Stand-in for the content open SDK's page of albums (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class AlbumList extends XimalayaResponse {
    private List<Album> albums;
    private int total_page;

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotalPage() {
        return total_page;
    }
}
