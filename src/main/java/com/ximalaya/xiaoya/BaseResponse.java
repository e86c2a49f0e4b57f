/*
 * Holds one OkHttp Response and turns it into text or an IOException.
 */
package com.ximalaya.xiaoya;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Wraps an OkHttp response of the tracking requests.
 */
public class BaseResponse {

    private final Response response;

    public BaseResponse(Response response) {
        this.response = response;
    }

    /**
     * The body as text; reading it closes the response. Throws when the HTTP status is not a
     * success, with the body as message.
     */
    public String getBody() throws IOException {
        ResponseBody body = response.body();
        // OkHttp's string() reads the whole body and can be consumed only once, so getBody works
        // once per response.
        String text = body != null ? body.string() : "";
        if (!response.isSuccessful()) {
            // An empty error body still gives a usable message, for example HTTP 404.
            throw new IOException(text.isEmpty() ? "HTTP " + response.code() : text);
        }
        return text;
    }
}
