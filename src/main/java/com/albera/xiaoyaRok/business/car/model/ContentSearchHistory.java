/*
 * Marks SearchHistory entries for content searches as their own ORMLite table. The no-argument
 * constructor lets ORMLite create instances when it reads rows.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
@NotProguard
public class ContentSearchHistory extends SearchHistory {
    public ContentSearchHistory(String content) {
        super(content);
    }

    public ContentSearchHistory() {
    }
}
