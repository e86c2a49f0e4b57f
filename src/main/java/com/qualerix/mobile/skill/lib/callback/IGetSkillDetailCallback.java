/*
 * Success yields one SkillItemBean; failure yields an error code and message.
 */
package com.qualerix.mobile.skill.lib.callback;

import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;

/**
 * Receives one skill's details.
 */
public interface IGetSkillDetailCallback {

    void onGetSkillDetailSucceed(SkillItemBean skillItemBean);

    void onGetSkillDetailFailed(String errorCode, String errorMsg);
}
