package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
@NotProguard
public class SearchHistory implements Serializable {

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows back.
     */
    public SearchHistory() {

    }

    public SearchHistory(String name) {
        this.name = name;
    }

    /**
     * The database assigns this on insert, so a record built from a name alone leaves it at 0
     * until saved.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String name;

}
