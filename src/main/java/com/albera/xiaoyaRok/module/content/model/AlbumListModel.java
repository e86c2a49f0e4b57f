package com.albera.xiaoyaRok.module.content.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.model.album.Album;

/**
 * An album suggested while typing a search.
 */
@NotProguard
public class AlbumListModel extends Album {
}
