/*
 * Plain holder for two state strings, anion and FM, with getters and setters and no logic.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

@NotProguard
public class FMLauncherBean {

    private String anion_state;
    private String fm_state;

    public String getAnion_state() {
        return anion_state;
    }

    public void setAnion_state(String anion_state) {
        this.anion_state = anion_state;
    }

    public String getFm_state() {
        return fm_state;
    }

    public void setFm_state(String fm_state) {
        this.fm_state = fm_state;
    }
}
