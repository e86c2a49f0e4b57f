/*
 * Opens the greenDAO session at most once and hands it out afterwards. prepare() must run before
 * getSession(), which otherwise returns null.
 */
package com.qualerix.mobile.lib.xbase.storage;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.database.DaoMaster;
import com.qualerix.mobile.lib.database.DaoSession;

/**
 * Opens the greenDAO database (User and CardInfo tables) once, on first use. One database per
 * environment, like the preference files.
 */
final class DatabaseHolder {
    /**
     * The %s takes the environment suffix, giving one database file per environment.
     */
    private static final String dbNameTemplate = "qualerix%s.db";
    private static volatile DaoSession session;

    private DatabaseHolder() {
    }

    /**
     * Synchronized, so concurrent first calls open a single database; later calls do nothing. The
     * environment suffix is read only on that first open.
     */
    static synchronized void prepare() {
        if (session == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseLibrary.getInstance().getContext(),
                    String.format(dbNameTemplate, RKStorageCenter.getInstance().getEnvSuffix()));
            session = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    static DaoSession getSession() {
        return session;
    }
}
