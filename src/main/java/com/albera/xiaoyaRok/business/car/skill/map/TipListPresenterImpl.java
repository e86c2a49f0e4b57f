/*
 * Requests AMap input tips for a keyword within one city and passes successful results to the view
 * through its own listener callback. The city is the stored POI's city when one exists, and a
 * fixed default otherwise.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;

import java.util.List;

public class TipListPresenterImpl extends TipListContract.SuggestListPresenter
        implements Inputtips.InputtipsListener {

    public TipListPresenterImpl(TipListContract.SuggestListView suggestListView) {
        super(suggestListView);
    }

    @Override
    public void search(Context context, String keyword, int page) {
        String city = "上海市";
        if (DataFetcher.getPoiItem() != null) {
            city = DataFetcher.getPoiItem().getCityName();
        }

        InputtipsQuery inputQuery = new InputtipsQuery(keyword, city);
        // The city limit keeps the tips inside the chosen city.
        inputQuery.setCityLimit(true);

        Inputtips inputTips = new Inputtips(context, inputQuery);
        // This presenter is its own listener, so onGetInputtips receives the response to every
        // request it sends.
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Only a successful result reaches the view; an empty one shows the list's empty state.
        // Otherwise nothing is called, and the list keeps its previous tips.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (tipList != null) {
                view.onTipsLoaded(tipList);
            }
        }
    }
}
