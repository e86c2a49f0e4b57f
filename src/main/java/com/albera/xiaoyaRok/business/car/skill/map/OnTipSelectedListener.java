/*
 * Receives the Tip that the user selects.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import com.amap.api.services.help.Tip;

public interface OnTipSelectedListener {
    void onTipSelected(Tip poiItem);
}
