/*
 * Serves as the HTTP adapter for requests to the host of the discovery URL chosen by RKEnvManager.
 * It adds no common headers, params or bodies; it parses each reply body into a response object
 * and hands it on. parseResponseBody picks the target type from the shape of the JSON.
 * onResultSync logs the parsed object and returns it, while onSuccessResultAsync maps it onto the
 * caller's HttpCallback, unwrapping the data field when present.
 */
package com.qualerix.mobile.lib.xbase.discovery.http;

import android.net.Uri;

import com.google.gson.internal.$Gson$Types;
import com.qualerix.mobile.lib.base.http.adapter.HttpAdapter;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.RequestCall;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.robot.DiscoveryResponse;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Discovery接口适配器，统一处理同步callback与异步callback
 **/
public final class DiscoveryHttpAdapter extends HttpAdapter {
    private static final String DATA_KEY = "data";

    @Override
    public List<String> supportList() {
        List<String> supportDomains = new ArrayList<>();
        // The host is taken from the discovery URL at call time, so it follows whatever
        // environment is current when supportList runs.
        supportDomains.add(Uri.parse(RKEnvManager.app().getDiscoveryUrl()).getHost());
        return supportDomains;
    }

    @Override
    public HashMap<String, String> commonHeaders(Uri uri) {
        // Returns null rather than an empty map; commonParams and commonBodys below do the same.
        return null;
    }

    @Override
    public HashMap<String, String> commonParams(Uri uri) {
        return null;
    }

    @Override
    public HashMap<String, String> commonBodys(Uri uri) {
        return null;
    }

    @Override
    public Object parseResponseBody(RequestCall requestCall,
                                    ResponseBody responseBody) throws IOException {
        // An OkHttp ResponseBody can be read as a string only once, so the text is kept here for
        // the log and for every parse below.
        String responseString = responseBody.string();

        Logger.d("RequestTag[" + requestCall.getRequestTag() + "] - Success: ", responseString);

        DiscoveryResponse response;
        // 应答报文中不包含data字段，例如SkillListResponse
        if (!JSONHelper.getJSONObject(responseString).has(DATA_KEY)) {
            return JSONHelper.fromJson(responseString, SkillListResponse.class);
        }

        // 应答报文中包含的data字段为JsonObject
        if (JSONHelper.isJsonObject(responseString, DATA_KEY)) {
            response = JSONHelper.fromJson(responseString, DiscoveryResponse.class, requestCall.getTypeOfT());
        } else {
            // 应答报文中包含的data字段为JsonArray
            Type type = $Gson$Types.newParameterizedTypeWithOwner(null, List.class, new Type[]{requestCall.getTypeOfT()});
            response = JSONHelper.fromJson(responseString, DiscoveryResponse.class, type);
        }
        return response;
    }

    @Override
    public Object onResultSync(RequestCall requestCall, Object response) throws IOException {
        return logResponse(requestCall, (DiscoveryResponse) response);
    }

    @Override
    public void onSuccessResultAsync(
            RequestCall requestCall, Object response, HttpCallback callback) throws IOException {
        dispatchResult(requestCall, (DiscoveryResponse) response, callback);
    }

    private static DiscoveryResponse logResponse(RequestCall requestCall, DiscoveryResponse response) throws IOException {
        Logger.d("RequestTag[" + requestCall.getRequestTag() + "] - Data: ",
                response != null ? response.toString() : "The data is empty.");
        return response;
    }

    private static <D> void dispatchResult(RequestCall requestCall, DiscoveryResponse response, HttpCallback<D> callback) throws IOException {
        // A null response is reported as failure code "-1" instead of being passed to onSucceed.
        if (response == null) {
            callback.onFailed("-1", "response is empty");
        } else {
            Logger.d("RequestTag[" + requestCall.getRequestTag() + "] - Data: ", response.toString());
            if (!response.isSuccess()) {
                // The numeric status code is turned into a string because onFailed takes string
                // codes.
                callback.onFailed(String.valueOf(response.getStatusCode()), response.getErrorMessage());
            } else {
                Object data = response.getData();
                // When data is null the whole response is delivered instead, so a callback's D may
                // receive the response itself rather than its payload.
                if (data == null) {
                    callback.onSucceed((D) response);
                } else {
                    callback.onSucceed((D) data);
                }
            }
        }
    }
}
