/*
 * Pairs a presenter with its view for a POI result list. The presenter receives its view in the
 * constructor, runs search with a context, the query text and an index, and reports a POI count.
 * The view shows the PoiItem results or reacts to a network error.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.albera.xiaoyaRok.business.car.base.BasePresenter;
import com.albera.xiaoyaRok.business.car.base.BaseView;

import java.util.List;

public interface PoiListContract {
    abstract class PoiListPresenter extends BasePresenter<PoiListView> {

        public PoiListPresenter(PoiListView view) {
            super(view);
        }

        public abstract void search(Context context, String content, int index);

        public abstract int getPoiCount();

    }

    abstract class PoiListView extends BaseView {
        public abstract void showPois(List<PoiItem> items);

        public abstract void onNetworkError();
    }
}
