/*
 * Combines two lists, media app entries and home pages, on top of the inherited from and to
 * fields. Nothing here ties their lengths or order together, so pairing them by index needs its
 * own check.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import java.util.List;

/**
 * The all-in media home: the media apps and their items.
 */
public class MediaAllInHomeData extends RCBaseBean {
    private List<InternalAppBean> appList;
    private List<MediaHomeV3Data> homeList;

    public MediaAllInHomeData() {
    }

    public List<InternalAppBean> getAppList() {
        return appList;
    }

    public void setAppList(List<InternalAppBean> appList) {
        this.appList = appList;
    }

    public List<MediaHomeV3Data> getHomeList() {
        return homeList;
    }

    public void setHomeList(List<MediaHomeV3Data> homeList) {
        this.homeList = homeList;
    }
}
