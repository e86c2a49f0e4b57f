/*
 * Groups plain request bodies for XiaoYaApi. Each nested class holds fields named after the JSON
 * keys and a constructor that sets them all. Every constructor overwrites the "" defaults, so a
 * null argument leaves its field null. The one exception is UserPortrait's child_generation.
 */
package com.albera.xiaoyaRok.manager.api.xmapi;

import android.text.TextUtils;

import com.albera.xiaoyaRok.annotation.NotProguard;

public class XyRequestParams {
    @NotProguard
    public static class ExchangeVip {
        public String sn = "";

        public ExchangeVip(String sn) {
            this.sn = sn;
        }
    }

    @NotProguard
    public static class FeedBack {
        public String option = "";
        public String content = "";
        public String contact = "";

        /**
         * Stores the three arguments unchanged; an empty contact is sent as "".
         */
        public FeedBack(String option, String content, String contact) {
            this.option = option;
            this.content = content;
            this.contact = contact;
        }
    }

    @NotProguard
    public static class VoicePlay {
        public String master_id = "";
        public String speakers_device_id = "";
        public String speakers_device_type = "";
        public String intent = "";
        public String app_version = "";
        public String business_params = "";

        public VoicePlay(String master_id, String speakers_device_id, String speakers_device_type, String intent, String app_version, String business_params) {
            this.master_id = master_id;
            this.speakers_device_id = speakers_device_id;
            this.speakers_device_type = speakers_device_type;
            this.intent = intent;
            this.app_version = app_version;
            this.business_params = business_params;
        }
    }

    @NotProguard
    public static class DeviceConfig {
        /**
         * Every setting travels as a string, including the frequency and the auto-play on/off
         * flag. The Wi-Fi password is placed in the body as given.
         */
        public String fm_frequency = "";
        public String wifi_name = "";
        public String wifi_password = "";
        public String auto_play_is_open = "";
        public String auto_play_type = "";

        public DeviceConfig(String fm_frequency, String wifi_name, String wifi_password, String auto_play_is_open, String auto_play_type) {
            this.fm_frequency = fm_frequency;
            this.wifi_name = wifi_name;
            this.wifi_password = wifi_password;
            this.auto_play_is_open = auto_play_is_open;
            this.auto_play_type = auto_play_type;
        }
    }

    @NotProguard
    public static class CheZaiErrorPoint {
        public String sn = "";
        public String time = "";

        /**
         * time is passed through as given; no formatting happens here.
         */
        public CheZaiErrorPoint(String sn, String time) {
            this.sn = sn;
            this.time = time;
        }
    }

    /**
     * Unlike the other bodies, its fields are private with no getters, so only a serializer that
     * reads fields directly can emit them.
     */
    @NotProguard
    public static class UserPortrait {
        private int sex = 0;
        private String generation = "";
        private String child_generation = "";
        private boolean is_parent;

        public UserPortrait(boolean isMale, String generation, boolean is_parent, String child_generation) {
            // sex becomes 1 for male and 0 otherwise; for example, isMale false gives 0.
            this.sex = isMale ? 1 : 0;
            this.generation = generation;

            this.is_parent = is_parent;
            // TextUtils.isEmpty treats null and "" alike, so both become "else". For example,
            // passing "" sends child_generation "else", while "90s" is kept as is.
            this.child_generation = TextUtils.isEmpty(child_generation) ? "else" : child_generation;
        }
    }
}
