/*
 * Hands back a list of BinderBriefInfoBean; it declares no failure method.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.BinderBriefInfoBean;
import java.util.List;

public interface IGetBinderBriefInfoCallback {
    void onBinderBriefInfoList(List<BinderBriefInfoBean> list);
}
