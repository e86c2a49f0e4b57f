package com.albera.xiaoyaRok.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A search the user made: the keyword and when (ms).
 */
@Entity
public class SearchHistory {
    @Id(autoincrement = true)
    private Long id;
    private String keyword;
    private long timestamp;

    @Generated(hash = 1905904755)
    public SearchHistory() {
    }

    @Generated(hash = 1265519391)
    public SearchHistory(Long id, String keyword, long timestamp) {
        this.id = id;
        this.keyword = keyword;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
