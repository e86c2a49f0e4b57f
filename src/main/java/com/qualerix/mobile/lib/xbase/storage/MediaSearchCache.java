/*
 * Stores a search string per signed-in user and per app pair, plus a per-user, per-domain flag for
 * whether a first skill guide should still show. Both kinds of entry live in one
 * environment-specific SharedPreferences file, and every key starts with the current user id read
 * from RKAccountCenter at call time. Writes use commit, so they finish before the method returns.
 * Without a user id, reads return empty or false and writes are skipped.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;

/**
 * Media search cache
 */

class MediaSearchCache {
    private static volatile MediaSearchCache instance;

    private SharedPreferences preferences;
    private static String spNameTemplate="media_sp%s";

    /**
     * The file is media_sp plus the environment suffix, chosen once when the singleton is first
     * built.
     */
    private MediaSearchCache() {
        String envSuffix = RKStorageCenter.getInstance().getEnvSuffix();
        preferences = BaseLibrary.getInstance().getContext().getSharedPreferences(
                String.format(spNameTemplate, envSuffix),
                Context.MODE_PRIVATE);
    }

    public static MediaSearchCache getInstance() {
        if (null == instance) {
            synchronized (MediaSearchCache.class) {
                if (null == instance) {
                    instance = new MediaSearchCache();
                }
            }
        }
        return instance;
    }

    /**
     * appId must not be null here because the debug log calls toString on it before any check. The
     * return value is commit's result, and it stays false when no user id is set.
     */
    public final boolean saveMediaSearch(Pair<String,String>appId, String data){
        boolean isSave = false;
        String userName = RKAccountCenter.getInstance().getUserId();
        Logger.d("saveMediaSearch userId: "+userName," value: "+data," appId="+appId.toString());
        if (TextUtils.isEmpty(userName)){
            Logger.e("userName is null save Media Search failed ");
        }else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(buildMediaSearchKey(appId), data);
            isSave = editor.commit();
        }
        return isSave;
    }

    public final String getMediaSearch(Pair<String,String>appId){
        String userName = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(userName)){
            Logger.e("getMediaSearch userId is empty get failed ");
            return "";
        }
        String searchData = preferences.getString(buildMediaSearchKey(appId), "");
        Logger.d("getMediaSearch userName=" + userName + " search data =" + searchData + " appId=" + appId);
        return searchData;
    }

    /**
     * The default of true means a guide shows until finishFirstSkillGuide writes false. For user
     * u1 and domain d9, the key is u1d9.
     */
    public final boolean shouldShowFirstSkillGuide(String domainId) {
        if (TextUtils.isEmpty(domainId)) {
            Logger.e("get first skill default guide sp domainId is empty");
            return false;
        }
        String userId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            Logger.e("get first skill default guide sp userId is empty");
            return false;
        }
        String key = userId + domainId;
        return preferences.getBoolean(key, true);
    }

    /**
     * This writes false under the same userId plus domainId key that shouldShowFirstSkillGuide
     * reads.
     */
    public final void finishFirstSkillGuide(String domainId) {
        if (TextUtils.isEmpty(domainId)) {
            Logger.e("finish first skill default guide domainId is empty");
            return;
        }
        String userId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            Logger.e("finish first skill default guide userId is empty");
            return;
        }
        String key = userId + domainId;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, false);
        editor.commit();
    }

    /**
     * clear empties the whole file, so guide flags are removed along with search entries and every
     * guide will show again.
     */
    public final void clearMediaSearch(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Key parts that are empty are skipped rather than added as blanks. User u1 with Pair("a","b")
     * gives u1ab, and Pair("a",null) gives u1a. A null pair yields just the user id.
     */
    private static String buildMediaSearchKey(Pair<String, String> appId) {
        String userName = RKAccountCenter.getInstance().getUserId();
        String mediaSearchKey = "";
        if (TextUtils.isEmpty(userName)){
            Logger.e("getMediaSearchKey userId is empty key return null ");
            return mediaSearchKey;
        }
        if (appId == null){
            Logger.e("getMediaSearchKey appId is empty search key return null");
            return userName;
        }
        StringBuilder mediaSearchKey1 = new StringBuilder().append(userName);
        if (!TextUtils.isEmpty(appId.first)) mediaSearchKey1.append(appId.first);
        if (!TextUtils.isEmpty(appId.second)) mediaSearchKey1.append(appId.second);
        return mediaSearchKey1.toString();
    }
}
