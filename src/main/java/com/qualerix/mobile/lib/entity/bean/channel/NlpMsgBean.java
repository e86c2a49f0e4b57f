/*
 * Nests three levels: a type and a MessageBean, which holds a list of NlpBean entries, each with
 * domain, intent, slots, params and version. Every level has plain getters and setters, so the
 * structure is filled top-down. slots is generic per entry, while params is untyped.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

import java.util.List;

/**
 * An NLP command for a device: type and a message holding NLP entries (domain, intent, slots,
 * params, version).
 */
public class NlpMsgBean {
    private String type;
    private MessageBean message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public static class MessageBean {
        /**
         * The list uses the raw NlpBean type, so the generic parameter is lost and slots read
         * through this list come back as Object.
         */
        private List<NlpBean> nlp;

        public List<NlpBean> getNlp() {
            return nlp;
        }

        public void setNlp(List<NlpBean> nlp) {
            this.nlp = nlp;
        }

        /**
         * T is the type of slots only. The other fields are fixed: domain, intent and version are
         * Strings, and params is an Object.
         */
        public static class NlpBean<T> {
            private String domain;
            private String intent;
            private T slots;
            private Object params;
            private String version;

            public String getDomain() {
                return domain;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }

            public String getIntent() {
                return intent;
            }

            public void setIntent(String intent) {
                this.intent = intent;
            }

            public T getSlots() {
                return slots;
            }

            public void setSlots(T slots) {
                this.slots = slots;
            }

            public Object getParams() {
                return params;
            }

            public void setParams(Object params) {
                this.params = params;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }
    }
}
