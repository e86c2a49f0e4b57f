/*
 * Identifies a reminder by id, date-time or content, all strings that stay null until set; unlike
 * the alarm slot types it has no isPhone flag, and nothing here requires any field to be filled.
 */
package com.qualerix.mobile.lib.entity.bean.skill.alarm;

/**
 * Slots of the cancel-reminder command.
 */
public class RemindDeleteSlots {
    private String id;
    private String dateTime;
    private String content;

    public RemindDeleteSlots() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
