/*
 * Gson-filled groups of provinces. Each Province serves an indexed list, with key as its index
 * letter and name as its row text.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.view.IndexedListView;

import java.util.List;

/**
 * One group of the asset empty_fm_list_by_province.json: provinces, each with its blank FM
 * frequencies (MHz text) and the letter it is indexed under.
 */
@NotProguard
public class CarBlankFmByProvince {
    /**
     * Null when the group lacks a provinces key.
     */
    private List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }

    @NotProguard
    public static class Province implements IndexedListView.Indexable {
        private String name;
        private String key;
        private List<String> fms;

        @Override
        public String getIndexKey() {
            return key;
        }

        @Override
        public String getContent() {
            return name;
        }

        /**
         * The list as parsed, or null if the province has no fms key.
         */
        public List<String> getEmptyFMs() {
            return fms;
        }
    }
}
