/*
 * Reports that a POI was chosen, or that the choice was cleared.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import com.amap.api.services.core.PoiItem;

public interface OnPoiSelectedListener {
    void onPoiSelected(PoiItem poiItem);

    void onPoiCleared();
}
