/*
 * Groups the string constants used to talk to the app server: version path prefixes, endpoint
 * paths, storage namespace names, request parameter keys, intent values and binder query keys.
 * Constants declared in interfaces are implicitly public static final, so callers read them as
 * AppServerConstant.Api.X without an instance. Endpoint paths are not full URLs. The helpers in
 * this package append them to the service base URL from RKEnvManager.app().getAPPServiceUrl() and
 * then send the request through HttpRequest.
 */
package com.qualerix.mobile.lib.xbase.appserver;

public interface AppServerConstant {

    /**
     * Api版本类型
     */
    interface Version {
        //  v1 版本Api
        String V1 = "/v1";
        //  v2 版本Api
        String V2 = "/v2";
        /**
         * The Api paths marked V21 spell the "/v2.1" prefix out in full instead of joining this
         * constant with a suffix, so changing V21 does not move those endpoints.
         */
        String V21 = "/v2.1";
    }


    /**
     * Api 类型常量
     */
    interface Api {
        /**
         * The paths in this first group carry no version segment, unlike the V2 and V21 paths
         * below.
         */
        String APP_CONFIG = "/appconfig";

        String ACCESS_TOKEN = "/accesstoken";
        String USER_PAGE = "/userpage";
        String THIRD_OAUTH = "/thirdoauth";
        String UNBIND_AUTH = "/unbindauth";

        /**
         * 配置中心的接口
         */

        String UPDATE_INFO_API = "/conf/app_version_info/latest";
        String LAUNCH_AD_API = "/conf/launch_screen_ad/latest";
        String SETTING_CONFIG_API_V2 = "/v2/setting/index";
        String APP_CONFIG_API = "/conf/app_config";
        String ALARM_TOPIC_API = "/conf/alarm_topic";
        String DEVICE_CONFIG_API_V2 = "/v2/device/compat";

        /**
         * The V2 and V21 suffixes in these names match the "/v2" or "/v2.1" prefix already written
         * into each path.
         */
        String CONFIG_MEDIA_LIST_V21 = "/v2.1/config/mediaList";
        String ACCOUNT_UPDATE_PWD_V2 = "/v2/account/updatePwd";
        String SUGGESTS_V2 = "/v2/suggests";

        String PUSH_MESSAGE_REGISTER_V2 = "/v2/pushmessage/register";
        String PUSH_MESSAGE_UNREGISTER_V2 = "/v2/pushmessage/unregister";

        /**
         * 设备相关的接口
         */
        String DEVICE_LIST_DETAIL_V2 = "/v2/device/list_detail";
        String DEVICE_RECIPE_V2 = "/v2/device/recipe";
        String DEVICE_SET_NICK_V2 = "/v2/device/set_nick";
        String DEVICE_UNBIND_V2 = "/v2/device/unbind";
        String DEVICE_UPDATE_RECIPE_V2 = "/v2/device/update_recipe";
        String DEVICE_ADD_RECIPE_V2 = "/v2/device/add_recipe";
        String DEVICE_DEL_RECIPE_V2 = "/v2/device/del_recipe";
        String DEVICE_CHECK_ACTIVE_WORD_V2 = "/v2/device/check_active_word";
        String SAVE_DEVICE_INFO_V2 = "/v2/device/save_device_info";
        /**
         * DeviceTypeInfoAtom requests this path in the background, at most once in any five-minute
         * window.
         */
        String DEVICE_TYPE_INFO_ACTION_V2 = "/v2/device/type_info_list";
        String DEVICE_ALL_INFO = "/v2/device/device_all_info";

        //  RC上报的接口
        String RC_CARD_V2 = "/v2/rc/card";

        //  GUIDE收藏接口
        String GUIDE_FAVORITE_MUSIC_V2 = "/v2/guide/favorite/music";
        String MEDIA_FAVORITE_V2 = "/v2/media/favorite";

        String OTA_CHECK_MOBILE_V2 = "/v2/ota/checkMobile";

        //  更新 Location 的 接口
        String LOCATION_UPDATE_V2 = "/v2/location/update_location";

        //  Binder
        String BINDER_BRIEF_INFO_API_V2 = "/v2/binder/brief/infoList";
        String BINDER_DETAIL_INFO_API_V2 = "/v2/binder/detail/info";


