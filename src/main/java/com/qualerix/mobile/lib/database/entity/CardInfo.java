/*
 * Holds one stored card row: a nullable id (null until the database assigns one), the master id it
 * belongs to, the card as JSON text and a Long date. Every field is a nullable object with a plain
 * getter and setter.
 */
package com.qualerix.mobile.lib.database.entity;

/**
 * One stored card message of a user (greenDAO entity, table CARD_INFO).
 */
public class CardInfo {
    private Long id;
    private String masterId;
    private String cardJson;
    private Long date;

    public CardInfo() {
    }

    /**
     * Leaves id null, for a new row whose key the database will assign. The four-argument
     * constructor chains here and then sets id, for rows read back.
     */
    public CardInfo(String masterId, String cardJson, Long date) {
        this.masterId = masterId;
        this.cardJson = cardJson;
        this.date = date;
    }

    public CardInfo(Long id, String masterId, String cardJson, Long date) {
        this(masterId, cardJson, date);
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getCardJson() {
        return cardJson;
    }

    public void setCardJson(String cardJson) {
        this.cardJson = cardJson;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
