/*
 * Adds the id of a saved wake-up entry to the inherited success, code and message fields.
 */
package com.qualerix.mobile.lib.entity.bean.device.customv2;

public class SaveWakeupInfoResponseV2 extends CustomConfigBaseResponseV2 {
    private String wakeupId;

    public SaveWakeupInfoResponseV2() {
    }

    public String getWakeupId() {
        return wakeupId;
    }

    public void setWakeupId(String wakeupId) {
        this.wakeupId = wakeupId;
    }
}
