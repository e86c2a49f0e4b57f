package com.ximalaya.xiaoya.callbacks;

/**
 * Receives either a parsed result or an error code and message.
 */
public interface IDataCallBack<T> {
    /**
     * when request succeeded
     * @param entry the parsed entry
     */
    void onSuccess(T entry);

    /**
     * when request failed
     * @param code error code
     * @param message error message
     */
    void onError(int code, String message);
}
