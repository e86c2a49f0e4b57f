/*
 * Single entry point for the library's storage. Typed key-value preferences go through
 * PreferenceHelper, the user and card tables through DatabaseHolder's DAO session, saved or
 * bundled JSON through FileStorageHelper, and search history through MediaSearchCache and
 * SkillSearchCache. The static accessors return other singletons for device, config, settings,
 * contacts and OSS storage. Feature keys such as Wi-Fi passwords, the push-off timestamp, the ROM
 * type and the per-user novice flag are built here and stored with the generic save and get
 * overloads. Database methods call DatabaseHolder.prepare() before getSession() and return early
 * with a log when the session or DAO is null.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.base.util.SystemUtils;
import com.qualerix.mobile.lib.database.CardInfoDao;
import com.qualerix.mobile.lib.database.DaoSession;
import com.qualerix.mobile.lib.database.UserDao;
import com.qualerix.mobile.lib.database.entity.CardInfo;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.storage.oss.OssEngine;

import java.util.List;

/**
 * Qualerix 存储中心
 * <p>
 * 1.数据库存储
 * 2.SP存储
 * 3.文件存储
 * 4.配置存储
 * <p>
 * 举例
 * 1.RKStorageCenter.getInstance().getString("key123")
 */
public class RKStorageCenter {
    /**
     * Preference key for the ROM type text written by saveRomType and read by getRomType.
     */
    private static final String KEY_SYSTEM_ROM_TYPE_NAME = "systemRoomTypeName";

    // wifi信息
    private static final String KEY_WIFI_INFO = "qualerixWifi:";
    // 推送关闭时间戳
    private static final String KEY_SYSTEM_PUSH = "systemPush";
    /**
     * This name is used both for the private file and for the bundled asset read by
     * getSceneSample.
     */
    private static final String NAME_SCENE_SAMPLE = "scene_sample_v2.json";

    /**
     * The field is volatile so that the double-checked creation in getInstance publishes a fully
     * built object to other threads.
     */
    private static volatile RKStorageCenter mInstance;

    private RKStorageCenter() {
    }

