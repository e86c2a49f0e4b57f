/*
 * Reports setting a default skill: success, or error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface ISetDefaultSkillCallback {
    void onSetDomainInfoSuccess();

    void onSetDomainInfoFailed(String errorCode, String errorMsg);
}
