/*
 * Forwards the hot-search list of strings to an IGetSkillHotSearchCallback after logging it. An
 * HTTP failure is logged and its code and message are forwarded to the same callback.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.skill.lib.callback.IGetSkillHotSearchCallback;

import java.util.List;

/**
 * @file SkillHotSearchHttpCallback.java
 * <p>
 * 获取热搜技能的回调
 */
final class SkillHotSearchHttpCallback implements HttpCallback<List<String>> {
    private RKSkillManager manager;
    /**
     * Both paths use this with no null check.
     */
    private IGetSkillHotSearchCallback callback;

    SkillHotSearchHttpCallback(RKSkillManager manager, IGetSkillHotSearchCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(List<String> result) {
        handleSkillHotSearchData(result);
    }

    private void handleSkillHotSearchData(List<String> result) {
        // An empty list is logged and delivered as a success like any other list; a null list
        // throws at toString before it is delivered.
        Logger.d(result.toString());
        callback.onGetSkillHotSearchSucceed(result);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        callback.onGetSkillHotSearchFailed(errorCode, errorMsg);
    }
}
