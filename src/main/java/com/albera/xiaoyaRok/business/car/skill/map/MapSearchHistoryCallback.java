/*
 * Implements HistoryItemAdapter.Callback for the history list, keeping the fragment that creates
 * it.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import com.albera.xiaoyaRok.business.car.adapter.HistoryItemAdapter;

final class MapSearchHistoryCallback implements HistoryItemAdapter.Callback {
    private final MapSearchHistoryFragment fragment;

    MapSearchHistoryCallback(MapSearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

}
