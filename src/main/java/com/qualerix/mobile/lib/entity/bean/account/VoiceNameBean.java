/*
 * Holds a single name string, which stays null until set.
 */
package com.qualerix.mobile.lib.entity.bean.account;

public class VoiceNameBean {
    private String name;

    public VoiceNameBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
