/*
 * Carries a middleware answer in three parts: a status with code and message, the payload as
 * unparsed text, and a list of skill entries. All three start null and are set independently.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

import java.util.List;

/**
 * A media middleware answer: status, the skill info, and the payload as JSON text.
 */
public class MediaWareResponse {
    private MediaWareStatus statusResponse;
    /**
     * Kept as raw text; turning it into a typed page, such as a home or list result, is left to
     * the caller.
     */
    private String response;
    private List<InternalAppBean> skillInfo;

    public MediaWareResponse() {
    }

    public MediaWareStatus getStatusResponse() {
        return statusResponse;
    }

    public void setStatusResponse(MediaWareStatus statusResponse) {
        this.statusResponse = statusResponse;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public List<InternalAppBean> getSkillInfo() {
        return skillInfo;
    }

    public void setSkillInfo(List<InternalAppBean> skillInfo) {
        this.skillInfo = skillInfo;
    }
}
