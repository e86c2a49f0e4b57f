/*
 * Gson target for the push extra JSON; urlScheme stays empty when the JSON lacks it.
 */
package com.ximalaya.xiaoya.business.push.bean;

import android.support.annotation.Keep;

@Keep
public class JpushMsgExtraBean {
    private String urlScheme = "";

    public String getUrlScheme() {
        return urlScheme;
    }
}
