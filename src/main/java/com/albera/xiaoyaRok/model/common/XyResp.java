/*
 * Generic envelope: the type of data is fixed by the type the response is parsed into, ret is 0
 * and msg and data are null when their keys are absent.
 */
package com.albera.xiaoyaRok.model.common;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

/**
 * Envelope of content-backend answers: ret (0 = success), msg and the data.
 */
@NotProguard
public class XyResp<T> extends XimalayaResponse {
    private int ret;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
