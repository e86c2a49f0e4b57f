/*
 * Defines a catalogue of request actions. Each is a serializable triple of service name, action
 * name and protocol version, grouped by service: account, user, speaker, app, Wi-Fi, alarm and
 * reminder. All constants are built once at class load and share the protocolVersion value.
 * Callers use these shared instances instead of building their own, because the Action constructor
 * is package-private.
 */
package com.albera.xiaoyaRok.model;

import java.io.Serializable;

public class IntentActions {

    /**
     * Immutable value with public final fields; it implements Serializable so it can be written
     * into serialized payloads. It does not override equals, so two Actions with the same fields
     * are still different objects.
     */
    public static class Action implements Serializable {
        public final String service;
        public final String action;
        public final int version;

        /**
         * Package-private, so only classes in this package can create Actions.
         */
        Action(String service, String action, int version) {
            this.service = service;
            this.action = action;
            this.version = version;
        }
    }

    /**
     * Must stay above every constant. It is a non-final static, so its value is read when each
     * constant is initialized in textual order. If it were declared below them, every Action would
     * get version 0 instead of 2.
     */
    private static int protocolVersion = 2;

    /**
     * Account actions use the service name BizAccount followed by the method name, and all of them
     * carry version 2.
     */
    public static final Action accountGetAccountInfo = new Action("BizAccount", "getAccountInfo", protocolVersion);

    /**
     * Declared ahead of the Account group marker but uses the same BizAccount service.
     */
    public static final Action accountRemoveLuMiSmartInfo = new Action("BizAccount", "removeLuMiSmartInfo", protocolVersion);;

    // Account
    public static final Action accountXmlyInfoRegister = new Action("BizAccount", "xmlyInfoRegister", protocolVersion);
    /**
     * Each entry here differs from its neighbours only in the action string.
     */
    public static final Action accountGetProfileInfo = new Action("BizAccount", "getProfileInfo", protocolVersion);
    public static final Action accountSendMobileVerifyCode = new Action("BizAccount", "sendMobileVerifyCode", protocolVersion);
    public static final Action accountMobileInfoRegister = new Action("BizAccount", "mobileInfoRegister", protocolVersion);
    public static final Action accountUpdateProfileInfo = new Action("BizAccount", "updateProfileInfo", protocolVersion);
    public static final Action accountGetMSmartInfo = new Action("BizAccount", "getMSmartInfo", protocolVersion);
    public static final Action accountMSmartInfoRegister = new Action("BizAccount", "mSmartInfoRegister", protocolVersion);
    public static final Action accountRemoveMSmartInfo = new Action("BizAccount", "removeMSmartInfo", protocolVersion);
    public static final Action accountGetXmInfo = new Action("BizAccount", "getXmInfo", protocolVersion);
    public static final Action accountBlSmartInfoRegister = new Action("BizAccount", "blSmartInfoRegister", protocolVersion);
    public static final Action accountGetBLSmartInfoRegister= new Action("BizAccount", "getBLSmartInfoRegister", protocolVersion);
    public static final Action accountRemoveBLSmartInfo= new Action("BizAccount", "removeBLSmartInfo", protocolVersion);
    public static final Action accountOrbSmartInfoRegister= new Action("BizAccount", "orbSmartInfoRegister", protocolVersion);
    public static final Action accountRemoveOrbAccount= new Action("BizAccount", "removeOrbAccount", protocolVersion);
    public static final Action accountGetOrbAccountInfo= new Action("BizAccount", "getOrbAccountInfo", protocolVersion);
    public static final Action accountGetXmlyAccessToken= new Action("BizAccount", "getXmlyAccessToken", protocolVersion);
    public static final Action accountRemoveHaierSmartInfo= new Action("BizAccount", "removeHaierSmartInfo", protocolVersion);

