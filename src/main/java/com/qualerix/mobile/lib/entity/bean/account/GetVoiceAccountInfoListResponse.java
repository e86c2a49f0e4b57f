/*
 * Carries a user id, the lock switch and the list of voice accounts as a gateway response. The
 * fields are set either by the Builder, whose methods write straight into one instance, or through
 * the single list setter.
 */
package com.qualerix.mobile.lib.entity.bean.account;

import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;

import java.util.List;

/**
 * The voice-print accounts of a user and the lock switch (1 locked, 0 open); also the payload
 * that tells devices of a change.
 */
public class GetVoiceAccountInfoListResponse extends HttpGWResponse {
    private String userId;
    /**
     * An int, so it reads 0 when the builder never sets it.
     */
    private int lockSwitch;
    private List<VoiceAccountInfo> voiceAccountInfo;

    public static Builder builder() {
        return new Builder();
    }

    public String getUserId() {
        return userId;
    }

    public int getLockSwitch() {
        return lockSwitch;
    }

    public List<VoiceAccountInfo> getVoiceAccountInfo() {
        return voiceAccountInfo;
    }

    public void setVoiceAccountInfo(List<VoiceAccountInfo> voiceAccountInfo) {
        this.voiceAccountInfo = voiceAccountInfo;
    }

    public static final class Builder {
        /**
         * The builder holds one instance and build returns that same object. Builder calls made
         * after build still change the built response, so use one builder per response.
         */
        private final GetVoiceAccountInfoListResponse response = new GetVoiceAccountInfoListResponse();

        public Builder voiceAccountInfoList(List<VoiceAccountInfo> list) {
            response.voiceAccountInfo = list;
            return this;
        }

        public Builder lockSwitch(int lockSwitch) {
            response.lockSwitch = lockSwitch;
            return this;
        }

        public Builder userId(String userId) {
            response.userId = userId;
            return this;
        }

        public GetVoiceAccountInfoListResponse build() {
            return response;
        }
    }
}
