/*
 * Holds a search result as a XimalayaResponse subclass: an AlbumListModel list and a
 * RecordListModel list, each with its own count, plus q, type and category_id. All state sits in
 * plain fields behind getters and setters. The counts are stored apart from the lists, and nothing
 * here keeps them in step with the list sizes.
 */
package com.albera.xiaoyaRok.module.content.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

@NotProguard
public class SearchingModel extends XimalayaResponse {
	private List<AlbumListModel> album_list;
	private int album_count;
	private List<RecordListModel> record_list;
	private int record_count;
	private int type;
	private String q;
	private int category_id;

	/**
	 * Returns null until a list is set, and nothing here substitutes an empty list.
	 */
	public List<AlbumListModel> getAlbum_list() {
		return album_list;
	}

	public void setAlbum_list(List<AlbumListModel> album_list) {
		this.album_list = album_list;
	}

	public int getAlbum_count() {
		return album_count;
	}

	public void setAlbum_count(int album_count) {
		this.album_count = album_count;
	}

	/**
	 * Like the album list, this returns null until it is set, so check it before iterating.
	 */
	public List<RecordListModel> getRecord_list() {
		return record_list;
	}

	public void setRecord_list(List<RecordListModel> record_list) {
		this.record_list = record_list;
	}

	public int getRecord_count() {
		return record_count;
	}

	public void setRecord_count(int record_count) {
		this.record_count = record_count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
}
