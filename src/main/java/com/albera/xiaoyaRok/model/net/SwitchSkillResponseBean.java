/*
 * Read-only answer; compare code with "OK" as exact text, and read msg for the accompanying
 * message.
 */
package com.albera.xiaoyaRok.model.net;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Answer of a skill switch: code "OK" on success.
 */
@NotProguard
public class SwitchSkillResponseBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
