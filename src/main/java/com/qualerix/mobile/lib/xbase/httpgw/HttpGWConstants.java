/*
 * Holds fixed gateway endpoint strings in two constant interfaces; each is the environment's
 * gateway base URL plus a path.
 */
package com.qualerix.mobile.lib.xbase.httpgw;

import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

/**
 * URLs of the HTTP gateway services (on the gateway host of the environment at first use).
 */
public final class HttpGWConstants {
    private HttpGWConstants() {
    }

    /** Default skills per domain and the device types a skill supports. */
    public interface Api {
        /**
         * Being static final, these keep the base URL RKEnvManager returned when the interface was
         * first used, even if the environment changes afterwards.
         */
        String GET_DEFAULT_SKILL_BY_DOMAINID = RKEnvManager.app().getHttpGWUrl() + "/v1/skill/DefaultSkill/getDefaultSkillByDomainId";
        String SET_DEFAULT_SKILL = RKEnvManager.app().getHttpGWUrl() + "/v1/skill/DefaultSkill/setDefaultSkill";
        String GET_SUPPORT_DEVICETYPE = RKEnvManager.app().getHttpGWUrl() + "/v1/skill/DefaultSkill/getSupportDeviceType";
    }

    /** The media middleware: control, display and its skill list. */
    public interface Media_Middleware_Api {
        /**
         * These share the same base URL as Api; only the paths differ.
         */
        String MEDIA_CONTROL = RKEnvManager.app().getHttpGWUrl() + "/v1/media/MediaMiddleware/control";
        String MEDIA_DISPLAY = RKEnvManager.app().getHttpGWUrl() + "/v1/media/MediaMiddleware/display";
        String GET_SKILL = RKEnvManager.app().getHttpGWUrl() + "/v1/media/MediaMiddleware/getSkill";
    }
}
