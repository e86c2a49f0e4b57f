/*
 * Holds one string in the field form, set by constructor or setter and printed by toString; it is
 * null when the empty constructor is used.
 */
package com.qualerix.mobile.lib.entity.event.channel;

/**
 * A device logged in to the channel; form is the device id.
 */
public class EventLogin {
    private String form;

    public EventLogin() {
    }

    public EventLogin(String form) {
        this.form = form;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    @Override
    public String toString() {
        return "EventLogin{" + "form=" + form + "}";
    }
}
