/*
 * A plain holder for a keyword that is passed from one screen to another as an event.
 */
package com.albera.xiaoyaRok.module.content.model;

/**
 * Posted when a search history row is tapped; SearchFragment searches its keyword.
 */
public class EventSearchMessage {
	/**
	 * Null until setKeyword is called.
	 */
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
