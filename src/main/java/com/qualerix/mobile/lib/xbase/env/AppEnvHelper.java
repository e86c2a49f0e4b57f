/*
 * Maps the current environment name (dev, test, pre or release) to base URLs for backend services,
 * H5 pages and the messaging channel, plus a third-party app key. The environment lives in one
 * static string, release by default. setCurrentEnv replaces it, and every getter reads it through
 * getCurrentEnv under the class lock and then resolves it with a switch. Unknown names fall to the
 * release values in every getter except getEnvH5Suffix, which returns an empty suffix. Callers
 * reach the helper through a package-private lazy singleton.
 */
package com.qualerix.mobile.lib.xbase.env;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.app.AppCenter;

public class AppEnvHelper {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed object
     * published by another thread.
     */
    private static volatile AppEnvHelper instance = null;
    private AppEnvHelper() {
    }

    /**
     * dev and test share the dev discovery host; pre and release each have their own.
     */
    private static final String DISCOVERY_DEV_URL = "https://mobile-service-test.vendor.example";
    private static final String DISCOVERY_PRE_URL = "https://app-config-service-pre.vendor.example";
    private static final String DISCOVERY_RELEASE_URL = "https://app-config-service.vendor.example";

    private static final String HTTP_GW_DEV_URL = "https://apigwrest-dev.open.vendor.example";
    private static final String HTTP_GW_PRE_URL = "https://apigwrest-pre.open.vendor.example";
    private static final String HTTP_GW_RELEASE_URL = "https://apigwrest.open.vendor.example";

    /**
     * Accounts have no pre host, so pre resolves to the release URL.
     */
    private static final String ACCOUNT_DEV_URL = "https://account-dev.vendor.example";
    private static final String ACCOUNT_RELEASE_URL = "https://account.vendor.example";

    private static final String APP_SERVICE_DEV_URL = "https://app-serv-test.vendor.example";
    private static final String APP_SERVICE_PRE_URL = "https://mobile-service-pre.vendor.example";
    private static final String APP_SERVICE_RELEASE_URL = "https://app-serv-pro.vendor.example";
    private static final String ALL_IN_DEV_URL = "https://mobile-resource-service-test.vendor.example/mobile-resource-service/uniformEntry";
    private static final String ALL_IN_RELEASE_URL = "https://mobile-resource-service-pro.vendor.example/mobile-resource-service/uniformEntry";

    /**
     * HomeBase has a distinct host for each of the four environments, and so does its H5
     * counterpart below.
     */
    private static final String HOMEBASE_RELEASE_URL = "https://homebase.vendor.example";
    private static final String HOMEBASE_PRE_URL = "https://homebase-pre.vendor.example";
    private static final String HOMEBASE_DEV_URL = "https://homebase.vendor-inc.example";
    private static final String HOMEBASE_TEST_URL = "https://homebase-dev-test.vendor.example";

    private static final String HOMEBASE_H5_PRE_URL = "https://s.vendorcdn.example/homebase/vendor/pre";
    private static final String HOMEBASE_H5_DEV_URL = "https://s.vendorcdn.example/homebase/vendor/dev";
    private static final String HOMEBASE_H5_RELEASE_URL = "https://s.vendorcdn.example/homebase/vendor";
    private static final String HOMEBASE_H5_TEST_URL = "https://s.vendorcdn.example/homebase/vendor/test";

    private static final String HELP_DEV_URL = "https://s.vendorcdn.example/mobile-app/h5/help/dev/index.html#/";
    private static final String HELP_RELEASE_URL = "https://s.vendorcdn.example/mobile-app/h5/help/index.html#/";

    /**
     * Channel connect URLs carry scheme and port: dev uses plain tcp on 1883, release uses ssl on
     * 8885.
     */
    private static final String CHANNEL_CONNECT_DEV_URL = "tcp://mqtt-dev.vendor.example:1883";
    private static final String CHANNEL_CONNECT_RELEASE_URL = "ssl://wormhole.vendor.example:8885";

    private static final String CHANNEL_REGISTER_DEV_URL = "https://mqtt-dev-registry.vendor.example/api/registryByToken";
    private static final String CHANNEL_REGISTER_RELEASE_URL = "https://wormhole-registry.vendor.example/api/registryByToken";

