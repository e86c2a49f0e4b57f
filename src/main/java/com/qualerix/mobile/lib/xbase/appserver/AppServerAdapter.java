/*
 * Handles each app service response in three steps: parseResponseBody turns the body into a
 * JsonObject or null, onResultSync hands that on unchanged, and onSuccessResultAsync checks the
 * envelope and converts data. supportList ties the adapter to the single host of the configured
 * app service URL, which is read again on every call.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.$Gson$Types;
import com.qualerix.mobile.lib.base.http.adapter.HttpAdapter;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.RequestCall;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The app service's adapter: every request carries the app key and the account token, and the
 * envelope {"success", "statusCode", "errorMessage", "data"} is unwrapped: data goes to the callback
 * as JSON text for String.class (or no class), as T for an object and as List&lt;T&gt; for an array.
 */
public final class AppServerAdapter extends HttpAdapter {

    @Override
    public List<String> supportList() {
        // Only the host part is kept; scheme, port and path are dropped.
        return Collections.singletonList(Uri.parse(RKEnvManager.app().getAPPServiceUrl()).getHost());
    }

    @Override
    public HashMap<String, String> commonHeaders(Uri uri) {
        HashMap<String, String> headers = new HashMap<>();
        // Read per request, so a refreshed token is used from the next call on.
        headers.put("Authorization", "accountToken " + RKAccountCenter.getInstance().getUserToken());
        headers.put("appKey", AppCenter.Companion.getInfo().getAppKey());
        return headers;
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
    public Object parseResponseBody(RequestCall call, ResponseBody body) throws IOException {
        String text = body.string();
        Logger.d("RequestTag[" + call.getRequestTag() + "] - Success: ", text);
        try {
            // Any parse error, or valid JSON that is not an object (an array, say), ends in null,
            // which onSuccessResultAsync reports as failure -1.
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Object onResultSync(RequestCall call, Object response) {
        return response;
    }

    @Override
    public void onSuccessResultAsync(RequestCall call, Object response, HttpCallback callback) {
        JsonObject envelope = (JsonObject) response;
        if (envelope == null) {
            callback.onFailed("-1", "response is empty");
            return;
        }
        // A missing success key counts as failure; statusCode and errorMessage go through text, so
        // absent or empty ones arrive as null.
        if (!envelope.has("success") || !envelope.get("success").getAsBoolean()) {
            callback.onFailed(text(envelope.get("statusCode")), text(envelope.get("errorMessage")));
            return;
        }
        JsonElement data = envelope.get("data");
        // With no type or String.class, data is handed on as text: "ok" arrives as ok, {"id":1}
        // arrives as its JSON text, and absent data arrives as null.
        if (call.getTypeOfT() == null || call.getTypeOfT() == String.class) {
            callback.onSucceed(text(data));
        } else if (data == null || data.isJsonNull()) {
            callback.onSucceed(null);
        } else if (data.isJsonArray()) {
            // An array is read as a List of the requested type, so a request typed Foo whose data
            // is [{...},{...}] receives a List<Foo> of two.
            callback.onSucceed(JSONHelper.fromJson(data.toString(),
                    $Gson$Types.newParameterizedTypeWithOwner(null, List.class, call.getTypeOfT())));
        } else {
            callback.onSucceed(JSONHelper.fromJson(data.toString(), call.getTypeOfT()));
        }
    }

    private static String text(JsonElement element) {
        // Absent or JSON null gives null, a primitive gives its plain value, an object or array
        // gives its JSON text, and an empty result gives null.
        if (element == null || element.isJsonNull()) return null;
        String text = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        return TextUtils.isEmpty(text) ? null : text;
    }
}
