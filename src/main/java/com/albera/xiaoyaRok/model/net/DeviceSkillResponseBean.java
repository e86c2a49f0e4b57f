/*
 * Two-part answer: statusInfo tells whether the call worked and skills lists each skill, so check
 * statusInfo, which may be null, before reading skills. Only SkillsBean is Serializable, so a
 * single skill can go into an Intent or Bundle while the whole answer cannot.
 */
package com.albera.xiaoyaRok.model.net;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * The skills of a device type: statusInfo.code "OK" on success, and the skills with their state
 * (status 0 = disabled), texts, icon and sample words ("@!@" or comma separated).
 */
@NotProguard
public class DeviceSkillResponseBean {
    private StatusInfoBean statusInfo;
    private List<SkillsBean> skills;

    public StatusInfoBean getStatusInfo() {
        return statusInfo;
    }

    public List<SkillsBean> getSkills() {
        return skills;
    }

    public static class StatusInfoBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Read-only apart from status; every string is null when its key is absent.
     */
    public static class SkillsBean implements Serializable {
        private String skillId;
        private String skillName;
        private String accountName;
        private String description;
        private String icon;
        private String sampleWords;
        /**
         * The only field with a setter, so code can change a skill's state locally, for example
         * after a switch, without another request.
         */
        private int status;
        private int skillProperty;

        public String getSkillId() {
            return skillId;
        }

        public String getSkillName() {
            return skillName;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getSampleWords() {
            return sampleWords;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSkillProperty() {
            return skillProperty;
        }
    }
}