    // user
    public static final Action userSpeakerList = new Action("BizUser", "speakerList", protocolVersion);
    /**
     * User actions use the service name BizUser.
     */
    public static final Action userSpeakerDelete = new Action("BizUser", "speakerDelete", protocolVersion);
    public static final Action userQueryHistory = new Action("BizUser", "queryHistory", protocolVersion);
    public static final Action userFirstBootEdu = new Action("BizUser", "firstBootEdu", protocolVersion);
    public static final Action userDeviceList = new Action("BizUser", "deviceList", protocolVersion);
    public static final Action userSyncMusic = new Action("BizUser", "syncMusic", protocolVersion);
    public static final Action userGetMusicList = new Action("BizUser", "getMusicList", protocolVersion);
    public static final Action userGetSoundBoxIP= new Action("BizUser", "getSoundBoxIP", protocolVersion);
    public static final Action userFeedbackHistory= new Action("BizUser", "feedbackHistory", protocolVersion);
    public static final Action userHi = new Action("BizUser", "hi", protocolVersion);
    public static final Action userHiRecommand = new Action("BizUser", "hiRecommand", protocolVersion);
    public static final Action userMobileRegister = new Action("BizUser", "mobileRegister", protocolVersion);
    public static final Action userMobileDelete = new Action("BizUser", "mobileDelete", protocolVersion);
    public static final Action userMobileControlSpeakerUpdate = new Action("BizUser", "mobileControlSpeakerUpdate", protocolVersion);
    public static final Action userFeedbackSuggest = new Action("BizUser", "feedbackSuggest", protocolVersion);
    public static final Action userShSyncList = new Action("BizUser", "shSyncList", protocolVersion);
    public static final Action userShGetUserAllEquipList = new Action("BizUser", "shGetUserAllEquipList", protocolVersion);
    public static final Action userGetSmartMiDeviceList = new Action("BizUser", "getSmartMiDeviceList", protocolVersion);
    public static final Action userShEquipRename = new Action("BizUser", "shEquipRename", protocolVersion);
    /**
     * Has the same service and action as userShGetUserAllEquipList but is a separate object, so ==
     * and equals both report the two as different.
     */
    public static final Action userShGetUserAllEquipListAlt = new Action("BizUser", "shGetUserAllEquipList", protocolVersion);
    public static final Action userShGetRenameList = new Action("BizUser", "shGetRenameList", protocolVersion);
    public static final Action userGetEquipTypeList = new Action("BizUser", "getEquipTypeList", protocolVersion);
    public static final Action userEditBLEquipType = new Action("BizUser", "editBLEquipType", protocolVersion);
    public static final Action userEditButtonFunction = new Action("BizUser", "editButtonFunction", protocolVersion);
    public static final Action userGetEquipButtonList = new Action("BizUser", "getEquipButtonList", protocolVersion);
    public static final Action userBroadLinkFeedbackProblem = new Action("BizUser", "broadLinkFeedbackProblem", protocolVersion);
    public static final Action userShORBSyncList = new Action("BizUser", "shORBSyncList", protocolVersion);
    public static final Action userUnBindSmartMi = new Action("BizUser", "unBindSmartMi", protocolVersion);;
    public static final Action userGetSmartMiStatus= new Action("BizUser", "getSmartMiStatus", protocolVersion);
    public static final Action userShCheckLMBind= new Action("BizUser", "shCheckLMBind", protocolVersion);
    public static final Action userShLMSyncList= new Action("BizUser", "shLMSyncList", protocolVersion);
    /**
     * collection and delCollection are also BizUser actions.
     */
    public static final Action userCollection= new Action("BizUser", "collection", protocolVersion);
    public static final Action userDelCollection= new Action("BizUser", "delCollection", protocolVersion);
    // device
    public static final Action speakerGetInfo = new Action("BizSpeaker", "getInfo", protocolVersion);
    /**
     * Speaker actions use the service name BizSpeaker.
     */
    public static final Action speakerUpdateInfo = new Action("BizSpeaker", "updateInfo", protocolVersion);
    public static final Action speakerUpdateStatus = new Action("BizSpeaker", "updateStatus", protocolVersion);
    public static final Action speakerGetStatus = new Action("BizSpeaker", "getStatus", protocolVersion);
    /**
     * Same fields as speakerGetStatus but a distinct instance, so identity comparisons tell the
     * two apart.
     */
    public static final Action speakerGetStatusAlt = new Action("BizSpeaker", "getStatus", protocolVersion);

