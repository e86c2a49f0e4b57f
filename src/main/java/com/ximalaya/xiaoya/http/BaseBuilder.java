/*
 * Builds OkHttp POST requests whose body wraps the given bytes with the parsed content type, and
 * rejects an empty URI before any builder is made.
 */
package com.ximalaya.xiaoya.http;

import android.text.TextUtils;

import com.ximalaya.xiaoya.UrlConstants.XimalayaException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BaseBuilder {

    /**
     * Returns the builder unchanged; every request built here passes through it.
     */
    private static Request.Builder applyDefaults(Request.Builder builder) {
        return builder;
    }

    public static Request.Builder buildPostRequest(String uri,
                                                   byte[] data,
                                                   String contentType) throws XimalayaException {
        //请求地址为空时抛出错误码1001
        if (TextUtils.isEmpty(uri)) {
            throw XimalayaException.fromCode(1001);
        }

        return applyDefaults(new Request.Builder()
            .url(uri)
            .post(RequestBody.create(MediaType.parse(contentType), data)));
    }

}
