/*
 * Lets one host shape its requests and responses. RequestCall looks the adapter up by the request
 * URL's host and adds its common headers, query parameters and body fields after the request's
 * own. A 2xx body goes through parseResponseBody and then onResultSync on the network thread.
 * onSuccessResultAsync then runs on the delivery thread and alone decides what the callback
 * receives. An IOException from any of these steps ends in onFailed("-1", message).
 */
package com.qualerix.mobile.lib.base.http.adapter;

import android.net.Uri;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.RequestCall;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Per-host request and response handling. A request whose host is in supportList() gets the
 * common headers, query parameters and body fields, and its successful response body goes through
 * parseResponseBody, onResultSync and onSuccessResultAsync (the last on the callback's thread).
 */
public abstract class HttpAdapter {

    public abstract List<String> supportList();

    public abstract HashMap<String, String> commonHeaders(Uri uri);

    public abstract HashMap<String, String> commonParams(Uri uri);

    public abstract HashMap<String, String> commonBodys(Uri uri);

    public abstract Object parseResponseBody(RequestCall call, ResponseBody body) throws IOException;

    public abstract Object onResultSync(RequestCall call, Object response) throws IOException;

    public abstract void onSuccessResultAsync(RequestCall call, Object response, HttpCallback callback)
            throws IOException;
}
