/*
 * Immutable pair of an event name and its MediaEventTemplate, set once in the constructor and only
 * read afterwards.
 */
package com.qualerix.mobile.sdk.event;

import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;

/**
 * A play state change of the current device's media (event such as ON_PLAYING, ON_PAUSED,
 * ON_STOPPED, with the item concerned in the template).
 */
public class SDKMediaEvent {

    /**
     * The event is kept as a plain string, so callers compare it by value against the names they
     * expect.
     */
    private final String event;
    private final MediaEventTemplate template;

    public SDKMediaEvent(String event, MediaEventTemplate template) {
        this.event = event;
        this.template = template;
    }

    public String getEvent() {
        return event;
    }

    public MediaEventTemplate getTemplate() {
        return template;
    }

    @Override
    public String toString() {
        return "SDKMediaEvent{event=" + event + ", template=" + template + "}";
    }
}
