/*
 * Holds one switch as a pair of text values, the current action and the previous one; both start
 * null and nothing here checks or links them.
 */
package com.qualerix.mobile.lib.entity.bean.device;

/**
 * One switch of custom_config: its action and the action before.
 */
public class CustomInfoBean {
    private String action;
    private String oldAction;

    public CustomInfoBean() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOldAction() {
        return oldAction;
    }

    public void setOldAction(String oldAction) {
        this.oldAction = oldAction;
    }
}
