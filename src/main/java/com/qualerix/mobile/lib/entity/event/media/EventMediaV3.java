/*
 * Describes one media event with sender, receiver, app id, event name, version and a
 * MediaEventTemplate. The outer class has getters only, so the nested Builder, which writes the
 * private fields directly, is the only code here that fills it; new EventMediaV3() gives an
 * all-null event.
 */
package com.qualerix.mobile.lib.entity.event.media;

import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;

/**
 * A media event of a device's app (e.g. "ON_PLAYING"), with what it plays.
 */
public class EventMediaV3 {
    private String from;
    private String to;
    private String appid;
    private String event;
    private String version;
    private MediaEventTemplate template;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getAppid() {
        return appid;
    }

    public String getEvent() {
        return event;
    }

    public String getVersion() {
        return version;
    }

    public MediaEventTemplate getTemplate() {
        return template;
    }

    @Override
    public String toString() {
        return "EventMediaV3{from='" + from + "', to='" + to + "', appid='" + appid + "', event='" + event
                + "', version='" + version + "', template=" + template + "}";
    }

    public static final class Builder {
        /**
         * One instance per Builder: build() returns this same object every time, so setter calls
         * after build() change the event already handed out.
         */
        private final EventMediaV3 event = new EventMediaV3();

        public Builder from(String from) {
            event.from = from;
            return this;
        }

        public Builder to(String to) {
            event.to = to;
            return this;
        }

        public Builder appid(String appid) {
            event.appid = appid;
            return this;
        }

        /**
         * The parameter is called name because event already names the instance being built.
         */
        public Builder event(String name) {
            event.event = name;
            return this;
        }

        public Builder version(String version) {
            event.version = version;
            return this;
        }

        public Builder template(MediaEventTemplate template) {
            event.template = template;
            return this;
        }

        public EventMediaV3 build() {
            return event;
        }
    }
}
