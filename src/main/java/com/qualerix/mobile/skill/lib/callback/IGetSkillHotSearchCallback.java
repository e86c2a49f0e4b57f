/*
 * Hot words arrive as plain strings on success, or as an error code and message on failure.
 */
package com.qualerix.mobile.skill.lib.callback;

import java.util.List;

/**
 * Receives the hot search words.
 */
public interface IGetSkillHotSearchCallback {

    void onGetSkillHotSearchSucceed(List<String> hotWords);

    void onGetSkillHotSearchFailed(String errorCode, String errorMsg);
}
