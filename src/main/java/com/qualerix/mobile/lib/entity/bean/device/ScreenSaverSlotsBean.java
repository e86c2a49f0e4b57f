/*
 * Carries a screen-saver type number and a nested list of photo URLs as its parameters; the type
 * is a bare int that defaults to 0, and nothing ties the URL list to any particular type.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import java.util.List;

/**
 * Slots of the "set idle type" command: the screen-saver type and its photo URLs.
 */
public class ScreenSaverSlotsBean {
    private int type;
    private ParamsBean params;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private List<String> url;

        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }
    }
}