    public static RKStorageCenter getInstance() {
        // The lock is taken only when no instance exists yet. The second null check inside stops
        // two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (RKStorageCenter.class) {
                if (mInstance == null) mInstance = new RKStorageCenter();
            }
        }
        return mInstance;
    }

    // ---------- Public functions ----------
    public static DeviceHelper device() {
        return DeviceHelper.getInstance();
    }

    public static DeviceCompatCache deviceCompat() {
        return DeviceCompatCache.getInstance();
    }

    public static ConfigHelper config() {
        return ConfigHelper.getInstance();
    }

    public static DeviceSettingCacheHelper settings() {
        return DeviceSettingCacheHelper.getInstance();
    }

    public static ContactsCacheHelper contacts() {
        return ContactsCacheHelper.getInstance();
    }

    public static OssEngine oss() {
        return OssEngine.getInstance();
    }

    /**
     * 保存用户的User对象
     */
    public void save(@NonNull User user) {
        // Users rejected by User.isInValid are skipped with only a warning, and the helper's
        // boolean result is dropped here.
        UserStorageHelper.saveUser(user);
    }

    /**
     * 更新用户的User对象
     */
    public void update(@NonNull User user) {
        UserStorageHelper.updateUser(user);
    }

    /**
     * 清除用户的密码和令牌
     */
    public void clearUserInfo() {
        // Keeps the user row but blanks the password and tokens, as
        // UserStorageHelper.clearUserCredentials does.
        UserStorageHelper.clearUserCredentials();
    }

    /**
     * 获取国家和手机区号前缀
     */
    public String getCountryPhoneCode() {
        // Returns the raw country.json asset text, or an empty string if the asset cannot be
        // opened.
        return UserStorageHelper.getCountryPhoneCode();
    }

    /**
     * Each network gets its own key: SSID "home" is stored as "qualerixWifi:home". An empty SSID
     * returns false without writing.
     */
    public boolean save(@NonNull WifiBean wifiBean) {
        if (TextUtils.isEmpty(wifiBean.getSsid())) return false;
        return save(KEY_WIFI_INFO + wifiBean.getSsid(), wifiBean.getPwd());
    }

    public String getWifiPwBySSID(@NonNull String ssid) {
        // Returns an empty string when no password was saved for that SSID.
        return getString(KEY_WIFI_INFO + ssid, "");
    }

    public boolean saveMediaSearch(Pair<String, String> mediaSearch, String content) {
        return MediaSearchCache.getInstance().saveMediaSearch(mediaSearch, content);
    }

    public String getMediaSearch(Pair<String, String> mediaSearch) {
        return MediaSearchCache.getInstance().getMediaSearch(mediaSearch);
    }

    public void clearMediaSearch() {
        MediaSearchCache.getInstance().clearMediaSearch();
    }


    public boolean saveSkillSearch(String skillSearch) {
        return SkillSearchCache.getInstance().saveSkillSearch(skillSearch);
    }

    public String getSkillSearch() {
        return SkillSearchCache.getInstance().getSkillSearch();
    }

    public void clearSkillSearch() {
        SkillSearchCache.getInstance().clearSkillSearch();
    }

    public boolean isFirstGuideDefaultSkill(String modulePrefix) {
        // Both guide methods go to MediaSearchCache keyed by the module prefix, so each module
        // tracks its own first-guide state.
        return MediaSearchCache.getInstance().shouldShowFirstSkillGuide(modulePrefix);
    }

    public void finishDefaultSkillGuide(String modulePrefix) {
        MediaSearchCache.getInstance().finishFirstSkillGuide(modulePrefix);
    }

    /**
     * 获取场景示例数据，本地没有时读取默认文件
     *
     * @return 场景示例Json
     */
    public String getSceneSample() {
        Logger.d("Start to get: " + NAME_SCENE_SAMPLE);
        // Same lookup as FileStorageHelper.loadConfig: a missing or empty private file falls back
        // to the bundled asset.
        String data = FileStorageHelper.readLocalFile(NAME_SCENE_SAMPLE);
        if (TextUtils.isEmpty(data)) {
            data = FileStorageHelper.readAssetFile(NAME_SCENE_SAMPLE);
        }
        Logger.d(data);
        return data;
    }

    /**
     * 保存卡片信息至数据库中
     *
     * @param date 卡片保存的时间
     */
    public void saveCard(@NonNull String cardJson, Long date) {
        // Runs the same checks as CardStorageHelper.saveCard but returns nothing, so every failure
        // is only logged. date must not be null, because it is dereferenced here first.
        Logger.d("Add the Card info to DB. cardJson: " + cardJson + "Date=" + date.toString());

        DatabaseHolder.prepare();
        DaoSession daoSession = DatabaseHolder.getSession();
        if (daoSession == null) {
            Logger.w("daoSession is null do nothing.");
            return;
        }
        CardInfoDao cardInfoDao = daoSession.getCardInfoDao();
        if (cardInfoDao == null) {
            Logger.w("CardInfoDao is null do nothing.");
            return;
        }
        String masterId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(masterId)) {
            Logger.w("userId is null do nothing.");
            return;
        }
        long result = cardInfoDao.insert(new CardInfo(masterId, cardJson, date));
        if (result < 0) {
            Logger.w("Insert DB error.");
        }
    }

    public boolean isUseNativeNoviceCard() {
        String key = RKAccountCenter.getInstance().getUserId() + "_NativeNovice";
        // A key that was never written reads as false, and each user id gets its own key.
        return getInstance().getBoolean(key, false);
    }

    public void setUseNativeNoviceCard(boolean isShow) {
        String key = RKAccountCenter.getInstance().getUserId() + "_NativeNovice";
        // The boolean result of save is dropped, whereas CardStorageHelper.setUseNativeNoviceCard
        // returns it.
        getInstance().save(key, isShow);
    }


    /**
     * 通过查询条件和请求Id来查询card
     *
     * @param lastId 请求card列表的起始Id
     * @return 返回查询的card本地列表
     */
    public List<CardInfo> queryCardByLastId(@IntRange(from = 0) long lastId) {

        Logger.d("Get Card data list. lastId: " + lastId);

        // Returns null when the session, DAO or user id is missing, and otherwise the current
        // user's cards, which may be an empty list.
        DatabaseHolder.prepare();
        DaoSession daoSession = DatabaseHolder.getSession();
        if (daoSession == null) {
            Logger.w("daoSession is null do nothing.");
            return null;
        }
        CardInfoDao cardInfoDao = daoSession.getCardInfoDao();
        if (cardInfoDao == null) {
            Logger.w("CardInfoDao is null do nothing.");
            return null;
        }
        String masterId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(masterId)) {
            Logger.w("masterId is null do nothing.");
            return null;
        }

        // At most 25 cards of the current user with id below lastId, the nearest first. For
        // lastId 100, this gives ids 99 down to 75.
        final List<CardInfo> cardList = cardInfoDao.queryBuilder().orderDesc(CardInfoDao.Properties.Id)
                .limit(25)
                .where(CardInfoDao.Properties.Id.lt(lastId), CardInfoDao.Properties.MasterId.eq(masterId))
                .build().list();

        return cardList;
    }

    /**
     * 获取推送关闭的时间戳
     */
    public long getPushDisableTime() {
        // 0 means no timestamp was ever stored or that it was cleared.
        return getLong(KEY_SYSTEM_PUSH, 0L);
    }

    /**
     * 更新推送关闭时间戳
     */
    public boolean updatePushDisableTime() {
        long curTime = System.currentTimeMillis();
        // Stores the current wall-clock time in milliseconds and replaces any earlier value.
        return save(KEY_SYSTEM_PUSH, curTime);
    }

    /**
     * 清空推送的关闭的时间戳
     */
    public boolean clearPushDisableTime() {
        // After removal, getPushDisableTime reads the 0 default again.
        return remove(KEY_SYSTEM_PUSH);
    }

    /**
     * 保存当前Rom 类型
     */
    public boolean saveRomType() {
        // Concatenating an empty string turns the ROM type into text, so the String overload of
        // save is chosen.
        return save(KEY_SYSTEM_ROM_TYPE_NAME, SystemUtils.getRomType() + "");
    }

    public String getRomType() {
        return getString(KEY_SYSTEM_ROM_TYPE_NAME, "");

    }


    // ---------- String ----------
    public boolean save(@NonNull String key, @NonNull String value) {
        return PreferenceHelper.getInstance().saveString(key, value);
    }

    public String getString(@NonNull String key) {
        return PreferenceHelper.getInstance().getString(key);
    }

    public String getString(@NonNull String key, String defaultValue) {
        return PreferenceHelper.getInstance().getString(key, defaultValue);
    }

    // ---------- Boolean ----------
    public boolean save(@NonNull String key, boolean value) {
        return PreferenceHelper.getInstance().saveBoolean(key, value);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return PreferenceHelper.getInstance().getBoolean(key, defaultValue);
    }

    // ---------- Int ----------
    public boolean save(@NonNull String key, int value) {
        return PreferenceHelper.getInstance().saveInt(key, value);
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return PreferenceHelper.getInstance().getInt(key, defaultValue);
    }

    // ---------- Long ----------
    public boolean save(@NonNull String key, long value) {
        return PreferenceHelper.getInstance().saveLong(key, value);
    }

    public Long getLong(@NonNull String key, Long defaultValue) {
        return PreferenceHelper.getInstance().getLong(key, defaultValue);
    }

    // ---------- Float ----------
    public boolean save(@NonNull String key, float value) {
        return PreferenceHelper.getInstance().saveFloat(key, value);
    }

    public float getFloat(@NonNull String key, float defaultValue) {
        return PreferenceHelper.getInstance().getFloat(key, defaultValue);
    }

    // ---------- Remove ----------
    public boolean remove(@NonNull String key) {
        return PreferenceHelper.getInstance().remove(key);
    }

    // ---------- Clear ----------
    public boolean clear() {
        return PreferenceHelper.getInstance().clear();
    }

    String getEnvSuffix() {
        // Maps the current environment name to a key suffix: "dev" gives "_dev", "pre" gives
        // "_pre" and "test" gives "_test". "release" and any unknown name give an empty suffix, so
        // they share the unsuffixed keys.
        String env = RKEnvManager.app().getCurrentEnv();
        String envSuffix = "";
        switch (env) {
            case "release":
                envSuffix = "";
                break;
            case "dev":
                envSuffix = "_dev";
                break;
            case "pre":
                envSuffix = "_pre";
                break;
            case "test":
                envSuffix = "_test";
                break;
            default:
                break;
        }
        return envSuffix;
    }

    public User getUser() {
        User curUser = null;
        DatabaseHolder.prepare();
        DaoSession daoSession = DatabaseHolder.getSession();
        if (daoSession == null) {
            // Returns null when there is no session, no DAO or no stored user.
            Logger.w("AccountHelper getUserName daoSession == null do nothing");
            return null;
        }
        UserDao userDao = daoSession.getUserDao();
        if (userDao == null) {
            Logger.w("AccountHelper getUserName  userDao == null do nothing");
            return null;
        }
        // All user rows are loaded and only the first is used. UserStorageHelper.saveUser deletes
        // the table before inserting, which leaves a single row whenever that path writes.
        List<User> userList = userDao.queryBuilder().build().list();
        // A null first element is treated the same as an empty table.
        if (null == userList || userList.isEmpty() || null == userList.get(0)) {
            Logger.w("AccountHelper userList is empty ");
        } else {
            curUser = userList.get(0);
            Logger.d("AccountHelper userName: " + curUser.getUserName() + " ,userId: " + curUser.getUserId());
        }
        return curUser;

    }

    public void deleteAllUser() {
        Logger.d("Start to clear user DB.");
        DatabaseHolder.prepare();
        DaoSession daoSession = DatabaseHolder.getSession();
        if (daoSession == null) {
            Logger.w("insertUser2DB daoSession ==null do nothing");
            return;
        }
        UserDao userDao = daoSession.getUserDao();
        if (userDao == null) {
            Logger.w("insertUser2DB userDao ==null do nothing");
            return;
        }
        // Deletes every user row, including any saved tokens.
        userDao.deleteAll();
    }

    public void deleteALlCard() {
        Logger.i("Start to delete all card.");
        DatabaseHolder.prepare();
        DaoSession daoSession = DatabaseHolder.getSession();
        if (daoSession == null) {
            Logger.w("daoSession is null do nothing.");
            return;
        }
        CardInfoDao cardInfoDao = daoSession.getCardInfoDao();
        if (cardInfoDao == null) {
            Logger.w("CardInfoDao is null do nothing.");
            return;
        }
        // Removes the cards of every user, not only those of the current one.
        cardInfoDao.deleteAll();
    }
}
