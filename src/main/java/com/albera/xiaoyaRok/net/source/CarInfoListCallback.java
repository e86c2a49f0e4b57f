/*
 * Turns a Retrofit reply carrying a CarResponse into the app's own callback. The JSON string
 * inside the reply's data is parsed into a list of CarInfo and passed to onSuccess. A non-2xx
 * status, a reply flagged unsuccessful, or a transport failure each end in onError with an empty
 * message.
 */
package com.albera.xiaoyaRok.net.source;

import android.util.Log;

import com.albera.xiaoyaRok.business.car.model.CarInfo;
import com.albera.xiaoyaRok.business.car.model.CarResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CarInfoListCallback implements Callback<CarResponse> {

    /**
     * Receives the parsed list or the error. Every outcome calls it, so it must be assigned before
     * the Retrofit call completes.
     */
    com.albera.xiaoyaRok.callback.Callback callback;

    @Override
    public void onResponse(Call<CarResponse> call, Response<CarResponse> response) {
        if (response.isSuccessful()) {
            CarResponse carResponse = response.body();
            List<CarInfo> carInfos = new ArrayList<>();
            // A missing data object or a null parse result still gives onSuccess with an empty
            // list. Only a false success flag counts as an error here.
            if (carResponse.isSuccess()) {

                CarResponse.Data data = carResponse.getData();
                if (data != null) {
                    String dataStr = data.dataString;
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // The list arrives as a JSON string inside data, so it is parsed in a second
                    // step. The TypeToken keeps the List<CarInfo> element type for Gson.
                    List<CarInfo> tempList = gson.fromJson(dataStr, new TypeToken<List<CarInfo>>() {
                    }.getType());
                    if (tempList != null) {
                        carInfos.addAll(tempList);
                    }
                }

            } else {
                callback.onError("");
                return;
            }
            callback.onSuccess(carInfos);
        } else {
            callback.onError("");
        }
    }

    @Override
    public void onFailure(Call<CarResponse> call, Throwable t) {
        Log.i("lanxi", "fail: " + t.getMessage());
        callback.onError("");
    }
}