        /**
         * 用户相关的接口
         */
        // 获取用户信息(v2.1)
        String ACCOUNT_GET_USER_INFOS_V21 = "/v2.1/account/getUserInfos";
        // 存储用户信息(v2)
        String ACCOUNT_STORAGE_USER_INFOS_V2 = "/v2/account/storeUserInfos";

    }

    /**
     * 配置存储的 namespace 集合
     */
    interface NameSpace {
        /**
         * These are namespace names for stored configuration, not URL paths.
         */
        String CUSTOM_INFO = "custom_config";

        String BASIC_INFO = "basic_info";
    }

    /**
     * 常用字段 key
     */
    interface Key {
        String KEY_CONFIG_VERSION = "configVersion";
        String NAMESPACE = "namespace";
        String EXT = "ext";

        String LANGUAGE = "language";

        String ACTION = "action";

        /**
         * LOCATION_JSON ("locationJson") and DEVICE_LOCATION_JSON ("locationJSON") differ only in
         * letter case, so they are distinct keys and cannot be swapped.
         */
        String LOCATION_JSON = "locationJson";

        /**
         * Old and new password are sent as two separate keys of one request.
         */
        String ACCOUNT_PASSWORD_OLD = "oldPassword";
        String ACCOUNT_PASSWORD_NEW = "newPassword";

        String DEVICE_LOCATION_JSON = "locationJSON";
        /**
         * These keys name the parts of a location record, from city down to street plus the
         * latitude and longitude coordinates.
         */
        String DEVICE_LOCATION_CITY = "city";
        String DEVICE_LOCATION_COUNTRY = "country";
        String DEVICE_LOCATION_DISTRICT = "district";
        String DEVICE_LOCATION_LATITUDE = "latitude";
        String DEVICE_LOCATION_LONGITUDE = "longitude";
        String DEVICE_LOCATION_POSTALCODE = "postalCode";
        String DEVICE_LOCATION_ROUTE = "route";
        String DEVICE_LOCATION_STREET = "street";
        String DEVICE_LOCATION_PROVINCE = "province";

        String ID = "id";

        String INTENT = "intent";
        String DEVICE_ID = "deviceId";
        String DEVICE_NICK = "nick";
        String NEW_NICK = "newNick";
        /**
         * QUALERIX_ID and ROKI_ID below are separate keys with different spellings.
         */
        String QUALERIX_ID = "qualerixId";
        String RECIPE_ID = "recipeId";
        String TRIGGERS = "triggers";
        String EXECUTIONS = "executions";
        String DEVICE_ACTIVEWORD = "activeWord";
        String INFO = "info";
        String DEVICE_TYPE_ID = "deviceTypeId";

        String MEDIA_TYPE = "mediaType";

        //  TTS
        String DEVICE_TTS = "tts";
        String DEVICE_TTS_LIST = "ttsList";

        //  Device 收藏接口参数
        String GROUP_ID = "groupId";

        //  GUIDE
        String LNG = "lng";
        String KV_MAP = "kvMap";

        String DEVICE_TYPE = "deviceType";

        // 夜间模式开关字段
        String NIGHTMODE = "nightMode";
        // 待机灯配置
        String STANDBY_LIGHT = "standbyLight";
        // 语音持续对话字段
        String CONTINUOUS_DIALOG = "continuousDialog";
        // Set standby start time
        String START_TIME = "startTime";
        // Set standby end time
        String END_TIME = "endTime";
        // 唤醒音效
        String WAKEUP_SOUND_EFFECTS = "wakeupSoundEffects";
        String GSENSOR = "gsensor";

        String ROKI_ID = "rokiId";
        String MSG = "msg";
    }

    /**
     * The string values "like" and "cancel_like" are kept in a group of their own, apart from the
     * Key names.
     */
    interface Intent {
        String LIKE = "like";
        String CANCEL_LIKE = "cancel_like";
    }

    /**
     * BinderConfigHelper.updateDetailInfoData sends the device type name and the bind type as
     * query parameters under these two names.
     */
    interface BinderKey {
        String DEVICE_TYPE_NAME = "deviceTypeName";
        String BIND_TYPE = "bindType";
    }

}
