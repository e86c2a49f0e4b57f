/*
 * Adapts a Retrofit call that returns an IntentProtocol envelope to a LoadDataCallback. onResponse
 * checks both the HTTP status and the envelope's own code, decodes the envelope's data into the
 * type the callback reports, and calls either onSuccess or onError. Successful non-null results
 * are also stored in ConnectCache under the request URL. Transport failures go through onFailure,
 * which picks its message by current connectivity. Every error path reports code 0, except a
 * failed envelope that carries desc, intentCode and code.
 */
package com.albera.xiaoyaRok.net.source;

import android.text.TextUtils;
import android.util.Log;

import com.albera.xiaoyaRok.model.IntentProtocol;
import com.albera.xiaoyaRok.net.local.ConnectCache;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnqueueCallback<T> implements Callback<IntentProtocol> {

    private Gson gson;
    private LoadDataCallback<T> dataCallback;
    /**
     * Captured once from the callback at construction and used as the Gson target type for every
     * response.
     */
    private Type dataType;

    public EnqueueCallback(LoadDataCallback<T> dataCallback) {
        this.gson = new Gson();
        this.dataCallback = dataCallback;
        this.dataType = dataCallback.getDataType();
    }

    @Override
    public void onResponse(Call<IntentProtocol> call, Response<IntentProtocol> response) {
        try {
            if (response == null || response.body() == null) {
                dataCallback.onError(
                        0,
                        "数据解析异常");
                return;
            }
            Log.d("getraw data", response.body().toString());
            if (isSuccessResponse(response)) {
                JsonElement data = response.body().getData();
                // String targets skip Gson and get the raw JSON text, so an object {"a":1} arrives
                // as {"a":1} and a JSON string "x" keeps its quotes. A null data element throws
                // here and ends in the outer catch.
                if (dataType == String.class) {
                    String result = data.toString();
                    dataCallback.onSuccess((T) result);
                    ConnectCache.getInstance().put(call.request().url().toString(), result, dataType);
                    return;
                }
                // A JSON null or an empty array counts as success with a null result and is not
                // cached. An empty object {} still goes on to Gson.
                if (data == null || "null".equals(data.toString()) || data.toString().equals("[]")) {

                    dataCallback.onSuccess(null);
                    return;
                }

                Object bean = null;
                try {
                    // A Gson failure is only printed; bean stays null and is reported as a parse
                    // error below.
                    bean = gson.fromJson(data, dataType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bean == null) {
                    dataCallback.onError(0, "数据解析异常");
                } else {
                    dataCallback.onSuccess((T) bean);
                    ConnectCache.getInstance().put(call.request().url().toString(), bean, dataCallback.getDataType());
                }

            } else {
                if (NetUtil.isNetworkConnected()) {
                    IntentProtocol protocol = response.body();
                    // Only a body that fills in desc, intentCode and code passes its own code and
                    // message through; otherwise the generic parse-error message is used.
                    if (!TextUtils.isEmpty(protocol.desc)
                            && !TextUtils.isEmpty(protocol.intentCode)
                            && !TextUtils.isEmpty(protocol.code)) {

                        // A non-numeric code such as "E1" throws NumberFormatException, which the
                        // outer catch turns into the parse-error message with code 0.
                        int errorCode = Integer.valueOf(protocol.code);
                        dataCallback.onError(errorCode, protocol.desc);
                    } else {
                        dataCallback.onError(
                                0,
                                "数据解析异常");
                    }
                } else {
                    dataCallback.onError(
                            0,
                            "网络异常，请检查网络再试一次");
                }
            }
        } catch (Exception e) {
            dataCallback.onError(
                    0,
                    "数据解析异常");
        }
    }

    @Override
    public void onFailure(Call<IntentProtocol> call, Throwable t) {

        if (NetUtil.isNetworkConnected()) {
            dataCallback.onError(
                    0,
                    "连接失败，请检查网络重新登录");
        } else {
            dataCallback.onError(
                    0,
                    "网络异常，请检查网络再试一次");
        }
    }

    /**
     * Both the HTTP status and the envelope's code string must be 200, so HTTP 200 with code "401"
     * takes the error branch. The caller has already checked the body for null.
     */
    private boolean isSuccessResponse(Response<IntentProtocol> protocolResponse) {
        if (200 != protocolResponse.code()) {
            return false;
        }
        IntentProtocol body = protocolResponse.body();
        return "200".equals(body.code);
    }
}
