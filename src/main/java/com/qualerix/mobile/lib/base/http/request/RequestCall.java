/*
 * Turns a built request into an OkHttp call and routes its outcome back. enqueue builds the OkHttp
 * request first, so setup errors reach the callback without any network call. The shared client
 * then runs the call asynchronously, and every callback invocation passes through deliver, which
 * picks the thread. The clazz given to enqueue is kept in typeOfT for parse and for adapters that
 * read getTypeOfT. Downloads take a separate path that streams the body to a file and reports
 * progress.
 */
package com.qualerix.mobile.lib.base.http.request;

import android.net.Uri;

import com.google.gson.internal.$Gson$Types;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.adapter.HttpAdapter;
import com.qualerix.mobile.lib.base.http.callback.DownloadCallback;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One built request, sent with enqueue. Without an adapter for the host, a successful body is
 * handed on as text (no class or String.class) or parsed into the class (a JSON array into a List
 * of it); an HTTP error gives onFailed(status code, body text), a network error onFailed("-1", ..).
 */
public class RequestCall {
    private final BaseRequest<?> request;
    /**
     * Set on each enqueue(Class, ..) call and null when no class was given; enqueuing the same
     * call again overwrites it.
     */
    private Type typeOfT;

    RequestCall(BaseRequest<?> request) {
        this.request = request;
    }

    public String getRequestTag() {
        return request.requestTag;
    }

    public Type getTypeOfT() {
        return typeOfT;
    }

    public void enqueue(HttpCallback callback) {
        enqueue(null, callback);
    }

