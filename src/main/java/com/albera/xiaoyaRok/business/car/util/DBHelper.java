/*
 * Opens one SQLite database through ORMLite and shares it process-wide as a lazily created
 * singleton built on the application context. On first creation it builds the tables for content
 * and POI search history. On any version change it drops both tables and recreates them, so stored
 * history is lost. Each DAO it hands out is also recorded under its class's simple name.
 */
package com.albera.xiaoyaRok.business.car.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.albera.xiaoyaRok.business.car.model.ContentSearchHistory;
import com.albera.xiaoyaRok.business.car.model.PoiSearchHistory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static DBHelper instance;

    /**
     * Holds the last DAO handed out for each simple class name, so two entity classes sharing a
     * simple name would share one slot.
     */
    private Map<String, Dao> daoMap = new HashMap<>();

    public DBHelper(Context context) {
        // Version 1 is passed here; raising it makes onUpgrade run, which discards both tables and
        // their rows.
        super(context, "test.db", null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        // The application context is kept so that the singleton does not hold on to an Activity
        // passed in by a caller.
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null)
                    instance = new DBHelper(appContext);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ContentSearchHistory.class);
            TableUtils.createTable(connectionSource, PoiSearchHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, ContentSearchHistory.class, true);
            TableUtils.dropTable(connectionSource, PoiSearchHistory.class, true);
            // The tables are recreated right after the drop so the schema matches the current
            // entity classes.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized Dao getDao(Class c) throws SQLException {
        String className = c.getSimpleName();
        Dao dao = super.getDao(c);
        daoMap.put(className, dao);
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoMap.keySet()) {
            Dao dao = daoMap.get(key);
        }
    }
}
