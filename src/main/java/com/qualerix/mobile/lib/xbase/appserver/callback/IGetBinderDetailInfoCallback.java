/*
 * Hands back one BinderDetailInfoBean; no failure path is declared.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;

public interface IGetBinderDetailInfoCallback {
    void onBinderDetailInfoList(BinderDetailInfoBean info);
}