    public void enqueue(Class<?> clazz, final HttpCallback callback) {
        typeOfT = clazz;
        final HttpAdapter adapter;
        Request okRequest;
        try {
            // The adapter is chosen by the host of the URL as written. Finding the adapter or
            // building the request can throw a RuntimeException, for example for a URL OkHttp
            // can't parse, and that is reported as onFailed("-1", ..) instead of being thrown to
            // the caller.
            adapter = HttpRequest.findAdapter(Uri.parse(request.url).getHost());
            okRequest = toOkRequest(adapter);
        } catch (RuntimeException e) {
            Logger.e("Bad request " + request.url + ": " + e);
            deliver(() -> callback.onFailed("-1", "invalid request: " + e.getMessage()));
            return;
        }
        HttpRequest.client().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.w("RequestTag[" + getRequestTag() + "] - Failed: ", String.valueOf(e));
                deliver(() -> callback.onFailed("-1", String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, after handle has read it.
                try (ResponseBody body = response.body()) {
                    handle(response, body);
                } catch (IOException e) {
                    deliver(() -> callback.onFailed("-1", String.valueOf(e.getMessage())));
                }
            }

            private void handle(Response response, ResponseBody body) throws IOException {
                if (!response.isSuccessful()) {
                    // The error body is read as text so the caller gets the server's message, or
                    // an empty string when there is no body.
                    String text = body == null ? "" : body.string();
                    Logger.w("RequestTag[" + getRequestTag() + "] - HTTP " + response.code() + ": ", text);
                    deliver(() -> callback.onFailed(String.valueOf(response.code()), text));
                } else if (adapter != null) {
                    // Both adapter steps run here on the OkHttp thread. Only onSuccessResultAsync
                    // moves to the delivery thread, and an IOException from it becomes onFailed
                    // there.
                    Object result = adapter.onResultSync(RequestCall.this, adapter.parseResponseBody(RequestCall.this, body));
                    deliver(() -> {
                        try {
                            adapter.onSuccessResultAsync(RequestCall.this, result, callback);
                        } catch (IOException e) {
                            callback.onFailed("-1", String.valueOf(e.getMessage()));
                        }
                    });
                } else {
                    // The body is read here, before deliver, because it is closed once onResponse
                    // returns.
                    Object result = parse(body == null ? "" : body.string());
                    deliver(() -> callback.onSucceed(result));
                }
            }
        });
    }

    public void enqueue(final DownloadCallback callback) {
        // Only a RequestCall built from a DownloadRequest can take this path.
        final DownloadRequest download = (DownloadRequest) request;
        Request okRequest;
        try {
            // No adapter is used, so downloads get no common headers, parameters or adapter
            // parsing.
            okRequest = toOkRequest(null);
        } catch (RuntimeException e) {
            deliver(() -> callback.onFailed("-1", "invalid request: " + e.getMessage()));
            return;
        }
        // onStart is delivered only once the request is valid; an invalid request gets only
        // onFailed.
        deliver(callback::onStart);
        HttpRequest.client().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> callback.onFailed("-1", String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status gives the status code with a fixed message, and no file is
                    // created.
                    if (!response.isSuccessful() || body == null) {
                        deliver(() -> callback.onFailed(String.valueOf(response.code()), "download failed"));
                        return;
                    }
                    File dir = new File(download.savePath);
                    if (!dir.exists() && !dir.mkdirs()) throw new IOException("can't create " + dir);
                    final File file = new File(dir, download.saveFileName);
                    // contentLength is -1 when the server sends no length; progress then reports 0
                    // percent and a total of -1.
                    final long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Copied into a final local because the lambda can't capture the
                            // changing done.
                            final long downloaded = done;
                            // One callback per chunk of up to 8192 bytes; for example, 4096 of
                            // 16384 bytes reports 25.0 percent.
                            deliver(() -> callback.onProgress(total > 0 ? downloaded * 100f / total : 0f, downloaded, total));
                        }
                    }
                    // Sent only after both streams are closed, so the file is complete when
                    // onComplete sees it.
                    deliver(() -> callback.onComplete(file));
                } catch (IOException e) {
                    deliver(() -> callback.onFailed("-1", String.valueOf(e.getMessage())));
                }
            }
        });
    }

    private Request toOkRequest(HttpAdapter adapter) {
        Uri uri = Uri.parse(request.url);
        // The query builder starts from the routed URL, while the adapter sees the original Uri
        // parsed above.
        HttpUrl.Builder url = HttpUrl.get(HttpRequest.route(request.url)).newBuilder();
        Request.Builder builder = new Request.Builder();
        // Own parameters go first and common ones after; addQueryParameter appends, so a key
        // present in both is sent twice.
        putAll(request.params, adapter == null ? null : adapter.commonParams(uri), url::addQueryParameter);
        // header replaces, so a common header overrides the request's own header of the same name.
        putAll(request.headers, adapter == null ? null : adapter.commonHeaders(uri), builder::header);
        // GET gets a null body and BodyRequest always returns one, which fits OkHttp's rule that
        // GET may not carry a body while POST and PUT must.
        builder.url(url.build()).method(request.method(),
                request.body(adapter == null ? null : adapter.commonBodys(uri)));
        if (request.requestTag != null) builder.tag(request.requestTag);
        Logger.d("RequestTag[" + getRequestTag() + "] - " + request.method() + " " + request.url);
        return builder.build();
    }

    private interface Putter {
        void put(String key, String value);
    }

    /**
     * common is null when no adapter applies; own is never null because BaseRequest creates it.
     */
    private static void putAll(Map<String, String> own, Map<String, String> common, Putter putter) {
        for (Map.Entry<String, String> entry : own.entrySet()) putter.put(entry.getKey(), entry.getValue());
        if (common != null) {
            for (Map.Entry<String, String> entry : common.entrySet()) putter.put(entry.getKey(), entry.getValue());
        }
    }

    private Object parse(String text) {
        // With no class, or String.class, the body text is returned untouched.
        if (typeOfT == null || typeOfT == String.class) return text;
        // A leading [ after trimming selects a List of typeOfT; for example, typeOfT Foo.class and
        // text [{...}] gives List<Foo>. JSONHelper returns null on bad JSON, so onSucceed can
        // receive null.
        if (text.trim().startsWith("[")) {
            return JSONHelper.fromJson(text, $Gson$Types.newParameterizedTypeWithOwner(null, List.class, typeOfT));
        }
        return JSONHelper.fromJson(text, typeOfT);
    }

    private void deliver(Runnable runnable) {
        // With callbackOnUiThread the runnable goes to the main thread, or runs at once when
        // already there.
        if (request.callbackOnUiThread) {
            ThreadPoolHelper.getInstance().runOnUiThread(runnable);
        } else {
            // Otherwise it runs on the current thread: the caller of enqueue for setup errors, and
            // OkHttp's thread for responses.
            runnable.run();
        }
    }
}
