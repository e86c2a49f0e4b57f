/*
 * Envelope without data, for calls where only the outcome matters; test getRet() == 0 before
 * relying on the call.
 */
package com.albera.xiaoyaRok.model.net;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

/**
 * Plain content-backend answer: ret (0 = success) and msg.
 */
@NotProguard
public class CommonResult extends XimalayaResponse {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
