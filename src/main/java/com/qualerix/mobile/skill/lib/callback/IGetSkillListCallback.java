/*
 * Both kinds of list request report through this one interface: a SkillListResponse on success, or
 * an error code and message on failure.
 */
package com.qualerix.mobile.skill.lib.callback;

import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;

/**
 * Receives a project's or a category's skill list.
 */
public interface IGetSkillListCallback {

    void onGetSkillListSucceed(SkillListResponse response);

    void onGetSkillListFailed(String errorCode, String errorMsg);
}
