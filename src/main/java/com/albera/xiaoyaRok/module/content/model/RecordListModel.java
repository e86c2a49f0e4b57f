/*
 * A read-only track entry with its own id and title and the id and title of its album.
 */
package com.albera.xiaoyaRok.module.content.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * A track suggested while typing a search, with the album it belongs to.
 */
@NotProguard
public class RecordListModel {
	private long id;
	private String title;
	/**
	 * This is the only album field SearchingAdapter copies into the Album it hands to a click
	 * listener.
	 */
	private long album_id;
	private String album_title;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getAlbum_id() {
		return album_id;
	}

	public String getAlbum_title() {
		return album_title;
	}
}
