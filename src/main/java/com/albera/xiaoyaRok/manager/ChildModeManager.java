/*
 * Sends child-mode requests for the current device to ConnectRepository. buildBody takes the
 * current device from DeviceManager; when there is none, it reports an error to the callback and
 * the request stops. toRetrofit turns the Retrofit reply into onSuccess with the response data, or
 * onError with a message.
 */
package com.albera.xiaoyaRok.manager;

import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.module.child.ChildRequestBody;
import com.albera.xiaoyaRok.module.child.ChildResponseBody;
import com.albera.xiaoyaRok.net.source.ConnectRepository;
import com.albera.xiaoyaRok.util.ParamsUtils;
import com.qualerix.mobile.sdk.bean.SDKDevice;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Child mode of the current device on the device cloud. openChildMode turns it on,
 * closeChildMode turns it off, queryChildMode and getChildMode read its type (an Integer, 0 = on).
 */
public class ChildModeManager {

    /**
     * The nested holder class gives lazy, thread-safe creation through JVM class initialisation.
     */
    private static class SingletonHolder {
        private static final ChildModeManager INSTANCE = new ChildModeManager();
    }

    public static ChildModeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Turns child mode on. */
    public void openChildMode(Callback callback) {
        ChildRequestBody body = buildBody(callback);
        // A null body means buildBody has already reported the error.
        if (body != null) {
            ConnectRepository.getInstance().openChildMode(body, toRetrofit(callback), ParamsUtils.buildParams());
        }
    }

    /** Turns child mode off. */
    public void closeChildMode(Callback callback) {
        ChildRequestBody body = buildBody(callback);
        if (body != null) {
            ConnectRepository.getInstance().closeChildMode(body, toRetrofit(callback), ParamsUtils.buildParams());
        }
    }

    /** Reads the child-mode type (Integer, 0 = on). */
    public void queryChildMode(Callback callback) {
        ChildRequestBody body = buildBody(callback);
        if (body != null) {
            ConnectRepository.getInstance().queryChildMode(body, toRetrofit(callback), ParamsUtils.buildParams());
        }
    }

    /**
     * Sends the same request as queryChildMode under another name.
     */
    public void getChildMode(Callback callback) {
        queryChildMode(callback);
    }

    private static ChildRequestBody buildBody(Callback callback) {
        Device<SDKDevice> device = DeviceManager.getInstance().refreshCurrentDevice(null);
        if (device == null || device.getDevice() == null) {
            callback.onError("no current device");
            return null;
        }
        ChildRequestBody body = new ChildRequestBody();
        body.setDeviceId(device.getDeviceId());
        body.setDeviceTypeId(device.getDevice().getDevice_type_id());
        return body;
    }

    @SuppressWarnings("unchecked")
    private static retrofit2.Callback<ChildResponseBody> toRetrofit(Callback callback) {
        return new retrofit2.Callback<ChildResponseBody>() {
            @Override
            public void onResponse(Call<ChildResponseBody> call, Response<ChildResponseBody> response) {
                ChildResponseBody body = response.body();
                // Success needs a 2xx status, a body and the code "OK"; a 2xx body with any other
                // code goes to onError with its msg.
                if (response.isSuccessful() && body != null && "OK".equals(body.getCode())) {
                    callback.onSuccess(body.getData());
                } else {
                    // Retrofit gives no body for non-2xx replies, so a status of 500 reports "http
                    // 500".
                    callback.onError(body != null ? body.getMsg() : "http " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ChildResponseBody> call, Throwable t) {
                // A failure without a message reports the text "null".
                callback.onError(String.valueOf(t.getMessage()));
            }
        };
    }
}
