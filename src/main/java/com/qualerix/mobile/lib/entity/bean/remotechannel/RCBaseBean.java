/*
 * Adds two address fields, from and to, as plain strings on the base type; both start null and are
 * set independently of each other.
 */
package com.qualerix.mobile.lib.entity.bean.remotechannel;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Data of a cloud service answer, with the device (from) and master (to) it concerns.
 */
public class RCBaseBean extends BaseBean {
    private String from;
    private String to;

    public RCBaseBean() {
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
