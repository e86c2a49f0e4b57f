/*
 * Runs an asynchronous AMap place search for one page of a keyword and passes the result to the
 * view. The city is the stored POI's city when it has a non-empty name, and a fixed default
 * otherwise. Each response updates pageCount, which the fragment reads through getPoiCount to
 * decide whether more pages follow.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;

import java.util.ArrayList;

public class PoiListPresenterImpl extends PoiListContract.PoiListPresenter {
    /**
     * Starts at 1, so before any response arrives, page 1 counts as the last page.
     */
    private int pageCount = 1;

    public PoiListPresenterImpl(PoiListContract.PoiListView view) {
        super(view);
    }

    @Override
    public void search(Context context, String keyword, int page) {
        // This default city is used when there is no stored POI or its city name is empty.
        String city = "上海市";
        if (DataFetcher.getPoiItem() != null && !TextUtils.isEmpty(DataFetcher.getPoiItem().getCityName())) {
            city = DataFetcher.getPoiItem().getCityName();
        }

        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(page);// 设置查询页码

        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(context, query);
        } catch (AMapException e) {
            // If the search object cannot be built, this is reported like a network error and no
            // request is sent.
            view.onNetworkError();
            return;
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Only a null result counts as an error, and rCode is not checked.
                if (poiResult != null) {
                    pageCount = poiResult.getPageCount();
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    view.showPois(pois);
                } else {
                    view.onNetworkError();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                // A single-item answer is reported to the view as a failed load, through a null
                // list.
                view.showPois(null);
            }
        });
        poiSearch.searchPOIAsyn();
    }

    @Override
    public int getPoiCount() {
        return pageCount;
    }

}
