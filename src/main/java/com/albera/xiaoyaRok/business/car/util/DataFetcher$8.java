package com.albera.xiaoyaRok.business.car.util;

import com.albera.xiaoyaRok.business.car.model.CarInfo;
import com.albera.xiaoyaRok.callback.Callback;

import java.util.List;

/**
 * callback must be set before use.
 */
final class DataFetcher$8
implements Callback<List<CarInfo>> {
    Callback callback;

    DataFetcher$8() {
    }

    @Override
    public void onFailure(String string2) {
        this.callback.onFailure(string2);
    }

    @Override
    public void onSuccess(List<CarInfo> list) {
        // An empty or null response keeps the previous cache, which is still passed on.
        if (list != null && !list.isEmpty()) {
            DataFetcher.carInfos.clear();
            DataFetcher.carInfos.addAll(list);
        }
        this.callback.onSuccess(DataFetcher.carInfos);
    }
}
