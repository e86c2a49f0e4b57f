/*
 * Groups a device's custom settings into typed parts: night mode with its time span, a list of
 * wake-up words, and four switches that share one shape holding the current and previous action.
 * Every field starts null, so readers must check each part before use.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import java.util.List;

/**
 * A device's custom_config settings as the app reads them.
 */
public class CustomConfigBean {
    private NightModeBean nightMode;
    private List<CustomVtWordBean> vt_words;
    /**
     * These four switches reuse one type, so each carries both an action and its earlier value,
     * which are stored independently.
     */
    private CustomInfoBean continuousDialog;
    private CustomInfoBean gsensor;
    private CustomInfoBean standbyLight;
    private CustomInfoBean wakeupSoundEffects;

    public CustomConfigBean() {
    }

    public NightModeBean getNightMode() {
        return nightMode;
    }

    public void setNightMode(NightModeBean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits to it change this object.
     */
    public List<CustomVtWordBean> getVt_words() {
        return vt_words;
    }

    public void setVt_words(List<CustomVtWordBean> vt_words) {
        this.vt_words = vt_words;
    }

    public CustomInfoBean getContinuousDialog() {
        return continuousDialog;
    }

    public void setContinuousDialog(CustomInfoBean continuousDialog) {
        this.continuousDialog = continuousDialog;
    }

    public CustomInfoBean getGsensor() {
        return gsensor;
    }

    public void setGsensor(CustomInfoBean gsensor) {
        this.gsensor = gsensor;
    }

    public CustomInfoBean getStandbyLight() {
        return standbyLight;
    }

    public void setStandbyLight(CustomInfoBean standbyLight) {
        this.standbyLight = standbyLight;
    }

    public CustomInfoBean getWakeupSoundEffects() {
        return wakeupSoundEffects;
    }

    public void setWakeupSoundEffects(CustomInfoBean wakeupSoundEffects) {
        this.wakeupSoundEffects = wakeupSoundEffects;
    }
}
