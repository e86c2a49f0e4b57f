/*
 * Reads and writes search-history rows through the SearchHistoryDao of the static session on
 * XYApplication, which must be open before any method runs.
 */
package com.albera.xiaoyaRok.greendao.entity;

import com.albera.xiaoyaRok.base.application.XYApplication;

import java.util.List;

/**
 * The app's stored rows, through the session XYApplication opens at start.
 */
public class DaoManager {
    /** How many of the latest searches are shown. */
    static final int MAX_SEARCH_HISTORIES = 10;

    /** The searches, newest first. */
    public static List<SearchHistory> getSearchHistories() {
        // Sorting by timestamp descending with a limit yields at most the ten newest rows; older
        // rows stay stored.
        return dao().queryBuilder().orderDesc(SearchHistoryDao.Properties.Timestamp)
                .limit(MAX_SEARCH_HISTORIES).list();
    }

    /** Stores a search; an earlier row with the same keyword is replaced. */
    public static void saveSearchHistory(SearchHistory searchHistory) {
        SearchHistoryDao dao = dao();
        // Deleting the keyword first keeps one row per keyword, so repeating a search moves it to
        // the top.
        dao.queryBuilder().where(SearchHistoryDao.Properties.Keyword.eq(searchHistory.getKeyword()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao.insert(searchHistory);
    }

    public static void clearSearchHistory() {
        dao().deleteAll();
    }

    private static SearchHistoryDao dao() {
        return XYApplication.daoSession.getSearchHistoryDao();
    }
}
