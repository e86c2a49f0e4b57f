/*
 * Stand-in for the content open SDK's "guess you like" albums (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class GussLikeAlbumList extends XimalayaResponse {
    private List<Album> albums;

    public List<Album> getAlbumList() {
        return albums;
    }

    public void setAlbumList(List<Album> albums) {
        this.albums = albums;
    }
}
