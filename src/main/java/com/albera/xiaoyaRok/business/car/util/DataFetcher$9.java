package com.albera.xiaoyaRok.business.car.util;

import com.albera.xiaoyaRok.callback.Callback;

final class DataFetcher$9
implements Callback {
    Callback callback;

    DataFetcher$9() {
    }

    @Override
    public void onFailure(String string2) {
        this.callback.onFailure("");
    }

    @Override
    public void onSuccess(Object object) {
        this.onCarInfosCleared((String)object);
    }

    /**
     * The cache is cleared only on success; the failure text is replaced by an empty string.
     */
    public void onCarInfosCleared(String string2) {
        DataFetcher.carInfos.clear();
        this.callback.onSuccess("");
    }
}