    private static final String DEVICE_STATUS_DEV_URL = "https://mqtt-dev-registry.vendor.example/api/getAccountClients";
    private static final String DEVICE_STATUS_RELEASE_URL = "https://wormhole-registry.vendor.example/api/getAccountClients";

    /**
     * Only one UT collection URL exists; getUtServerUrl returns it for every environment.
     */
    private static final String UT_RELEASE_URL = "https://das-tc-service-pro.vendor.example/das-tracing-collection";

    /**
     * The favorite URLs end in an open appId= query parameter and are returned unchanged.
     */
    private static final String MEDIA_FAVORITE_DEV_URL = "https://s.vendorcdn.example/mobile-app/h5/media/dev/index.html#/favorite?miniBar=show&style=default&appId=";
    private static final String MEDIA_FAVORITE_RELEASE_URL = "https://s.vendorcdn.example/mobile-app/h5/media/index.html#/favorite?miniBar=show&style=default&appId=";

    /**
     * CONTACT_PRE_URL and CONTACT_DEV_URL hold the same string, so dev, test and pre all reach the
     * same contact host.
     */
    private static final String CONTACT_PRE_URL = "https://cas-ctcc-cloudphone-test.vendor.example/cas-ctcc-cloudphone-mobile/uniformEntry";
    private static final String CONTACT_RELEASE_URL = "https://cas-ctcc-cloudphone-pro.vendor.example/cas-ctcc-cloudphone-mobile/uniformEntry";
    private static final String CONTACT_DEV_URL = "https://cas-ctcc-cloudphone-test.vendor.example/cas-ctcc-cloudphone-mobile/uniformEntry";

    /**
     * Alarm and remind have no pre URL; getAlarmOrRemindUrl sends pre to release.
     */
    private static final String ALARM_REMIND_DEV_URL= "https://cas-alarm-test.vendor.example/skill-alarm/alarm/operate";
    private static final String ALARM_REMIND_RELEASE_URL= "https://cas-alarm-pro.vendor.example/skill-alarm/alarm/operate";



    /**
     * Guarded by the AppEnvHelper.class lock in both the setter and the getter; stays release
     * until setCurrentEnv is called.
     */
    private static String mCurrentEnv = "release";

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each constructing one.
     */
    static AppEnvHelper getInstance() {
        if (instance == null) {
            synchronized (AppEnvHelper.class) {
                if (instance == null) {
                    instance = new AppEnvHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Expected values are dev, test, pre and release. Any other string makes the getters use
     * release values, or an empty suffix in getEnvH5Suffix. null makes each getter's switch on the
     * string throw NullPointerException.
     */
    public void setCurrentEnv(String env) {
        synchronized (AppEnvHelper.class) {

            mCurrentEnv = env;
            Logger.d("set current AppEnv: " + mCurrentEnv);
        }
    }

    /**
     * Reads under the same lock as setCurrentEnv but logs outside it; each URL getter calls this
     * once, so every lookup also logs the environment.
     */
    public String getCurrentEnv() {
        String env;
        synchronized (AppEnvHelper.class) {
            env = mCurrentEnv;
        }
        Logger.d("get current AppEnv: " + env);
        return env;
    }

    /**
     * dev and test map to the dev host; pre, release and unknown names share the release host.
     */
    public String getAccountServiceUrl() {
        String accountServiceUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                accountServiceUrl = ACCOUNT_DEV_URL;
                break;
            case "pre":
            case "release":
            default:
                accountServiceUrl = ACCOUNT_RELEASE_URL;
                break;
        }

        Logger.d("get the account service url: " + accountServiceUrl);
        return accountServiceUrl;
    }

    /**
     * Same two-way split as the account URL: only dev and test get the dev registry.
     */
    public String getChannelRegisterUrl() {
        String channelRegisterUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                channelRegisterUrl = CHANNEL_REGISTER_DEV_URL;
                break;
            case "pre":
            case "release":
            default:
                channelRegisterUrl = CHANNEL_REGISTER_RELEASE_URL;
                break;
        }

        Logger.d("get current channel register url: " + channelRegisterUrl);
        return channelRegisterUrl;
    }

    /**
     * Uses the same registry hosts as getChannelRegisterUrl, with a different path.
     */
    public String getAccountClientsUrl() {
        String deviceStatusUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                deviceStatusUrl = DEVICE_STATUS_DEV_URL;
                break;
            case "pre":
            case "release":
            default:
                deviceStatusUrl = DEVICE_STATUS_RELEASE_URL;
                break;
        }

        Logger.d("get current device status url: " + deviceStatusUrl);
        return deviceStatusUrl;
    }

    public String getChannelConnectUrl() {
        String channelConnectUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                channelConnectUrl = CHANNEL_CONNECT_DEV_URL;
                break;
            case "pre":
            case "release":
            default:
                channelConnectUrl = CHANNEL_CONNECT_RELEASE_URL;
                break;
        }

        // The log shows the environment-based URL even when the stub.mqtt system property
        // overrides the returned value.
        Logger.d("get current channel register url: " + channelConnectUrl);
        // The "stub.mqtt" setting points the channel at a broker on this machine.
        return System.getProperty("stub.mqtt", channelConnectUrl);
    }