    // app
    public static final Action appUpdateH5 = new Action("BizApp", "updateH5", protocolVersion);
    public static final Action appMusicEdu = new Action("BizApp", "musicEdu", protocolVersion);
    public static final Action appHelpEdu = new Action("BizApp", "helpEdu", protocolVersion);
    public static final Action appFmEdu = new Action("BizApp", "fmEdu", protocolVersion);
    public static final Action appRedioFm = new Action("BizApp", "redioFm", protocolVersion);
    public static final Action appStoryEdu = new Action("BizApp", "storyEdu", protocolVersion);
    public static final Action appSingEdu = new Action("BizApp", "singEdu", protocolVersion);
    public static final Action appReminderEdu = new Action("BizApp", "reminderEdu", protocolVersion);
    public static final Action appWeatherEdu = new Action("BizApp", "weatherEdu", protocolVersion);
    public static final Action appXsmEdu = new Action("BizApp", "xsmEdu", protocolVersion);
    public static final Action appSkillsListDetail = new Action("BizApp", "skillsListDetail", protocolVersion);
    public static final Action appSmartHomeEdu = new Action("BizApp", "smartHomeEdu", protocolVersion);
    /**
     * These four action names use snake_case, unlike the rest of the group; the strings are stored
     * exactly as written.
     */
    public static final Action appSuggestTemplate = new Action("BizApp", "suggest_template", protocolVersion);
    public static final Action appSuggestUnreadNum = new Action("BizApp", "suggest_unread_num", protocolVersion);
    public static final Action appSuggestList = new Action("BizApp", "suggest_list", protocolVersion);
    public static final Action appSuggestRead = new Action("BizApp", "suggest_read", protocolVersion);
    /**
     * The remaining BizApp actions return to camelCase names.
     */
    public static final Action appSoundnoteGetAll= new Action("BizApp", "soundnoteGetAll", protocolVersion);
    public static final Action appSkillsList= new Action("BizApp", "skillsList", protocolVersion);
    public static final Action appSetBigMaster= new Action("BizApp", "setBigMaster", protocolVersion);
    public static final Action appSoundToggle= new Action("BizApp", "soundToggle", protocolVersion);
    public static final Action appGetCellphone= new Action("BizApp", "getCellphone", protocolVersion);
    public static final Action appSetCellphone= new Action("BizApp", "setCellphone", protocolVersion);
    public static final Action appSetAddress= new Action("BizApp", "setAddress", protocolVersion);
    public static final Action appGetAddress= new Action("BizApp", "getAddress", protocolVersion);
    public static final Action appGetMailExpressList= new Action("BizApp", "getMailExpressList", protocolVersion);
    public static final Action appGetMailExpressPhone= new Action("BizApp", "getMailExpressPhone", protocolVersion);
    public static final Action appSendVerifyCode= new Action("BizApp", "sendVerifyCode", protocolVersion);
    public static final Action appSetMailExpressPhone= new Action("BizApp", "setMailExpressPhone", protocolVersion);
    // WIFI
    public static final Action wifiSetInfo = new Action("BizWifi", "setInfo", protocolVersion);
    public static final Action wifiGetStatus = new Action("BizWifi", "getStatus", protocolVersion);
    public static final Action wifiClearStatus = new Action("BizWifi", "clearStatus", protocolVersion);

    // Alarm
    public static final Action alarmUpdate = new Action("Alarm", "update", protocolVersion);
    public static final Action alarmInfo = new Action("Alarm", "info", protocolVersion);
    /**
     * This one uses the lowercase service name alarm, so its service string differs from update
     * and info.
     */
    public static final Action alarmGetAll = new Action("alarm", "getAll", protocolVersion);

    // Reminder
    public static final Action reminderUpdate = new Action("Reminder", "update", protocolVersion);
    public static final Action reminderInfo = new Action("Reminder", "info", protocolVersion);
    /**
     * Like alarmGetAll, this uses a lowercase service name, reminder.
     */
    public static final Action reminderGetAll = new Action("reminder", "getAll", protocolVersion);

}
