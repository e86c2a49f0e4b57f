/*
 * A search query and the result page that answers it, in one response object. The query fields and
 * the result fields share this class, so one instance can carry both.
 */
package com.albera.xiaoyaRok.module.content.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.List;

/**
 * The query of app/search/albums (q, page, limit, category_id) and the page it answers.
 */
@NotProguard
public class SearchResultModel extends XimalayaResponse {
	/**
	 * The search text; null until set.
	 */
	private String q;
	private int page;
	private int limit;
	private int category_id;
	/**
	 * total_count and total_page come with the answer and stay 0 until set, so 0 cannot tell "no
	 * results" apart from "not filled".
	 */
	private int total_count;
	private int total_page;
	/**
	 * One page of result albums; null until set, so check for null before iterating.
	 */
	private List<SearchResultList> items;

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public List<SearchResultList> getItems() {
		return items;
	}

	public void setItems(List<SearchResultList> items) {
		this.items = items;
	}
}
