/*
 * Wraps a set-default-skill callback. After the server accepts the change, it notifies the caller
 * first and then rewrites the device's cached skill list in RKDeviceCenter.defaultDeviceSkillMap.
 * In that list, only beans whose app id equals the new default skill id are flagged as the default
 * source. Failures are only forwarded and leave the cache untouched.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.device.callback.ISetDefaultSkillCallback;

import java.util.List;

/**
 * 设置默认技能回调
 */
final class DefaultSkillUpdateCallback implements ISetDefaultSkillCallback {

    private RKDeviceCenter deviceCenter;
    private ISetDefaultSkillCallback callback;
    private String deviceId;
    private String defaultSkillId;
    private String domainId;

    DefaultSkillUpdateCallback(RKDeviceCenter deviceCenter, ISetDefaultSkillCallback callback,
                               String deviceId, String defaultSkillId, String domainId) {
        this.deviceCenter = deviceCenter;
        this.callback = callback;
        this.deviceId = deviceId;
        this.defaultSkillId = defaultSkillId;
        this.domainId = domainId;
    }

    @Override public final void onSetDomainInfoSuccess() {
        callback.onSetDomainInfoSuccess();
        //修改缓存技能列表defaultSource
        List<InternalAppBean> skillList = (List<InternalAppBean>) deviceCenter.defaultDeviceSkillMap.get(deviceId);
        if (!CollectionUtils.isEmpty(skillList)) {
            for (InternalAppBean appBean : skillList) {
                if (appBean != null) {
                    // Beans are changed in place, so every holder of these cached objects sees the
                    // new flags. Any bean sharing the chosen id becomes the default and all others
                    // are cleared.
                    if (defaultSkillId.equals(appBean.getAppId())) {
                        Logger.d("setDefaultSkill success update cache defaultSkill domainId="
                                + domainId + " ;defaultSkillId=" + defaultSkillId);
                        appBean.setDefaultSource(true);
                    } else {
                        appBean.setDefaultSource(false);
                    }
                }
            }
        }
    }

    @Override public final void onSetDomainInfoFailed(String errorCode, String errorMsg) {
        callback.onSetDomainInfoFailed(errorCode, errorMsg);
    }

}
