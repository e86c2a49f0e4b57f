/*
 * Keeps the backend's albums in a XimalayaResponse subclass so the SDK's Album model is reused;
 * getAlbums is null when the key is absent.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * "Guess you like" albums of the content backend.
 */
@NotProguard
public class GussLikeAlbumListV2 extends XimalayaResponse {
    private List<Album> albums;

    public List<Album> getAlbums() {
        return albums;
    }
}
