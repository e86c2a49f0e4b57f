/*
 * Holds shared string and int constants for the skill module: request domain and intents, JSON
 * body keys, discovery list types, view types, a page size and deep-link URIs.
 */
package com.qualerix.mobile.skill.lib;

public interface SkillConstant {
    /**
     * Used as the domain of the remind list and remind delete requests, so reminders share the
     * alarm domain.
     */
    String ALARM_DOMAIN = "com.qualerix.alarm";

    String TYPE_CLOUD_ALARM = "cloudAlarm";


    //首页组件item的viewtype，
    interface ItemType{
        int  COMPONENT_COMMON       = 1200;
        int  COMPONENT_LIST         = 1201;
        int  COMPONENT_RECOMMOND    = 1202;
        int  COMPONENT_SLOGAN       = 1203;
        int  COMPONENT_SLOGAN_ITEM  = 1204;
        int  COMPONENT_ALL          = 1205;
        int  SKILL_HOT_SEARCH       = 1206;
        int  SKILL_SEARCH_HISTORY   = 1207;

    }

    interface Intent {
        String QUERY_REMIND = "_query_remind";
        /**
         * Sent as the intent of the remind delete request.
         */
        String QUERY_CANCEL = "_cancel_remind";
        String SET_UP_ALARM = "_setup_alarm";
        String QUERY_ALARM  = "_query_alarm";
        String UPDATE_ALARM = "_update_alarm";
        String CANCEL_ALARM = "_cancel_alarm";


        String UPDATE_THEME = "update_theme";

    }

    interface Key {
        String ALARM_ID = "alarmId";
        /**
         * The key sent on the wire is topicId, not the constant's name.
         */
        String ALARM_THEME_INDEX = "topicId";
        String ID = "id";
        String TYPE = "type";
        String SKILL_NAME = "skillName";
        String PAGE_NUM = "pageNum";
        String PAGE_SIZE = "pageSize";
        String SKILL_ID = "skillId";



    }

    interface TYPE_Value {
        String LIST = "list";
        String CATEGORY = "category";
    }

    /**
     * A numeric page size of 15, distinct from Key.PAGE_SIZE, which is only the JSON key name.
     */
    int PAGE_SIZE = 15;


    interface Uri {
        String SKILL_DETAIL               = "qualerix://discovery/skillDetail";
        String SKILL_PROJECT              = "qualerix://discovery/projectDetail";
        String SKILL_CATEGORY             = "qualerix://discovery/categoryDetail";
        String SKILL_SEARCH               = "qualerix://discovery/search";
    }

}
