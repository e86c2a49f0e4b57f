/*
 * Static facade that hands out the app-server helpers. Each accessor returns that helper's
 * getInstance() result, which lets code outside the package reach helpers whose getInstance is
 * package-private, such as LaunchAdHelper, SettingConfigHelper and ThirdAuthHelper.
 */
package com.qualerix.mobile.lib.xbase.appserver;

public class RKAppServerManager {

    /**
     * The private constructor keeps the facade from being instantiated, so it is used only through
     * its static accessors.
     */
    private RKAppServerManager() {
    }

    public static BootHelper boot() {
        return BootHelper.getInstance();
    }

    public static LaunchAdHelper launchAd() {
        return LaunchAdHelper.getInstance();
    }

    public static AppConfigHelper appConfig() {
        return AppConfigHelper.getInstance();
    }

    public static AppUpdateHelper appUpdate() {
        return AppUpdateHelper.getInstance();
    }

    public static SettingConfigHelper settingIndex() {
        return SettingConfigHelper.getInstance();
    }

    public static VoiceAccountConfigHelper voiceAccount() {
        return VoiceAccountConfigHelper.getInstance();
    }

    public static DeviceTypeInfoAtom deviceType() {
        return DeviceTypeInfoAtom.getInstance();
    }

    public static BinderConfigHelper binderConfig() {
        return BinderConfigHelper.getInstance();
    }

    public static ThirdAuthHelper thirdAuth() {
        return ThirdAuthHelper.getInstance();
    }

    public static AllianceConfigHelper allianceConfig() {
        return AllianceConfigHelper.getInstance();
    }

    public static HomeSuggestManager homeSuggest() {
        return HomeSuggestManager.getInstance();
    }

    public static MediaCollectionManager guide() {
        return MediaCollectionManager.getInstance();
    }
}
