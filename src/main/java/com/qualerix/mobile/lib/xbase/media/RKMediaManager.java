/*
 * Static entry to the media module. It hands out the single V3 control instance and finds a media
 * app in the media list of the app config. Nothing is cached here: every lookup reads the list
 * again.
 */
package com.qualerix.mobile.lib.xbase.media;

import android.text.TextUtils;

import com.qualerix.mobile.lib.xbase.appserver.RKAppServerManager;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.media.control.RKMediaControlV3;

import java.util.List;

/**
 * Entry of the media module for the web pages: the V3 control and the media apps of the app
 * config.
 */
public final class RKMediaManager {
    private RKMediaManager() {
    }

    public static RKMediaControlV3 control() {
        return RKMediaControlV3.getInstance();
    }

    /**
     * The media app with this app id and, when one is given, this data type; null if none.
     */
    public static InternalAppBean getAppBeanByType(String appId, String dataType) {
        // The list is read again on each call, so the result follows the current app config.
        List<InternalAppBean> mediaList = RKAppServerManager.appConfig().getMediaList();
        if (mediaList == null || TextUtils.isEmpty(appId)) {
            return null;
        }
        // The first match in list order wins, and null entries are skipped. For example, appId "a"
        // with dataType "" returns the first "a" of any data type, while dataType "music" needs an
        // exact match.
        for (InternalAppBean appBean : mediaList) {
            if (appBean != null && appId.equals(appBean.getAppId())
                    && (TextUtils.isEmpty(dataType) || dataType.equals(appBean.getDataType()))) {
                return appBean;
            }
        }
        return null;
    }
}
