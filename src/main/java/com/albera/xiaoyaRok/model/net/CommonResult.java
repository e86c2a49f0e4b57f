package com.albera.xiaoyaRok.model.net;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Plain content-backend answer: ret (0 = success) and msg.
 */
@NotProguard
public class CommonResult {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
