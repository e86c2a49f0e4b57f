/*
 * A mutable view of one card message with a database id, the message text and a stamp. All three
 * are nullable objects, so a message not yet stored has a null dbId.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

/**
 * One stored card message.
 */
public class CardMsgBean {
    private Long dbId;
    private String msgTxt;
    private Long msgStamp;

    public CardMsgBean() {
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }

    public Long getMsgStamp() {
        return msgStamp;
    }

    public void setMsgStamp(Long msgStamp) {
        this.msgStamp = msgStamp;
    }
}
