/*
 * Carries whether child mode is on as a single boolean in an event object.
 */
package com.albera.xiaoyaRok.module.sideMenu.model;

/**
 * Child mode of the current device, posted sticky when it is read or changed.
 */
public class EventChildMode {
    /**
     * False until setChildMode is called.
     */
    private boolean childMode;

    public boolean getChildMode() {
        return childMode;
    }

    public void setChildMode(boolean childMode) {
        this.childMode = childMode;
    }
}
