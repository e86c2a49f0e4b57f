/*
 * Defines the tip-suggestion pair: the presenter takes a keyword search request, and the view
 * receives a list of tips or a network-error signal.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.albera.xiaoyaRok.business.car.base.BasePresenter;
import com.albera.xiaoyaRok.business.car.base.BaseView;

import java.util.List;

public interface TipListContract {
    public abstract class SuggestListPresenter extends BasePresenter<SuggestListView> {

        public SuggestListPresenter(SuggestListView suggestListView) {
            super(suggestListView);
        }
        /**
         * Callers pass a page number, but the tip implementation does not use it.
         */
        public abstract void search(Context context, String keyword, int page);
    }

    public abstract class SuggestListView extends BaseView {
        public abstract void onTipsLoaded(List<Tip> tipList);

        public abstract void onNetworkError();
    }
}
