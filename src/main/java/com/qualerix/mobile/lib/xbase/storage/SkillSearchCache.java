/*
 * Holds a single skill search string in an environment-specific SharedPreferences file. Saving
 * overwrites it, reading returns an empty string when nothing is stored, and clearing empties the
 * file. Callers use one lazily built instance.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.util.Logger;

/**
 * Skill search
 */

class SkillSearchCache {
    private static volatile SkillSearchCache instance;

    private SharedPreferences preferences;
    private static final String skillSpNameTemplate="skill_sp%s";
    private static final String skillSearchNameTemplate="skill_search%s";

    private String searchSpName;

    private SkillSearchCache() {
        String envSuffix = RKStorageCenter.getInstance().getEnvSuffix();
        // The same formatted name serves as both the preferences file name and the single key
        // inside it.
        searchSpName = String.format(skillSearchNameTemplate,envSuffix);
        preferences = BaseLibrary.getInstance().getContext().getSharedPreferences(searchSpName,
                Context.MODE_PRIVATE);
    }

    public static SkillSearchCache getInstance() {
        if (null == instance) {
            synchronized (SkillSearchCache.class) {
                if (null == instance) {
                    instance = new SkillSearchCache();
                }
            }
        }
        return instance;
    }

    public final boolean saveSkillSearch(String data){
        Logger.d("saveSkillSearch value: "+data);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(searchSpName, data);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public final String getSkillSearch(){
        String searchData = preferences.getString(searchSpName, "");
        Logger.d("getSkillSearch search data = " + searchData);
        return searchData;
    }

    /**
     * Clearing the whole file removes the only stored key, so getSkillSearch returns an empty
     * string afterwards.
     */
    public final void clearSkillSearch(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}
