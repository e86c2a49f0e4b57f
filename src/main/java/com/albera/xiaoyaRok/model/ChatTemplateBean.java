/*
 * Read-only holder of one field; getTts returns null when the answer has no tts.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * Template of a chat answer card: the spoken answer.
 */
@NotProguard
public class ChatTemplateBean {
    private String tts;

    public String getTts() {
        return tts;
    }
}
