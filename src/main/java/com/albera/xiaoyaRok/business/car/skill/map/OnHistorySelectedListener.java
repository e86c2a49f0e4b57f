/*
 * Receives choices from the history screen: either a stored history entry or the current
 * position's POI.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import com.amap.api.services.core.PoiItem;
import com.albera.xiaoyaRok.business.car.model.SearchHistory;

public interface OnHistorySelectedListener {
    void onHistorySelected(SearchHistory history);

    void onPoiSelected(PoiItem poiItem);
}
