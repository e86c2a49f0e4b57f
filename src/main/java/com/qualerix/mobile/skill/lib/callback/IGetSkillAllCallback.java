/*
 * Callback that reports the result of a request for a SkillAllResponse: the response on success,
 * or an error code and message on failure.
 */
package com.qualerix.mobile.skill.lib.callback;

import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillAllResponse;

public interface IGetSkillAllCallback {

    void onGetSkillAllSucceed(SkillAllResponse response);

    void onGetSkillAllFailed(String errorCode, String errorMsg);
}
