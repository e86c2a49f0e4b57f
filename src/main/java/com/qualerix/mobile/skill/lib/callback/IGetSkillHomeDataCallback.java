/*
 * Success passes one SkillHomeResponse holding the templates; failure passes an error code and
 * message.
 */
package com.qualerix.mobile.skill.lib.callback;

import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillHomeResponse;

/**
 * Receives the skill discovery home templates.
 */
public interface IGetSkillHomeDataCallback {

    void onGetSkillHomeDataSucceed(SkillHomeResponse response);

    void onGetSkillHomeDataFailed(String errorCode, String errorMsg);
}