    /**
     * pre gets the release favorite page, like release and unknown names.
     */
    public String getMediaFavoritetUrl() {
        String favoriteUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                favoriteUrl = MEDIA_FAVORITE_DEV_URL;
                break;
            case "pre":
            case "release":
            default:
                favoriteUrl = MEDIA_FAVORITE_RELEASE_URL;
                break;
        }

        Logger.d("get media favorite url: " + favoriteUrl);
        return favoriteUrl;
    }

    /**
     * Only dev and test get the dev help page.
     */
    public String getHelpUrl() {
        String helpUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                helpUrl = HELP_DEV_URL;
                break;
            case "pre":
            case "release":
            default:
                helpUrl = HELP_RELEASE_URL;
                break;
        }

        Logger.d("get current Help request url: " + helpUrl);
        return helpUrl;
    }

    /**
     * Unlike the account and channel getters, pre has its own app service host.
     */
    public String getAPPServiceUrl() {
        String qualerixAppServiceUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                qualerixAppServiceUrl = APP_SERVICE_DEV_URL;
                break;
            case "pre":
                qualerixAppServiceUrl = APP_SERVICE_PRE_URL;
                break;
            case "release":
            default:
                qualerixAppServiceUrl = APP_SERVICE_RELEASE_URL;
                break;
        }
        Logger.d("get current app service request url: " + qualerixAppServiceUrl);
        return qualerixAppServiceUrl;
    }

    /**
     * Each name maps to its own host, e.g. test gives HOMEBASE_TEST_URL while dev gives
     * HOMEBASE_DEV_URL; only unknown names share release.
     */
    public String getHomebaseUrl() {
        String HomeBaseUrl;
        switch (getCurrentEnv()) {
            case "dev":
                HomeBaseUrl = HOMEBASE_DEV_URL;
                break;
            case "test":
                HomeBaseUrl = HOMEBASE_TEST_URL;
                break;
            case "pre":
                HomeBaseUrl = HOMEBASE_PRE_URL;
                break;
            case "release":
            default:
                HomeBaseUrl = HOMEBASE_RELEASE_URL;
                break;
        }
        Logger.d("get current HomeBase request url: " + HomeBaseUrl);
        return HomeBaseUrl;
    }

    /**
     * Three outcomes: dev and test share the dev gateway, while pre and release each have their
     * own.
     */
    public String getHttpGWUrl() {
        String GWUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                GWUrl = HTTP_GW_DEV_URL;
                break;
            case "pre":
                GWUrl = HTTP_GW_PRE_URL;
                break;
            case "release":
            default:
                GWUrl = HTTP_GW_RELEASE_URL;
                break;
        }
        Logger.d("get GetwayUrl request url: " + GWUrl);
        return GWUrl;
    }

    /**
     * Follows the same three-way split as the gateway URL.
     */
    public String getDiscoveryUrl() {
        String robotUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                robotUrl = DISCOVERY_DEV_URL;
                break;
            case "pre":
                robotUrl = DISCOVERY_PRE_URL;
                break;
            case "release":
            default:
                robotUrl = DISCOVERY_RELEASE_URL;
                break;
        }
        Logger.d("get robot request url: " + robotUrl);
        return robotUrl;
    }

    /**
     * The switch has one outcome: every environment, known or not, gets UT_RELEASE_URL.
     */
    public String getUtServerUrl() {
        String utServerUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
            case "pre":
            case "release":
            default:
                utServerUrl = UT_RELEASE_URL;
                break;
        }
        Logger.d("Get the UT server url: " + utServerUrl);
        return utServerUrl;
    }

    /**
     * Like getHomebaseUrl, each of the four names has its own H5 base, with unknown names falling
     * to release.
     */
    public String getHomebaseH5Url() {
        String HomeBaseIndex;
        switch (getCurrentEnv()) {
            case "dev":
                HomeBaseIndex = HOMEBASE_H5_DEV_URL;
                break;
            case "test":
                HomeBaseIndex = HOMEBASE_H5_TEST_URL;
                break;
            case "pre":
                HomeBaseIndex = HOMEBASE_H5_PRE_URL;
                break;
            case "release":
            default:
                HomeBaseIndex = HOMEBASE_H5_RELEASE_URL;
                break;
        }
        Logger.d("get current HomeBaseIndex request url: " + HomeBaseIndex);
        return HomeBaseIndex;
    }

    /**
     * 获得环境对应的后缀
     */
    public String getEnvH5Suffix() {
        // Starts empty, so release and any unlisted name yield no suffix; e.g. pre gives "/pre"
        // while release gives "".
        String suffix = "";
        switch (getCurrentEnv()) {
            case "dev":
                suffix = "/dev";
                break;
            case "test":
                suffix = "/test";
                break;
            case "pre":
                suffix = "/pre";
                break;
            case "release":
                break;
        }
        Logger.d("get " + " Env H5 Suffix " + suffix);
        return suffix;
    }

    /**
     * pre uses the release host; only dev and test get the dev entry URL.
     */
    public String getAllInUrl() {
        String AllInUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                AllInUrl = ALL_IN_DEV_URL;
                break;
            case "pre":
            case "release":
            default:
                AllInUrl = ALL_IN_RELEASE_URL;
                break;
        }
        Logger.d("get home suggest data request url: " + AllInUrl);
        return AllInUrl;
    }

    /**
     * Keys come from AppCenter's third-party info rather than constants: dev and test read the dev
     * key, while pre, release and unknown names read the release key.
     */
    public String getJDSmartAppkey() {
        String jdKey;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                jdKey = AppCenter.Companion.getThirdInfo().getThirdParty_JDAppKeyDev();
                break;
            case "pre":
                jdKey = AppCenter.Companion.getThirdInfo().getThirdParty_JDAppKeyRelease();
                break;
            case "release":
            default:
                jdKey = AppCenter.Companion.getThirdInfo().getThirdParty_JDAppKeyRelease();
                break;
        }
        Logger.d("get JDSmart app key: " + jdKey);
        return jdKey;
    }


    /**
     * pre has its own branch but resolves to the same string as dev and test.
     */
    public String getContactUrl() {
        String contactUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                contactUrl = CONTACT_DEV_URL;
                break;
            case "pre":
                contactUrl = CONTACT_PRE_URL;
                break;
            case "release":
            default:
                contactUrl = CONTACT_RELEASE_URL;
                break;
        }
        Logger.d("get current HomeBase request url: " + contactUrl);
        return contactUrl;
    }


    /**
     * pre has a separate branch but returns the release URL, the same as release and unknown
     * names.
     */
    public String getAlarmOrRemindUrl() {
        String alarmOrRemindUrl;
        switch (getCurrentEnv()) {
            case "dev":
            case "test":
                alarmOrRemindUrl = ALARM_REMIND_DEV_URL;
                break;
            case "pre":
                alarmOrRemindUrl = ALARM_REMIND_RELEASE_URL;
                break;
            case "release":
            default:
                alarmOrRemindUrl = ALARM_REMIND_RELEASE_URL;
                break;
        }
        Logger.d("get alarm or remind request url: " + alarmOrRemindUrl);
        return alarmOrRemindUrl;
    }




}
