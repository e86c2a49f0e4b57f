package com.albera.xiaoyaRok.business.car.util;

import com.albera.xiaoyaRok.business.car.model.CarInfo;
import com.albera.xiaoyaRok.callback.Callback;

/**
 * callback and carInfo must both be set before either method runs.
 */
final class DataFetcher$10
implements Callback {
    Callback callback;
    CarInfo carInfo;

    DataFetcher$10() {
    }

    @Override
    public void onFailure(String string2) {
        this.callback.onFailure("");
    }

    @Override
    public void onSuccess(Object object) {
        this.onCarInfoAdded((String)object);
    }

    public void onCarInfoAdded(String string2) {
        // Appends to the shared cache only after success; failure reports an empty message.
        DataFetcher.carInfos.add(this.carInfo);
        this.callback.onSuccess("");
    }
}
