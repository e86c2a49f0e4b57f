/*
 * A callback for a data request that delivers either decoded data or an error code and message,
 * and also supplies the Type used for decoding.
 */
package com.albera.xiaoyaRok.net.source;

import java.lang.reflect.Type;

/**
 * Result of a data request: the decoded data, or an error code and message. getDataType tells the
 * decoder what to turn the data into.
 */
public interface LoadDataCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);

    /**
     * Returns a java.lang.reflect.Type rather than a Class, so it can describe generic types such
     * as a list of a model.
     */
    Type getDataType();
}
