/*
 * Stand-in for the content open SDK's page of a rank's albums (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.ranks;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class RankAlbumList extends XimalayaResponse {
    private List<Album> albums;
    private int total_page;

    public List<Album> getRankAlbumList() {
        return albums;
    }

    public int getTotalPage() {
        return total_page;
    }
}
