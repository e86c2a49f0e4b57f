/*
 * Wraps an ORMLite DAO for POI search history on the shared DBHelper database, offering add,
 * remove and list-all. SQLExceptions are printed and swallowed: a failed add or remove has no
 * visible effect, and a failed listing gives an empty list.
 */
package com.albera.xiaoyaRok.business.car.util;

import android.content.Context;

import com.albera.xiaoyaRok.business.car.model.PoiSearchHistory;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearchHistoryDao {
	private DBHelper dbHelper;
	private Dao<PoiSearchHistory, Integer> dao;
	
	public PoiSearchHistoryDao(Context context){
		
		try {
			dbHelper = DBHelper.getInstance(context);
			dao = dbHelper.getDao(PoiSearchHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void addHistory( PoiSearchHistory poiSearchHistory) {

        try {
			dao.create(poiSearchHistory);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

	public void removeHistory(PoiSearchHistory poiSearchHistory){
		
        try {
        	dao.delete(poiSearchHistory);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
	
	public List<PoiSearchHistory> getAllHistory() {
		// Starting with an empty list means a failed query still returns a non-null result.
		List<PoiSearchHistory> poiSearchHistoryLs = new ArrayList<PoiSearchHistory>();
        try {
            poiSearchHistoryLs = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return poiSearchHistoryLs;
    }
}
