/*
 * An Album with one extra text field for the album's short intro.
 */
package com.albera.xiaoyaRok.module.content.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.model.album.Album;

/**
 * One album of a search result page: an Album with its short intro.
 */
@NotProguard
public class SearchResultList extends Album {
	/**
	 * Null until set; it has no link to any intro field of Album.
	 */
	private String album_short_intro;

	public String getAlbum_short_intro() {
		return album_short_intro;
	}

	public void setAlbum_short_intro(String album_short_intro) {
		this.album_short_intro = album_short_intro;
	}
}
