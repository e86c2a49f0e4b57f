/*
 * Resolves a default-skill response for one requested domain. Each returned entry that has a
 * domain gets a DomainMatchTask posted to the UI thread, and the whole list is then cached in
 * RKDeviceCenter for the device. Failures likewise reach the caller on the UI thread through
 * DomainFailureTask.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainBean;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDefaultSkillByDomainCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDefaultSkillCallback;

import java.util.List;

/**
 * 获取domainInfo并缓存的回调
 */
final class DomainInfoCacheCallback implements IGetDefaultSkillCallback {

    private RKDeviceCenter deviceCenter;
    /**
     * Package-visible, together with callback, so the posted tasks can read them.
     */
    final String domainId;
    final IGetDefaultSkillByDomainCallback callback;
    private String deviceId;

    DomainInfoCacheCallback(RKDeviceCenter deviceCenter, String domainId,
                            IGetDefaultSkillByDomainCallback callback, String deviceId) {
        this.deviceCenter = deviceCenter;
        this.domainId = domainId;
        this.callback = callback;
        this.deviceId = deviceId;
    }

    @Override public final void onGetDefaultSkillSuccess(List<DomainInfoBean> beanList) {
        // One task is posted per entry that has a domain, so the caller may get several callbacks:
        // a success for a matching entry and a failure for each other one. An empty list produces
        // none.
        for (DomainInfoBean domainInfoBean : beanList) {
            DomainBean domain = domainInfoBean.getDomain();
            if (domain != null) {
                //回调在主线程
                ThreadPoolHelper.getInstance().runOnUiThread(new DomainMatchTask(this, domain, domainInfoBean));
            }
        }
        Logger.e("--------------------------------");
        //保存到本地
        deviceCenter.doCacheDomainInfo(deviceId, beanList);
    }

    @Override public final void onGetDefaultSkillFailed(String errorCode, String errorMsg) {
        //回调在主线程
        ThreadPoolHelper.getInstance().runOnUiThread(new DomainFailureTask(this, errorCode, errorMsg));
    }

}
