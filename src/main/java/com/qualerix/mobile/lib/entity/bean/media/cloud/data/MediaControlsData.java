/*
 * Holds an app id, an event name and a list of controls for a media item, on top of the inherited
 * from and to fields.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import java.util.List;

/**
 * The control bar of a media item.
 */
public class MediaControlsData extends RCBaseBean {
    private String appId;
    private String event;
    /**
     * Typed as Object, so the shape of each control is set by whoever fills the list.
     */
    private List<Object> controls;

    public MediaControlsData() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public List<Object> getControls() {
        return controls;
    }

    public void setControls(List<Object> controls) {
        this.controls = controls;
    }
}
