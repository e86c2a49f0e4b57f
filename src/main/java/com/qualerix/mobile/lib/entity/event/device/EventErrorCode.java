/*
 * Carries a device id, an error code and an error message, all as strings; the code stays text, so
 * callers compare it as a string rather than a number. The three-argument constructor fills all
 * fields at once, and toString prints them in that order.
 */
package com.qualerix.mobile.lib.entity.event.device;

/**
 * A device request failed: device, code and message.
 */
public class EventErrorCode {
    private String deviceId;
    private String errorCode;
    private String errorMsg;

    public EventErrorCode() {
    }

    public EventErrorCode(String deviceId, String errorCode, String errorMsg) {
        this.deviceId = deviceId;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "EventErrorCode{" + "deviceId=" + deviceId + ", " + "errorCode=" + errorCode + ", " + "errorMsg=" + errorMsg + "}";
    }
}
